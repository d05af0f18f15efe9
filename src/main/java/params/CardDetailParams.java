/*
 * Gives eight constants fixed string keys through getValue(). CARD_SCID maps to "card", as in the
 * other card enums, and SECURITY_FLAG's key is the plural securityFlags.
 */
package params;

public enum CardDetailParams {
    CARD_SCID("card"),
    CARD_NAME("name"),
    CARD_STATUS("status"),
    CARD_ACTIVE("active"),
    SEC_CODE("secCode"),
    CARD_STATUS_ACTIVE_DURATION("statusActiveDuration"),
    MESSAGE_SIGNATURE("stamp"),
    SECURITY_FLAG("securityFlags");

    private String value;

    CardDetailParams(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
