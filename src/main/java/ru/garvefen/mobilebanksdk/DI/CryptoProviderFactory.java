/*
 * Returns a new ByteArrayPreferenceStore as the CryptoProvider on each call.
 */
package ru.garvefen.mobilebanksdk.DI;

import ru.garvefen.mobilebanksdk.DI.providers.ByteArrayPreferenceStore;

public class CryptoProviderFactory {
    public static CryptoProvider create() {
        return new ByteArrayPreferenceStore();
    }
}
