/*
 * A holder that cannot be instantiated, with a static prepare() that does nothing.
 */
package app.fingerprint;

/**
 * Called before the AndroidKeyStore key pair generator is initialized. From API 23, the level
 * KeyPinCipher targets, the generator needs no preparation.
 */
final class KeyGenSupport {

    private KeyGenSupport() {
    }

    static void prepare() {
    }
}
