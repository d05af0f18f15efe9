/*
 * Gives ten constants fixed keys via getValue(). RECENT_UID maps to recentOpId and TRANSREF to
 * transRef, so constant names and keys do not always align.
 */
package params;

public enum OperationUpdateParams {
    TYPE("type"),
    PAGE("page"),
    UID("uid"),
    RECENT_UID("recentOpId"),
    NAME("name"),
    OVERWRITE("overwrite"),
    AMOUNT("amount"),
    CURRENCY("currency"),
    TRANSREF("transRef"),
    CONFIRM_VALUE("confirmVal");

    private String value;

    OperationUpdateParams(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
