/*
 * Enumerates two languages, each pairing a short code with a display label written in that
 * language.
 */
package ru.garvefen.mobilebanksdk.helpers;

public enum Language {
    ENGLISH("en", "English"), RUSSIAN("ru", "Русский");

    private String code;
    private String label;

    Language(String languageCode, String label) {
        this.code = languageCode;
        this.label = label;
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
