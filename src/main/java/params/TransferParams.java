/*
 * Gives fourteen constants fixed keys via getValue(). The constructor's argument is named param,
 * but it is stored like the value argument in the sibling enums.
 */
package params;

public enum TransferParams {
    PID("pid"),
    CURRENCY("currency"),
    AMOUNT("amount"),
    SOURCE_TYPE("sourceType"),
    SOURCE_ID("sourceId"),
    MESSAGE_SIGNATURE("stamp"),
    TRANS_REF("transRef"),
    FLAGS("flags"),
    PARAM_PREFIX("param."),
    /**
     * This key and PARAM_PREFIX's both end in a period but differ, so neither is a prefix of the
     * other.
     */
    DYNAMIC_PARAM_PREFIX("dynParam."),
    CONFIRM_VALUE("confirmVal"),
    MD("MD"),
    PARES("PaRes"),
    ONE_TIME_PASSWORD_REFERENCE("otpval");

    private String value;

    TransferParams(String param) {
        this.value = param;
    }

    public String getValue() {
        return value;
    }
}
