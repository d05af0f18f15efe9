/*
 * Lists the client's accounts from a server reply and exposes a cache lifetime constant of
 * CacheDuration.ONE_HOUR.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.net.cache.CacheDuration;

public class AccountsResponse extends MainResponse {
    public static final long EXPIRE_TIME = CacheDuration.ONE_HOUR;
    /**
     * Starts as the shared immutable empty list, so getAccounts is non-null until a setter or JSON
     * null replaces it, and adding to it throws UnsupportedOperationException.
     */
    private List<Account> accounts = Collections.emptyList();

    public List<Account> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<Account> accounts) {
        this.accounts = accounts;
    }
}
