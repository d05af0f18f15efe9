/*
 * Gives five constants fixed keys. Apart from CARD_SCID replacing the account key and the added
 * TRANSACTION_STATE, they match StatementParams.
 */
package params;

public enum TransactionHistoryParams {
    CARD_SCID("card"),
    PAGE("page"),
    START_DATE("startDate"),
    END_DATE("endDate"),
    TRANSACTION_STATE("transactionState");

    private String value;

    TransactionHistoryParams(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
