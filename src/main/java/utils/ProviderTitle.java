/*
 * A text provider that returns the title given to its constructor, whatever context it is asked to
 * resolve with.
 */
package utils;

import android.content.Context;

import text.TextProvider;

/**
 * A fixed title, such as a payment provider's name.
 */
public class ProviderTitle implements TextProvider {
    private final String title;

    public ProviderTitle(String title) {
        this.title = title;
    }

    @Override
    public String resolve(Context context) {
        return title;
    }
}
