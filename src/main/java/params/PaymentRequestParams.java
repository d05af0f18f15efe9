/*
 * Gives ten constants fixed keys. CARD and ACCOUNT use dotted keys beginning with "source.",
 * unlike the camel-case sourceId and sourceType keys in PaymentParams.
 */
package params;

public enum PaymentRequestParams {
    PID("pid"),
    FLASH("flash"),
    PAYLOAD("payload"),
    AMOUNT("amount"),
    CARD("source.card"),
    ACCOUNT("source.account"),
    CURRENCY("currency"),
    CONFIRM_VAL("confirmVal"),
    TRANS_REF("transRef"),
    CONFIRMATION_STRATEGY("confirmationStrategy");

    private String value;

    PaymentRequestParams(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
