/*
 * The Context is passed in at each call rather than held by the provider.
 */
package text;

import android.content.Context;

/**
 * Supplies a text that depends on the context, e.g. the name of an operation's type.
 */
public interface TextProvider {
    String resolve(Context context);
}
