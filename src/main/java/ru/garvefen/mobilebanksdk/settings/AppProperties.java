/*
 * Reads a fixed set of string settings from the application.properties asset through one lazily
 * created PropertyStore that all the static getters share. The first getter call builds the store
 * from BaseBankApplication.getInstance(), so the application object must exist by then.
 * resetInstance rereads the same file into that store.
 */
package ru.garvefen.mobilebanksdk.settings;

import android.app.Application;

import ru.garvefen.mobilebanksdk.BaseBankApplication;

public class AppProperties extends PropertyStore {
    private static final String PROPERTIES_FILE = "application.properties";
    /**
     * Created on first use by getInstance and never set back to null; resetInstance reloads this
     * same object in place rather than replacing it.
     */
    private static PropertyStore instance;

    public AppProperties(Application application, String propertiesFile) {
        super(application, propertiesFile);
    }

    public static String getCertificateBlacklist() {
        return getInstance().getString("certificate.timeout.blacklist");
    }

    public static String getCertificateWhitelist() {
        return getInstance().getString("certificate.timeout.whitelist");
    }

    public static String getNetworkHost() {
        return getInstance().getString("network.host");
    }

    private static PropertyStore getInstance() {
        if(instance == null) {
            instance = new PropertyStore(BaseBankApplication.getInstance(), PROPERTIES_FILE);
        }
        return instance;
    }

    public static String getNetworkProtocol() {
        return getInstance().getString("network.protocol");
    }

    public static String getAppSettings() {
        return getInstance().getString("app.settings");
    }

    public static void resetInstance() {
        getInstance().load(BaseBankApplication.getInstance(), PROPERTIES_FILE);
    }
}
