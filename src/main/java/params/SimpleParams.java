/*
 * Gives four constants fixed keys. STAMP carries the same key that the MESSAGE_SIGNATURE constants
 * of other enums here return.
 */
package params;

public enum SimpleParams {
    ID("id"),
    ACTIVE("active"),
    STAMP("stamp"),
    PARAM_PREFIX("param.");

    private String value;

    private SimpleParams(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
