/*
 * Holds one constant keyed "card", the same pairing CardOnlyParam declares.
 */
package params;

public enum CardScidParam {
    CARD_SCID("card");

    private String value;

    CardScidParam(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
