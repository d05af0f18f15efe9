/*
 * Static helpers in a class that cannot be instantiated; the emptiness checks accept any
 * CharSequence and treat null as empty.
 */
package app.strings;

import android.content.Context;

/**
 * Null-safe text checks and string resource lookup.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(CharSequence text) {
        // trim drops characters up to U+0020, so control characters count as blank but a
        // non-breaking space does not.
        return text == null || text.toString().trim().isEmpty();
    }

    public static boolean isNotBlank(CharSequence text) {
        return !isBlank(text);
    }

    /**
     * Null for an id that names no resource, such as the -1 that callers pass for "no title".
     */
    public static String getString(Context context, int resId) {
        // Any id of zero or below returns null without touching the context, so getString(context,
        // -1) is null.
        return resId > 0 ? context.getString(resId) : null;
    }
}
