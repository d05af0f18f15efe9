/*
 * A no-op prepare() behind a private constructor, so the class is used only through its static
 * hook.
 */
package app.fingerprint;

/**
 * Called before a cipher is wrapped into a FingerprintManager.CryptoObject. From API 23, the level
 * KeyPinCipher targets, the wrapper needs no preparation.
 */
final class CryptoObjectSupport {

    private CryptoObjectSupport() {
    }

    static void prepare() {
    }
}
