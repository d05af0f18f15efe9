/*
 * Gives TRANS_REF and CARDID fixed keys. TRANS_REF's key matches TransferParams.TRANS_REF.
 */
package params;

public enum TransferRefParams {
    TRANS_REF("transRef"),
    CARDID("cardId");

    private String value;

    TransferRefParams(String param) {
        this.value = param;
    }

    public String getValue() {
        return value;
    }
}
