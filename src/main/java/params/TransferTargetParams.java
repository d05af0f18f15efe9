/*
 * Every constant here also appears in ConfirmParams with the same name and key. getValue() returns
 * the key stored by the constructor.
 */
package params;

public enum TransferTargetParams {
    CURRENCY("currency"),
    AMOUNT("amount"),
    SOURCE_TYPE("sourceType"),
    SOURCE_ID("sourceId"),
    TARGET_TYPE("targetType"),
    TARGET_ID("targetId"),
    MESSAGE_SIGNATURE("stamp"),
    PARAM_PREFIX("param."),
    FULL_NAME("fullName");

    private String value;

    TransferTargetParams(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
