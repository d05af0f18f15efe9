/*
 * Gives eight constants fixed keys through getValue(). OPERATIONS_COUNT maps to the shorter key
 * opCount, and MESSAGE_SIGNATURE uses the shared stamp key.
 */
package params;

public enum CardUpdateParams {
    UID("uid"),
    CARD_SCID("card"),
    AMOUNT("amount"),
    OPERATIONS_COUNT("opCount"),
    CURRENCY("currency"),
    ACTIVE("active"),
    CHANGE_ACTIVE_DURATION("changeActiveDuration"),
    MESSAGE_SIGNATURE("stamp");

    private String value;

    CardUpdateParams(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
