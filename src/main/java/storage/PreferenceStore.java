/*
 * Abstracts preference access: obtain an editor, hand it back to apply to persist it, or read the
 * preferences directly.
 */
package storage;

import android.content.SharedPreferences;

public interface PreferenceStore {
  SharedPreferences.Editor edit();
  boolean apply(SharedPreferences.Editor editor);
  SharedPreferences get();
}
