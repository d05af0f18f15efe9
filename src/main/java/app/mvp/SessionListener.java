/*
 * A single-method host contract; the callback passed with the intent is the one told the result.
 */
package app.mvp;

import android.content.Intent;

/**
 * Host that starts a screen for a view and hands the result back to it.
 */
public interface SessionListener {
    void startForResult(ResultCallback callback, Intent intent);
}
