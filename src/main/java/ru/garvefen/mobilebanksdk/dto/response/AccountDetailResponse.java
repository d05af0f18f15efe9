/*
 * Wraps one account's details from a server reply, together with a cache lifetime constant taken
 * from CacheDuration.ONE_HOUR.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import ru.garvefen.mobilebanksdk.dto.item.AccountDetails;
import ru.garvefen.mobilebanksdk.net.cache.CacheDuration;

public class AccountDetailResponse extends MainResponse {
    public static final long EXPIRE_TIME = CacheDuration.ONE_HOUR;
    /**
     * Package-private, so code outside this package reaches it only through the accessors.
     */
    AccountDetails account;

    public AccountDetails getAccount() {
        return account;
    }

    public void setAccount(AccountDetails account) {
        this.account = account;
    }
}
