/*
 * Wraps creation of an Android KeyGenParameterSpec builder for a keystore alias and purpose flags.
 */
package ru.garvefen.mobilebanksdk.helpers;

import android.security.keystore.KeyGenParameterSpec;

public abstract class KeyStoreSpecs {
    public static KeyGenParameterSpec.Builder createKeyGenBuilder(
        String keyStoreId, int privilegeFlags
    ) {
        return new KeyGenParameterSpec.Builder(keyStoreId, privilegeFlags);
    }
}
