/*
 * Launches from a Context with a MoneyStorageEntry filter and a request code.
 */
package ru.garvefen.mobilebanksdk.modulity.facilities;

import android.content.Context;

public interface StorageEntryLauncher {
    void launch(Context context, MoneyStorageEntry sourceFilter, int requestCode);
}
