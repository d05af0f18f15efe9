/*
 * Signing contract: a private key with its alias, the key pair, a PEM public key and text
 * signatures.
 */
package ru.garvefen.mobilebanksdk.DI;

import java.security.KeyPair;
import java.security.PrivateKey;

public interface CryptoProvider {
    PrivateKey getPrivateKey();
    String sign(byte[] data);
    String getPrivateKeyAlias();
    KeyPair getKeyPair();
    String getPublicKeyPem();
}
