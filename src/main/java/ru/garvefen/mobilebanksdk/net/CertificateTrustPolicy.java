package ru.garvefen.mobilebanksdk.net;

/**
 * The user's decision about a server certificate that failed verification.
 */
public interface CertificateTrustPolicy {

    /**
     * Trusts the host's certificate for the long (whitelist) window.
     */
    void pinCertificate(String host);

    /**
     * Trusts the host's certificate for the short window of the current session only.
     */
    void acceptCertificate(String host);
}
