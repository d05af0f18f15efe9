/*
 * Carries what the server reports the client may use: access attributes, per-module settings maps,
 * supported currencies, transfer limits, supported regions and system settings. Two fields are
 * stored with wildcard types so their setters accept maps or lists of subtypes. The matching
 * getters cast them back to plain types for callers.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import java.util.List;
import java.util.Map;

import ru.garvefen.mobilebanksdk.dto.item.Currency;
import ru.garvefen.mobilebanksdk.dto.item.Account2;
import ru.garvefen.mobilebanksdk.dto.item.TransferLimits;

public class CapabilitiesResponse extends MainResponse {
    private List<String> accessAttributes;
    /**
     * The wildcard lets setModulesSettings accept a map whose values are any Map<String, String>
     * subtype, such as HashMap.
     */
    private Map<String, ? extends Map<String, String>> modulesSettings;
    private List<Currency> supportedCurrencies;
    private TransferLimits supportedFunctions;
    /**
     * Declared with a wildcard so setSupportedRegions accepts a list of any Account2 subtype.
     */
    private List<? extends Account2> supportedRegions;
    private Map<String, String> systemSettings;

    public final List<String> getAccessAttributes() {
        return accessAttributes;
    }

    /**
     * An unchecked cast. Only the generic types differ, so nothing is checked at runtime and no
     * copy is made: the caller gets the same map that was stored.
     */
    public final Map<String, Map<String, String>> getModulesSettings() {
        return (Map<String, Map<String, String>>) modulesSettings;
    }

    public final List<Currency> getSupportedCurrencies() {
        return supportedCurrencies;
    }

    public final TransferLimits getSupportedFunctions() {
        return supportedFunctions;
    }

    /**
     * The same unchecked cast applies here. The caller sees the stored list typed as
     * List<Account2>.
     */
    public final List<Account2> getSupportedRegions() {
        return (List<Account2>) supportedRegions;
    }

    public final Map<String, String> getSystemSettings() {
        return systemSettings;
    }

    public final void setAccessAttributes(List<String> accessAttributes) {
        this.accessAttributes = accessAttributes;
    }

    public final void setModulesSettings(Map<String, ? extends Map<String, String>> modulesSettings) {
        this.modulesSettings = modulesSettings;
    }

    public final void setSupportedCurrencies(List<Currency> supportedCurrencies) {
        this.supportedCurrencies = supportedCurrencies;
    }

    public final void setSupportedFunctions(TransferLimits supportedFunctions) {
        this.supportedFunctions = supportedFunctions;
    }

    public final void setSupportedRegions(List<? extends Account2> supportedRegions) {
        this.supportedRegions = supportedRegions;
    }

    public final void setSystemSettings(Map<String, String> systemSettings) {
        this.systemSettings = systemSettings;
    }
}
