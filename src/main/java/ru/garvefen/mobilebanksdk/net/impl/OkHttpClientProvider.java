/*
 * Builds and caches one OkHttpClient behind a synchronized singleton. getClient returns the cached
 * client or calls buildClient, which takes the cookie manager from NetworkSettings, installs a
 * TLSv1.2 socket factory using the CertificateTrustProvider trust manager, and sets cookies,
 * hostname checks and timeouts. reset discards the provider, and its client goes with it.
 */
package ru.garvefen.mobilebanksdk.net.impl;

import com.squareup.okhttp.OkHttpClient;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class OkHttpClientProvider {

    private static OkHttpClientProvider instance;

    private OkHttpClient client;
    private network.NetworkSettings settings;
    private CookieManager cookieManager;

    public static synchronized OkHttpClientProvider getInstance() {
        if (instance == null) {
            instance = new OkHttpClientProvider();
        }
        return instance;
    }

    /**
     * Drops the shared client, so the next request builds one with the current trust settings.
     */
    public static synchronized void reset() {
        instance = null;
    }

    public synchronized OkHttpClient getClient() {
        // buildClient stores its result in client, so later calls reuse that same instance.
        return client != null ? client : buildClient();
    }

    /**
     * Each direct call replaces the cached client and installs the cookie manager as the JVM-wide
     * default handler again.
     */
    public OkHttpClient buildClient() {
        settings = network.NetworkSettings.getInstance();
        cookieManager = settings.getCookieManager();
        client = new OkHttpClient();

        try {

            // If getInstance or init throws, setSslSocketFactory is skipped and the client keeps
            // OkHttp's default socket factory.
            final SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            TrustManager[] trustManagers = new TrustManager[]{network.CertificateTrustProvider.getInstance().getTrustManager()};

            sslContext.init(null, trustManagers, null);
            final SSLSocketFactory sslSocketFactory = new TlsSocketFactory(sslContext.getSocketFactory());

            client.setSslSocketFactory(sslSocketFactory);
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }


        client.setFollowSslRedirects(true);

        // This is the process-wide default, so other HttpURLConnection code in the JVM shares this
        // cookie store.
        CookieHandler.setDefault(cookieManager);

        // This is the same object as the default handler, so ACCEPT_ALL applies to both.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        client.setCookieHandler(cookieManager);
        client.setHostnameVerifier((hostname, sslSession) -> verifyHostname(hostname, sslSession));

        // 60000 ms is 60 seconds, used for both connect and read.
        client.setConnectTimeout(60000, TimeUnit.MILLISECONDS);
        client.setReadTimeout(60000, TimeUnit.MILLISECONDS);

        return client;
    }

    /**
     * The JVM default verifier is looked up on every check, so a later setDefaultHostnameVerifier
     * takes effect here.
     */
    private static boolean verifyHostname(String hostname, SSLSession sslSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
    }

}
