/*
 * Holds every key PaymentParams defines, under the same constant names, plus NAME, FLAGS,
 * DESCRIPTION and MESSAGE_SIGNATURE. getValue() returns each constant's fixed key.
 */
package params;

public enum PaymentDetailParams {
    PID("pid"),
    CURRENCY("currency"),
    AMOUNT("amount"),
    SOURCE_TYPE("sourceType"),
    SOURCE_ID("sourceId"),
    NAME("name"),
    FLAGS("flags"),
    DESCRIPTION("description"),
    PARAM_PREFIX("param."),
    MESSAGE_SIGNATURE("stamp");

    private String value;

    PaymentDetailParams(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
