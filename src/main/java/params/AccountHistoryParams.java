/*
 * Pairs four constants with fixed string keys returned by getValue(). StatementParams uses the
 * identical four keys.
 */
package params;

public enum AccountHistoryParams {
    ACCOUNT_NUMBER("account"),
    PAGE("page"),
    START_DATE("startDate"),
    END_DATE("endDate");

    private String value;

    AccountHistoryParams(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
