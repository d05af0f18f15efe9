/*
 * Holds a single constant whose getValue() returns the key set by its constructor.
 */
package params;

public enum AccountIdParam {
    ACCOUNT_ID("id");

    private String value;

    AccountIdParam(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
