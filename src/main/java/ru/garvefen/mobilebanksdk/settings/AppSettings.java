/*
 * Resolves connection and display settings, preferring runtime values from ConfigHelper when the
 * app.settings property equals "runtime" and falling back to AppProperties otherwise. isFakeMode
 * caches its host check, so resetSettings must run after the configuration changes to reload the
 * properties and clear that cache.
 */
package ru.garvefen.mobilebanksdk.settings;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.helpers.ConfigHelper;

public class AppSettings {
    private static Boolean cachedFakeMode;

    public static String getCertificateBlacklist() {
        return AppProperties.getCertificateBlacklist();
    }

    public static String getCertificateWhitelist() {
        return AppProperties.getCertificateWhitelist();
    }

    public static String getNetworkHost() {
        // In runtime mode the fake-server flag wins: with isFakeServer true the host is "fake"
        // even when an address is set, and an empty address falls through to the properties value.
        if(isRuntimeMode()) {
            String serverAddress = ConfigHelper.getServerAddress();
            if(ConfigHelper.isFakeServer()) {
                return "fake";
            }
            if(!serverAddress.isEmpty()) {
                return serverAddress;
            }
        }
        return AppProperties.getNetworkHost();
    }

    public static String getNetworkProtocol() {
        return AppProperties.getNetworkProtocol();
    }

    public static String getDisplayName() {
        if(isRuntimeMode()) {
            String displayName = ConfigHelper.getProtocolRevision();
            if(!displayName.isEmpty()) {
                return displayName;
            }
        }
        return BaseBankApplication.getAppContext().getString(R.string.default_display_name);
    }

    public static boolean isFakeMode() {
        if(cachedFakeMode == null) {
            // Only the host comparison is cached; the runtime check below is recomputed on each
            // call, so leaving "runtime" mode returns false even with a cached true.
            cachedFakeMode = "fake".equals(AppSettings.getNetworkHost());
        }
        return isRuntimeMode() && cachedFakeMode;
    }

    public static boolean isRuntimeMode() {
        return "runtime".equals(AppProperties.getAppSettings());
    }

    public static void resetSettings() {
        AppProperties.resetInstance();
        cachedFakeMode = null;
    }
}
