/*
 * Gives seventeen constants fixed string keys through getValue(), each stored once by the
 * constructor.
 */
package params;

public enum ConfirmParams {
    CURRENCY("currency"),
    AMOUNT("amount"),
    SOURCE_TYPE("sourceType"),
    SOURCE_ID("sourceId"),
    TARGET_TYPE("targetType"),
    TARGET_ID("targetId"),
    /**
     * COMMENT and MEMO both return "memo", so mapping a key back to a constant cannot tell them
     * apart. valueOf works on constant names, not keys.
     */
    COMMENT("memo"),
    MESSAGE_SIGNATURE("stamp"),
    PARAM_PREFIX("param."),
    TRANS_REF("transRef"),
    FULL_NAME("fullName"),
    FLAGS("flags"),
    MEMO("memo"),
    CONFIRM_VALUE("confirmVal"),
    MD("MD"),
    PARES("PaRes"),
    OPERATION_SUBTYPE("operationSubtype");

    private String value;

    ConfirmParams(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
