/*
 * Gives six constants fixed keys via getValue(). PARAM_PREFIX is the only one whose value ends in
 * a period.
 */
package params;

public enum PaymentParams {
    PID("pid"),
    CURRENCY("currency"),
    AMOUNT("amount"),
    SOURCE_TYPE("sourceType"),
    SOURCE_ID("sourceId"),
    PARAM_PREFIX("param.");

    private String value;

    PaymentParams(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
