/*
 * Adapts an Account to the payment source contract. The base class gets the account's id, the
 * ACCOUNT type and its currency, while the kept account drives the row view and the permission
 * check. toParameterValue and toStorageEntry both identify the source by that id alone.
 */
package ru.garvefen.module.cards;

import android.content.Context;
import android.view.View;

import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.dto.item.CardAccountPair;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItemAbs;
import ru.garvefen.mobilebanksdk.modulity.facilities.StorageSelector;
import ru.garvefen.module.cards.di.LinkedAccountInflater;

/**
 * Элемент выбора источника денег на основе счета.
 */
public class AccountSourceItem extends PaymentSourceItemAbs {

    /**
     * Счет-основа.
     */
    private Account account;

    /**
     * @param account Счет.
     */
    public AccountSourceItem(Account account) {
        // The account must not be null, because its id and currency are read here.
        super(account.getId(), FundingSourceType.ACCOUNT, account.getCurrency());
        this.account = account;
    }

    @Override
    public View getView(Context context, StorageSelector.Style style) {
        // The same row as in the account lists, with the active marker hidden in the selector.
        return new LinkedAccountInflater(context).setIsActiveVisibility(false).inflate(account, null);
    }

    @Override
    public boolean isAllowed(MoneyStorageEntry supplied) {
        // The decision is left to the supplied entry, which is given the whole account.
        return supplied.isAllowed(account);
    }

    /**
     * For an account id of 42 the value is account:42.
     */
    @Override
    public String toParameterValue() {
        // The form that PaymentSource reads back as an account storage.
        return String.format("account:%s", getSourceID());
    }

    @Override
    public CardAccountPair toStorageEntry() {
        // A pair with no card and only the account id.
        return new CardAccountPair(null, getSourceID());
    }
}
