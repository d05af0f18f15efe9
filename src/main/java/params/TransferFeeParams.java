/*
 * Gives TO, UID and FEE fixed keys, each the lower-case form of its constant name.
 */
package params;

public enum TransferFeeParams {
    TO("to"),
    UID("uid"),
    FEE("fee");

    private String value;

    TransferFeeParams(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
