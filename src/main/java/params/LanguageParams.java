/*
 * Gives two constants fixed keys. LANGUAGE maps to "language", whereas LoginParams.LANGUAGE maps
 * to "lang".
 */
package params;

public enum LanguageParams {
    LANGUAGE("language"),
    PARAM_PREFIX("param.");

    private String value;

    LanguageParams(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
