/*
 * A single-method sink for a confirmation code string.
 */
package callbacks;

/**
 * Takes a one-time confirmation code, e.g. one read from an SMS.
 */
public interface CodeReceiver {
    void setCode(String code);
}
