/*
 * Gives four constants fixed keys identical, in order, to AccountHistoryParams, which names its
 * first constant ACCOUNT_NUMBER.
 */
package params;

public enum StatementParams {
    ACCOUNT("account"),
    PAGE("page"),
    START_DATE("startDate"),
    END_DATE("endDate");

    private String value;

    StatementParams(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
