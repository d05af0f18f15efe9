/*
 * The client's profile from a server reply: client settings, institute currency configuration,
 * regions, access attributes and a flag that turns financial operations off.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.AccountsStatus;
import ru.garvefen.mobilebanksdk.dto.item.CurrencyConfig;

public class ProfileResponse extends MainResponse {
    private AccountsStatus clientSettings;
    private CurrencyConfig institute;
    private List<String> regions;
    private List<String> accessAttributes;
    /**
     * Stored as an int; isFinancialOperationsDisabled turns it into a boolean.
     */
    private int financialOperationsDisabled;

    public AccountsStatus getClientSettings() {
        // When unset, this returns a fresh AccountsStatus on each call without storing it, so
        // changes made to that object are lost.
        if (clientSettings == null) {
            return new AccountsStatus();
        }
        return clientSettings;
    }

    public List<String> getAccessAttributes() {
        return accessAttributes;
    }

    public int getFinancialOperationsDisabled() {
        return financialOperationsDisabled;
    }

    public CurrencyConfig getInstitute() {
        return institute;
    }

    public List<String> getRegions() {
        return regions;
    }

    /**
     * Any non-zero value means disabled; for example, 2 gives true and 0 gives false.
     */
    public boolean isFinancialOperationsDisabled() {
        return financialOperationsDisabled != 0;
    }

    public void setAccessAttributes(List<String> accessAttributes) {
        this.accessAttributes = accessAttributes;
    }

    public void setClientSettings(AccountsStatus clientSettings) {
        this.clientSettings = clientSettings;
    }

    public void setFinancialOperationsDisabled(int financialOperationsDisabled) {
        this.financialOperationsDisabled = financialOperationsDisabled;
    }

    public void setInstitute(CurrencyConfig institute) {
        this.institute = institute;
    }

    public void setRegions(List<String> regions) {
        this.regions = regions;
    }
}
