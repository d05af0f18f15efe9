/*
 * Callback for the session lifecycle and for password changes; onPasswordChanged receives the new
 * password string.
 */
package listeners;

/**
 * A module told when the user's session starts or ends and when the password changes.
 */
public interface PasswordChangeListener {
    void onPasswordChanged(String newPassword);

    void onSessionStart();

    void onSessionEnd();
}
