/*
 * Lazily creates a device alias and an RSA key pair, then persists them through the subclass's
 * decodeValue and encodeValue. read is the only path for loading, and it turns a failed decode
 * into "absent". getPrivateKey, sign and getPublicKeyPem all go through getKeyPair, so every call
 * reads the store again and rebuilds the keys from their stored encodings. clear writes null to
 * all three entries, and the next getter call then makes fresh values.
 */
package ru.garvefen.mobilebanksdk.DI.providers;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.UUID;

import ru.garvefen.mobilebanksdk.DI.CryptoProvider;

/**
 * Keeps the device's identity in the preferences: an alias that names the device to the server
 * and an RSA key pair that signs the requests. Both are made on first use. Subclasses decide how
 * the bytes are stored.
 */
public abstract class PreferenceStore implements CryptoProvider {
    /**
     * The key pair is split across two entries, one per half, each holding that half's standard
     * binary encoding.
     */
    private static final String KEY_ALIAS = "device_key_alias";
    private static final String PRIVATE_KEY = "device_private_key";
    private static final String PUBLIC_KEY = "device_public_key";

    protected abstract byte[] decodeValue(String key);

    protected abstract void encodeValue(String key, byte[] value);

    /**
     * Null when nothing is stored under the key.
     */
    private byte[] read(String key) {
        try {
            return decodeValue(key);
        } catch (RuntimeException missing) {
            return null;
        }
    }

    @Override
    public synchronized String getPrivateKeyAlias() {
        byte[] alias = read(KEY_ALIAS);
        // The method is synchronized so that two first calls cannot each make a UUID, which would
        // let the second write replace the alias the first caller already returned.
        if (alias == null) {
            alias = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
            encodeValue(KEY_ALIAS, alias);
        }
        return new String(alias, StandardCharsets.UTF_8);
    }

    @Override
    public synchronized KeyPair getKeyPair() {
        byte[] privateKey = read(PRIVATE_KEY);
        byte[] publicKey = read(PUBLIC_KEY);
        try {
            // If either half is missing, both are made again and both entries are overwritten, so
            // the stored public and private keys always come from one generation.
            if (privateKey == null || publicKey == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                KeyPair pair = generator.generateKeyPair();
                // For RSA keys, getEncoded gives PKCS#8 for the private half and X.509
                // SubjectPublicKeyInfo for the public half, the formats the specs below decode.
                encodeValue(PRIVATE_KEY, pair.getPrivate().getEncoded());
                encodeValue(PUBLIC_KEY, pair.getPublic().getEncoded());
                return pair;
            }
            KeyFactory factory = KeyFactory.getInstance("RSA");
            // Bytes that are present but do not parse as a key throw InvalidKeySpecException,
            // which becomes IllegalStateException; no new key is made in that case.
            return new KeyPair(factory.generatePublic(new X509EncodedKeySpec(publicKey)),
                    factory.generatePrivate(new PKCS8EncodedKeySpec(privateKey)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public PrivateKey getPrivateKey() {
        return getKeyPair().getPrivate();
    }

    /**
     * SHA256withRSA signature of data, hex-encoded.
     */
    @Override
    public String sign(byte[] data) {
        try {
            // A new Signature is made on each call because the object holds state between
            // initSign, update and sign.
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(getPrivateKey());
            signature.update(data);
            // With a 2048-bit key the signature is 256 bytes, so the result is 512 hex characters.
            return String.valueOf(Hex.encodeHex(signature.sign()));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Forgets the device's alias and keys; new ones are made on next use.
     */
    public synchronized void clear() {
        // New values appear on next use only if read then returns null for these keys, either
        // because decodeValue returns null or because it throws.
        encodeValue(KEY_ALIAS, null);
        encodeValue(PRIVATE_KEY, null);
        encodeValue(PUBLIC_KEY, null);
    }

    @Override
    public String getPublicKeyPem() {
        // The public key's X.509 DER bytes are Base64-encoded and wrapped in PEM header and footer
        // lines.
        return "-----BEGIN PUBLIC KEY-----\n" + Base64.encodeBase64String(getKeyPair().getPublic().getEncoded())
                + "\n-----END PUBLIC KEY-----";
    }
}
