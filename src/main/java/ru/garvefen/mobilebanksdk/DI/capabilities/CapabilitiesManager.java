/*
 * Process-wide singleton that serves capability data by reading through a CapabilitiesCache and
 * refreshing it from ServiceApi. load starts at most one request at a time. Its result is saved
 * into the cache and then passed to the listener, while failures go only to the listener. Every
 * lookup reads the cache, which holds what ConfigHelper loads, with DefaultCapabilities as
 * fallback, until a response arrives. Both reset and clearing the listener cancel a pending
 * request.
 */
package ru.garvefen.mobilebanksdk.DI.capabilities;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import listeners.CapabilitiesListener;

import ru.garvefen.mobilebanksdk.dto.item.Account2;
import ru.garvefen.mobilebanksdk.dto.item.Currency;
import ru.garvefen.mobilebanksdk.dto.item.TransferLimits;
import ru.garvefen.mobilebanksdk.dto.response.CapabilitiesResponse;
import ru.garvefen.mobilebanksdk.net.ServiceApi;

import rx.Subscription;

/**
 * Централизованное хранилище сведений о функциональных возможностях мобильного банка.
 */
public class CapabilitiesManager {

    private static CapabilitiesManager instance;

    private CapabilitiesCache capabilitiesCache;

    /**
     * Non-null only while a request from load is in flight; load uses it as the guard against
     * duplicate requests.
     */
    private Subscription subscription;

    private CapabilitiesListener listener;

    private CapabilitiesManager() {
        initCache();
    }

    private void initCache() {
        capabilitiesCache = new CapabilitiesCache();
    }

    public static CapabilitiesManager getInstance() {
        if (instance == null) {
            instance = new CapabilitiesManager();
        }
        return instance;
    }

    private void clearSubscription() {
        subscription = null;
    }

    private void applyResponse(CapabilitiesResponse response) {
        capabilitiesCache.setCapabilities(response);
        CapabilitiesListener l = listener;
        if (l != null) {
            l.onResponse(response);
        }
    }

    private void notifyError(Throwable e) {
        CapabilitiesListener l = listener;
        if (l != null) {
            l.onError(e);
        }
    }

    /**
     * Cancels any pending request and swaps in a fresh cache, so the next lookup reloads through
     * ConfigHelper instead of using the in-memory response.
     */
    public void reset() {
        Subscription s = subscription;
        if (s != null) {
            s.unsubscribe();
        }
        subscription = null;
        initCache();
    }

    public List<String> getAccessAttributes() {
        return capabilitiesCache.getCapabilities().getAccessAttributes();
    }

    /**
     * Parses the string setting: a missing section or key, a null value, or text like "4x" yields
     * defaultValue, while "42" yields 42.
     */
    public int getIntSetting(String section, String key, int defaultValue) {
        String value = getStringSetting(section, key, null);

        if (value == null) {
            return defaultValue;
        }

        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public String getStringSetting(String section, String key, String defaultValue) {
        Map<String, ?> settings = capabilitiesCache.getCapabilities().getModulesSettings();

        if (settings == null) {
            return defaultValue;
        }

        // Each section is expected to be a map of string keys to string values; a section value
        // that is not a map throws ClassCastException here.
        Map<String, String> sectionSettings = (Map<String, String>) settings.get(section);

        if (sectionSettings == null) { // Section not found
            return defaultValue;
        }

        // A key that is present with a null value returns null, not defaultValue.
        if (sectionSettings.containsKey(key)) {
            return sectionSettings.get(key);
        }

        return defaultValue; // Key not found
    }

    public CapabilitySettings getSystemSettings() {
        Map<String, String> map = capabilitiesCache.getCapabilities().getSystemSettings();
        // An empty map keeps CapabilitySettings from wrapping null.
        if (map == null) {
            map = new TreeMap<>();
        }
        return new CapabilitySettings(map);
    }

    public List<Currency> getSupportedCurrencies() {
        return capabilitiesCache.getCapabilities().getSupportedCurrencies();
    }

    public Currency findCurrency(String symCode) {
        if (symCode == null) {
            return null;
        }
        // Linear scan that returns the first currency whose symCode matches exactly, or null when
        // nothing matches.
        for (Currency currency : getSupportedCurrencies()) {
            if (symCode.equals(currency.getSymCode())) {
                return currency;
            }
        }
        return null;
    }

    public TransferLimits getSupportedFunctions() {
        return capabilitiesCache.getCapabilities().getSupportedFunctions();
    }

    public List<Account2> getSupportedRegions() {
        return capabilitiesCache.getCapabilities().getSupportedRegions();
    }

    public synchronized void load() {
        if (subscription != null) {
            return;
        }

        // doOnTerminate clears the guard on success or error, so a later load can issue a new
        // request.
        subscription = ServiceApi.getCapabilities()
            .doOnTerminate(this::clearSubscription)
            .subscribe(this::applyResponse, this::notifyError);
    }

    public void setListener(CapabilitiesListener listener) {
        this.listener = listener;
        // Removing the listener also cancels the pending request, so its result is neither cached
        // nor delivered.
        if (listener == null) {
            Subscription s = subscription;
            if (s != null) {
                s.unsubscribe();
            }
            subscription = null;
        }
    }

}
