/*
 * Gives six constants fixed keys via getValue(). Ordinals follow declaration order, so reordering
 * constants changes ordinal() and compareTo results.
 */
package params;

public enum CardOperationParams {
    CARD_SCID("card"),
    TYPE("type"),
    AMOUNT("amount"),
    CURRENCY("currency"),
    ACTIVE("active"),
    MESSAGE_SIGNATURE("stamp");

    private String value;

    CardOperationParams(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
