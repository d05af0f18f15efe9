/*
 * The result data comes first and the result code second, the reverse of the order in
 * Activity.onActivityResult.
 */
package app.mvp;

import android.content.Intent;

/**
 * Receives the result of a screen started for a result.
 */
public interface ResultCallback {
    void onResult(Intent data, int resultCode);
}
