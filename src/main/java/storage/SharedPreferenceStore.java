/*
 * Backs PreferenceStore with one SharedPreferences file that the constructor opens and keeps for
 * the object's life. edit and get both work on that single instance, and apply persists an editor
 * through Editor.apply().
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import io.fabric.sdk.android.Kit;

public class SharedPreferenceStore implements PreferenceStore {
  private final SharedPreferences   preferences;
  private final Context             context;
  private final String              prefsName;

  public SharedPreferenceStore(Kit kit) {
    // The file is named after the kit's runtime class name, so different kit subclasses get
    // separate files.
    this(kit.getContext(), kit.getClass().getName());
  }
  public SharedPreferenceStore(Context context, String prefsName) {
    if (context == null) throw new IllegalStateException("Cannot get directory before context has been set. Call Fabric.with() first");
    this.context = context;
    this.prefsName = prefsName;
    // Mode 0 is Context.MODE_PRIVATE.
    preferences = context.getSharedPreferences(prefsName, 0);
  }

  /** {@inheritDoc} */
  @Override
  public SharedPreferences.Editor edit() {
    return preferences.edit();
  }

  /** {@inheritDoc} */
  @Override
  public boolean apply(SharedPreferences.Editor editor) {
    editor.apply();
    // Editor.apply() writes to disk asynchronously, so this true result does not confirm that the
    // write has finished.
    return true;
  }

  /** {@inheritDoc} */
  @Override
  public SharedPreferences get() {
    return preferences;
  }
}
