/*
 * Registers accounts as a kind of money storage under the module name given in ModuleInfo. For a
 * stored account reference, it loads the accounts response, finds the account by id and wraps it
 * as an AccountSourceItem. For choosing a new source, it supplies the accounts list fragment.
 * getStorageTitle is the type that createStorageObservable compares against, so the two must stay
 * in step.
 */
package ru.garvefen.module.cards;

import androidx.fragment.app.Fragment;

import accountsdata.AccountListUtils;
import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.dto.response.AccountsResponse;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorage;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.modulity.facilities.StorageSelector;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleInfo;
import ru.garvefen.mobilebanksdk.modulity.module.StorageModule;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.module.cards.fragments.CardsListFragment;

/**
 * Счета как источник средств.
 */
@ModuleInfo(moduleName = "storageSelector_accounts")
public class AccountStorageSelectorUser implements StorageModule {

    /**
     * Создать элемент выбора источника для найденного счета.
     *
     * @param account Счет.
     * @return {@link AccountSourceItem} или {@code null}, если счет не найден.
     */
    private static PaymentSourceItem createSourceItem(Account account) {
        // A missing account becomes a null item in the stream rather than an error, so subscribers
        // must handle null.
        return account == null ? null : new AccountSourceItem(account);
    }

    @Override
    public FundingSourceType getStorageTitle() {
        return FundingSourceType.ACCOUNT;
    }

    @Override
    public int getStorageIconRes() {
        // Returns a string resource id.
        return R.string.transfer_accounts;
    }

    /**
     * The raw Observable type is why unchecked warnings are suppressed; each accounts response
     * emitted maps to one source item or null.
     */
    @SuppressWarnings("unchecked")
    @Override
    public rx.Observable createStorageObservable(MoneyStorage moneyStorage) {
        // Storage of any other type gives null instead of an observable, so callers must check for
        // it.
        if (moneyStorage.getType() != getStorageTitle()) {
            return null;
        }

        // The account is looked up by the storage's id in the accounts response.
        return ServiceApi.getAccounts(AccountsResponse.EXPIRE_TIME)
                .map(response -> createSourceItem(AccountListUtils.findById(moneyStorage.getId(), response.getAccounts())));
    }

    @SuppressWarnings("unchecked")
    @Override
    public Fragment createStorageFragment(MoneyStorageEntry entry, boolean readOnly, StorageSelector.Style style) {
        // Only the entry is passed on: the account list has no inactive check and no style.
        return CardsListFragment.newAccountsInstance(entry);
    }
}
