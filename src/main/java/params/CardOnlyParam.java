/*
 * Holds one constant keyed "card". CardScidParam declares the identical constant and key.
 */
package params;

public enum CardOnlyParam {
    CARD_SCID("card");

    private String value;

    CardOnlyParam(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
