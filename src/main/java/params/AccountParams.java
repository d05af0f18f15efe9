/*
 * Gives each constant a fixed string key. MESSAGE_SIGNATURE's key matches the stamp key used in
 * other enums of this package.
 */
package params;

public enum AccountParams {
    ACCOUNT("account"),
    ACCOUNT_NAME("name"),
    ACCOUNT_STATUS("status"),
    MESSAGE_SIGNATURE("stamp");

    private String value;

    AccountParams(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
