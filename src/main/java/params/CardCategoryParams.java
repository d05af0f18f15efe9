/*
 * Pairs CARD_ID and CATEGORY with fixed keys. CARD_ID uses "id", not the "card" key other enums
 * use.
 */
package params;

public enum CardCategoryParams {
    CARD_ID("id"),
    CATEGORY("category");

    private String value;

    CardCategoryParams(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
