/*
 * Mixes naming styles: CARD_SCID is upper case, while the other three constants are named exactly
 * like their keys.
 */
package params;

public enum CardRegionParams {
    CARD_SCID("card"),
    opTypeUid("opTypeUid"),
    regionUid("regionUid"),
    active("active");

    private String value;

    CardRegionParams(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
