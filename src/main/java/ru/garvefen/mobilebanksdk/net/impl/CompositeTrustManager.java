/*
 * Decides whether a server's TLS chain is trusted, for sockets and for engines alike. A chain
 * passes when its leaf certificate has an unexpired entry in pinned or accepted, or when any
 * built-in manager accepts it. When every manager refuses and the peer host is known, the leaf is
 * parked in pending under that host and SslCertException is thrown. The user's answer comes back
 * through pinCertificate or acceptCertificate, which move the parked certificate into a map with
 * an end time, so the next handshake to that host passes.
 */
package ru.garvefen.mobilebanksdk.net.impl;

import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

import ru.garvefen.mobilebanksdk.net.CertificateTrustPolicy;
import ru.garvefen.mobilebanksdk.net.cache.CacheDuration;

/**
 * Trusts a server chain that the platform's CAs or either key store accepts, or whose certificate
 * the user has trusted. Any other chain fails with an SslCertException that carries this manager
 * as the policy for the user's decision about that host.
 */
public class CompositeTrustManager extends X509ExtendedTrustManager implements CertificateTrustPolicy {

    /**
     * Tried in insertion order: the platform's default store, then the client store, then the
     * trust store; the first manager that accepts a chain ends the check.
     */
    private final List<X509TrustManager> managers = new ArrayList<>();
    /**
     * The certificate that last failed for each host, until the user decides about it.
     */
    private final Map<String, X509Certificate> pending = new ConcurrentHashMap<>();
    /**
     * Trusted certificates with the time their trust ends.
     */
    private final Map<X509Certificate, Long> pinned = new ConcurrentHashMap<>();
    /**
     * Same shape as pinned, filled by acceptCertificate with the short window and emptied by
     * reset.
     */
    private final Map<X509Certificate, Long> accepted = new ConcurrentHashMap<>();
    /**
     * The windows are read when trust is granted, so changing them later moves no end time already
     * stored.
     */
    private long longWindowMillis = CacheDuration.ONE_DAY;
    private long shortWindowMillis = CacheDuration.ONE_HOUR;

    public CompositeTrustManager(KeyStore clientKeyStore, KeyStore trustKeyStore) {
        // A null key store makes the factory use the platform's default CA store.
        addManagers(null);
        addManagers(clientKeyStore);
        addManagers(trustKeyStore);
    }

    private void addManagers(KeyStore keyStore) {
        try {
            // Each store gets its own factory; every X509 manager it yields is appended, and a
            // store that yields none adds nothing.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    managers.add((X509TrustManager) manager);
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setLongWindowMillis(long millis) {
        longWindowMillis = millis;
    }

    public void setShortWindowMillis(long millis) {
        shortWindowMillis = millis;
    }

    /**
     * Forgets the certificates accepted for the session; pinned ones stay.
     */
    public void reset() {
        accepted.clear();
    }

    @Override
    public void pinCertificate(String host) {
        trust(host, pinned, longWindowMillis);
    }

    @Override
    public void acceptCertificate(String host) {
        trust(host, accepted, shortWindowMillis);
    }

    private void trust(String host, Map<X509Certificate, Long> trusted, long window) {
        // remove makes each decision one-shot: a second call for the same host finds nothing.
        // Example: accepting at time T stores T + shortWindowMillis for that certificate.
        X509Certificate certificate = pending.remove(host);
        if (certificate != null) {
            trusted.put(certificate, System.currentTimeMillis() + window);
        }
    }

    private static boolean isTrusted(Map<X509Certificate, Long> trusted, X509Certificate certificate) {
        Long until = trusted.get(certificate);
        // Keys match by Certificate.equals, which compares encoded forms; an expired entry stays
        // in the map but no longer counts.
        return until != null && until > System.currentTimeMillis();
    }

    private void check(X509Certificate[] chain, String authType, String host) throws CertificateException {
        // Only chain[0], the server's own certificate, is looked up, so the chain must not be
        // empty.
        if (isTrusted(pinned, chain[0]) || isTrusted(accepted, chain[0])) {
            return;
        }
        // Each refusal replaces this, so the exception thrown is the last manager's; the default
        // message survives only when the list is empty.
        CertificateException failure = new CertificateException("No trust manager accepts the chain");
        for (X509TrustManager manager : managers) {
            try {
                manager.checkServerTrusted(chain, authType);
                return;
            } catch (CertificateException e) {
                failure = e;
            }
        }
        // Without a host the decision cannot be keyed, so the plain refusal is thrown and nothing
        // is parked.
        if (host == null) {
            throw failure;
        }
        // A later failure for the same host overwrites the parked certificate.
        pending.put(host, chain[0]);
        throw new ssl.SslCertException(this, host);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
        // A socket with no remote address yields a null host, which takes the plain-refusal path.
        check(chain, authType, socket.getInetAddress() == null ? null : socket.getInetAddress().getHostName());
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
        // getPeerHost may return null when the engine has no peer information, which also skips
        // parking.
        check(chain, authType, engine.getPeerHost());
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        check(chain, authType, null);
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
        checkClientTrusted(chain, authType);
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
        checkClientTrusted(chain, authType);
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Client chains are checked only by the first manager in the list, without consulting
        // pinned or accepted.
        managers.get(0).checkClientTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Issuers from all managers are concatenated, so a CA present in several stores appears
        // once per store.
        List<X509Certificate> issuers = new ArrayList<>();
        for (X509TrustManager manager : managers) {
            for (X509Certificate issuer : manager.getAcceptedIssuers()) {
                issuers.add(issuer);
            }
        }
        return issuers.toArray(new X509Certificate[issuers.size()]);
    }
}
