/*
 * Gives ten constants fixed keys via getValue(). It shares the source, target and stamp keys with
 * TransferTargetParams, adds NAME, FLAGS and DESCRIPTION, and has no PARAM_PREFIX or FULL_NAME.
 */
package params;

public enum PaymentDescriptionParams {
    CURRENCY("currency"),
    AMOUNT("amount"),
    SOURCE_TYPE("sourceType"),
    SOURCE_ID("sourceId"),
    TARGET_TYPE("targetType"),
    TARGET_ID("targetId"),
    NAME("name"),
    FLAGS("flags"),
    DESCRIPTION("description"),
    MESSAGE_SIGNATURE("stamp");

    private String value;

    PaymentDescriptionParams(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
