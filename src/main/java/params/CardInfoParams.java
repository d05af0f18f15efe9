/*
 * Gives seven constants fixed keys through getValue(). No constant here maps to "card";
 * SOURCE_CARD and SOURCE_ACCOUNT use camel-case keys instead.
 */
package params;

public enum CardInfoParams {
    ID("id"),
    TYPE("type"),
    AMOUNT("amount"),
    CURRENCY("currency"),
    EXPIRY_DATE("expiryDate"),
    SOURCE_CARD("sourceCard"),
    SOURCE_ACCOUNT("sourceAccount");

    private String value;

    CardInfoParams(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
