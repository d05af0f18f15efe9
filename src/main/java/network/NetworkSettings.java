/*
 * Eager singleton holding one CookieManager for the whole process, so every component that asks
 * for it gets the same cookie store.
 */
package network;

import java.net.CookieManager;

/**
 * Holds the cookie store shared by the HTTP client and the session.
 */
public class NetworkSettings {
    private static final NetworkSettings instance = new NetworkSettings();

    private final CookieManager cookieManager = new CookieManager();

    public static NetworkSettings getInstance() {
        return instance;
    }

    public CookieManager getCookieManager() {
        return cookieManager;
    }
}
