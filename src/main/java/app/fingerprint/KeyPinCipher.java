/*
 * Encrypts a short string with an RSA key pair held in the Android keystore under one alias, and
 * decrypts it with a caller-supplied cipher. The static keyStore, keyPairGenerator and cipher are
 * shared by every call. prepare loads the keystore, creates the cipher and makes sure the key
 * exists, in that order. initCipherMode then binds the cipher to the public key for encryption or
 * to the private key for decryption. Failures are printed and reported as null or false.
 */
package app.fingerprint;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import ru.garvefen.mobilebanksdk.helpers.KeyStoreSpecs;

@TargetApi(Build.VERSION_CODES.M)
public final class KeyPinCipher {

    private static final String KEY_STORE_PROVIDER = "AndroidKeyStore";
    private static final String KEY_ALIAS = "key_for_pin";
    private static final String TRANSFORMATION = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";

    private static KeyStore keyStore;
    private static KeyPairGenerator keyPairGenerator;
    private static Cipher cipher;

    private KeyPinCipher() {
    }

    /**
     * Expects a cipher already initialized for decryption and Base64 text without line wrapping,
     * which is the form encrypt produces. Padding or block-size errors yield null. The bytes are
     * turned back into text with the platform default charset, the same one encrypt's getBytes
     * uses.
     */
    public static String decrypt(String payload, Cipher cipher) {
        byte[] encrypted;
        String result = null;
        byte[] decrypted;
        try {
            encrypted = Base64.decode(payload, Base64.NO_WRAP);
            decrypted = cipher.doFinal(encrypted);
            result = new String(decrypted);
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static void deleteKey() {
        if (initKeyStore()) {
            try {
                keyStore.deleteEntry(KEY_ALIAS);
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Generates a new key pair under the alias before encrypting, so prepare's ensureKey then
     * finds the alias. createKey's result is ignored, but if it failed, ensureKey still creates a
     * key when the alias is missing. Returns null if any step fails.
     */
    public static String encrypt(String payload) {
        byte[] encrypted;
        String result = null;
        try {
            createKey();
            if (prepare() && initCipherMode(Cipher.ENCRYPT_MODE)) {
                byte[] plainPin = payload.getBytes();
                encrypted = cipher.doFinal(plainPin);
                result = Base64.encodeToString(encrypted, Base64.NO_WRAP);
            }
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Initializes the generator with a spec for encryption and decryption, SHA-256 and SHA-512
     * digests and OAEP padding, then stores the generated pair under the alias. Because user
     * authentication is required, the private key works only after the user authenticates. Returns
     * false if the generator or the spec fails.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static boolean createKey() {
        if (initKeyPairGenerator()) {
            try {
                KeyPairGenerator generator = keyPairGenerator;
                KeyGenSupport.prepare();
                generator.initialize(
                        KeyStoreSpecs.createKeyGenBuilder(KEY_ALIAS,
                                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                                .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                                .setUserAuthenticationRequired(true)
                                .build());
                keyPairGenerator.generateKeyPair();
                return true;
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    @SuppressLint("GetInstance")
    private static boolean initCipher() {
        try {
            cipher = Cipher.getInstance(TRANSFORMATION);
            return true;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static FingerprintManager.CryptoObject createCryptoObject() {
        // prepare must run first, since it supplies the keystore and cipher that initCipherMode
        // uses. Returns null when any step fails, including when an invalidated key was just
        // deleted.
        if (prepare() && initCipherMode(Cipher.DECRYPT_MODE)) {
            CryptoObjectSupport.prepare();
            return CryptoWrapper.wrap(cipher);
        }
        return null;
    }

    private static boolean ensureKey() {
        try {
            // A key is created only when the alias is missing. This relies on keyStore having been
            // set by initKeyStore, which prepare calls first.
            return keyStore.containsAlias(KEY_ALIAS) || createKey();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static boolean initKeyPairGenerator() {

        try {
            keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, KEY_STORE_PROVIDER);

            return true;
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean initKeyStore() {

        try {
            // Each call replaces the shared keyStore with a fresh instance; load(null) must run
            // before the AndroidKeyStore can be read.
            keyStore = KeyStore.getInstance(KEY_STORE_PROVIDER);
            keyStore.load(null);
            return true;
        } catch (KeyStoreException | IOException | CertificateException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean initCipherMode(int cipherMode) {

        try {
            keyStore.load(null);

            // Only encrypt and decrypt modes are handled; any other mode returns false without
            // touching the cipher.
            switch (cipherMode) {
                case Cipher.ENCRYPT_MODE:
                    initPublic(cipherMode);
                    break;
                case Cipher.DECRYPT_MODE:
                    initPrivate(cipherMode);
                    break;
                default:
                    return false;
            }
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            deleteKey();
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException | InvalidKeySpecException
                | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }

        return false;
    }

    private static void initPrivate(int cipherMode) throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, InvalidKeyException {
        PrivateKey privateKey = (PrivateKey) keyStore.getKey(KEY_ALIAS, null);
        cipher.init(cipherMode, privateKey);
    }

    private static void initPublic(int cipherMode) throws KeyStoreException, InvalidKeySpecException,
            NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException {
        // Rebuilds the public key from its X.509 encoding through a KeyFactory, so the cipher
        // receives an ordinary public key object rather than the keystore's own one.
        Key publicKey = keyStore.getCertificate(KEY_ALIAS).getPublicKey();
        X509EncodedKeySpec encodedKeySpec = new X509EncodedKeySpec(publicKey.getEncoded());
        KeyFactory keyFactory = KeyFactory.getInstance(publicKey.getAlgorithm());
        PublicKey key = keyFactory.generatePublic(encodedKeySpec);
        // OAEP is set explicitly: SHA-256 as the main digest, SHA-1 inside MGF1, and the default
        // empty label.
        OAEPParameterSpec oaepParameterSpec = new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1,
                PSource.PSpecified.DEFAULT);
        cipher.init(cipherMode, key, oaepParameterSpec);
    }

    private static boolean prepare() {
        // The order matters: ensureKey reads the keyStore set by initKeyStore, and && stops at the
        // first step that fails.
        return initKeyStore() && initCipher() && ensureKey();
    }
}
