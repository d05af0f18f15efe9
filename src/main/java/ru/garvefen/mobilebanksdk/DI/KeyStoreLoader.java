/*
 * Reads a BKS key store from a raw resource, either the client store or the trust store, both
 * opened with the same fixed password.
 */
package ru.garvefen.mobilebanksdk.DI;

import android.content.Context;

import java.io.InputStream;
import java.security.KeyStore;

import ru.garvefen.mobilebanksdk.R;

public class KeyStoreLoader {

    private static KeyStore loadKeyStore(Context context, int id)  {
        try {
            // BKS is the Bouncy Castle key store type; any failure here or during loading, such as
            // a missing resource or a wrong password, is rethrown unchecked.
            KeyStore keyStore = KeyStore.getInstance("BKS");
            InputStream in = context.getResources().openRawResource(id);
            try {
                keyStore.load(in, "KEYSTORE_PASSWORD".toCharArray());
            } finally {
                // Closing in finally releases the stream even when load throws.
                in.close();
            }
            return keyStore;
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    public static KeyStore loadClientKeyStore(Context context) {
        return loadKeyStore(context, R.raw.client_keystore);
    }

    public static KeyStore loadTrustKeyStore(Context context) {
        return loadKeyStore(context, R.raw.trust_keystore);
    }
}
