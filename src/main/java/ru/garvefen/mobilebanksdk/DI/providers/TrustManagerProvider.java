/*
 * Builds a CompositeTrustManager from the client and trust key stores loaded with the application
 * context. It then applies the whitelist and blacklist settings as the long and short window
 * lengths in milliseconds.
 */
package ru.garvefen.mobilebanksdk.DI.providers;

import javax.net.ssl.TrustManager;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.KeyStoreLoader;
import ru.garvefen.mobilebanksdk.net.impl.CompositeTrustManager;
import ru.garvefen.mobilebanksdk.settings.AppSettings;

/**
 * Поставщик {@link TrustManager}.
 */
public class TrustManagerProvider {

    /**
     * Формирование нового {@link TrustManager}.
     */
    public static TrustManager createTrustManager() {
        CompositeTrustManager manager = new CompositeTrustManager(
            KeyStoreLoader.loadClientKeyStore(
                BaseBankApplication.getInstance().getApplicationContext()
            ),
            KeyStoreLoader.loadTrustKeyStore(
                BaseBankApplication.getInstance().getApplicationContext()
            )
        );

        String whitelistCacheTime = AppSettings.getCertificateWhitelist();
        String blacklistCacheTime = AppSettings.getCertificateBlacklist();

        // A null or non-numeric setting makes Long.parseLong throw, and the error is ignored, so
        // this method leaves the long window unset; "60000" sets it to 60000.
        try {
            long whitelistTime = Long.parseLong(whitelistCacheTime);
            manager.setLongWindowMillis(whitelistTime);
        } catch (Exception e) {
            // Swallow
        }

        // Same parsing for the blacklist setting, which sets the short window.
        try {
            long blacklistTime = Long.parseLong(blacklistCacheTime);
            manager.setShortWindowMillis(blacklistTime);
        } catch (Exception e) {
            // Swallow
        }

        return manager;
    }

}
