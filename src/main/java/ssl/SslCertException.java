/*
 * Extends CertificateException, so it can be thrown from certificate checks, with a message naming
 * the host. Code that catches it reads the host and the trust policy back through the getters.
 */
package ssl;

import java.security.cert.CertificateException;

import ru.garvefen.mobilebanksdk.net.CertificateTrustPolicy;

/**
 * Thrown by the trust manager for an unknown server certificate; it carries the host and the
 * policy that records the user's decision about it.
 */
public class SslCertException extends CertificateException {
    private final CertificateTrustPolicy trustPolicy;
    private final String host;

    public SslCertException(CertificateTrustPolicy trustPolicy, String host) {
        super("Untrusted certificate for " + host);
        this.trustPolicy = trustPolicy;
        this.host = host;
    }

    public CertificateTrustPolicy getTrustPolicy() {
        return trustPolicy;
    }

    public String getHost() {
        return host;
    }
}
