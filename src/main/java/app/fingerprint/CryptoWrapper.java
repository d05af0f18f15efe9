/*
 * Wraps a Cipher in the platform FingerprintManager.CryptoObject so it can be handed to
 * fingerprint authentication.
 */
package app.fingerprint;

import android.hardware.fingerprint.FingerprintManager;

import javax.crypto.Cipher;

public abstract class CryptoWrapper {
    public static FingerprintManager.CryptoObject wrap(Cipher cipher) {
        return new FingerprintManager.CryptoObject(cipher);
    }
}
