/*
 * Process-wide singleton that builds the TrustManager lazily through TrustManagerProvider and
 * returns that same object on every later call.
 */
package network;

import javax.net.ssl.TrustManager;

import ru.garvefen.mobilebanksdk.DI.providers.TrustManagerProvider;

/**
 * Keeps the one trust manager that all clients use; it is created on first use.
 */
public class CertificateTrustProvider {
    private static final CertificateTrustProvider instance = new CertificateTrustProvider();

    private TrustManager trustManager;

    public static CertificateTrustProvider getInstance() {
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls cannot create two trust managers.
     */
    public synchronized TrustManager getTrustManager() {
        if (trustManager == null) {
            trustManager = TrustManagerProvider.createTrustManager();
        }
        return trustManager;
    }
}
