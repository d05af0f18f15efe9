/*
 * A plain no-argument callback, so a lambda or method reference can stand in for it.
 */
package app.callbacks;

/**
 * An action without arguments, run when the user confirms, retries or cancels.
 */
public interface ActionCallback {
    void run();
}
