/*
 * Wraps a string-to-string settings map and converts values on read, returning the caller's
 * default whenever a key is absent or its text does not convert.
 */
package ru.garvefen.mobilebanksdk.DI.capabilities;

import java.util.Map;

import kotlin.text.StringsKt;

/**
 * Обёртка над набором параметров, помогающая получить типизированные значения.
 */
public final class CapabilitySettings {

    private final Map<String, String> settings;

    public CapabilitySettings(Map<String, String> settings) {
        this.settings = settings;
    }

    public final String getString(String key) {
        return settings.get(key);
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        String value = settings.get(key);
        if (value == null) {
            return defaultValue;
        }
        // The comparison ignores case, so "TRUE" gives true, while any other text such as "yes"
        // falls through to defaultValue.
        if (value.toLowerCase().equals("true")) {
            return true;
        }
        if (value.toLowerCase().equals("false")) {
            return false;
        }
        return defaultValue;
    }

    /**
     * A missing key or a null result from StringsKt.toIntOrNull both give defaultValue.
     */
    public final int getInt(String key, int defaultValue) {
        String value = settings.get(key);
        if (value == null) {
            return defaultValue;
        }
        // "12" gives 12, while "1.5" or a value outside int range gives null and so the default.
        Integer i = StringsKt.toIntOrNull(value);
        return i != null ? i : defaultValue;
    }


    public static final Companion Companion = new Companion();
    public static final String PIN_GENERATION_KEY = "service.card.pin.can.be.generated";

    public static final class Companion {
        private Companion() {}
    }

}
