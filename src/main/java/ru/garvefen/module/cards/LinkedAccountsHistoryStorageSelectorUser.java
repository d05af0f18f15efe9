/*
 * Declares the linked accounts screen of the operation history selector. It pairs the
 * LINKED_ACCOUNT funding source type with the linked accounts title and builds the same
 * CardsListFragment.newInstance() as the cards screen.
 */
package ru.garvefen.module.cards;

import androidx.fragment.app.Fragment;

import ru.garvefen.mobilebanksdk.helpers.AccessHelper;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.modulity.module.Enableable;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleInfo;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleScreen;
import ru.garvefen.module.cards.fragments.CardsListFragment;

/**
 * История операций с привязанными счетами.
 */
@ModuleInfo(moduleName = "historyStorageSelector_linkedAccounts")
public class LinkedAccountsHistoryStorageSelectorUser implements ModuleScreen, Enableable {

    @Override
    public FundingSourceType getStorage() {
        return FundingSourceType.LINKED_ACCOUNT;
    }

    @Override
    public int getTitleRes() {
        return R.string.linked_accounts;
    }

    @Override
    public Fragment createFragment() {
        return CardsListFragment.newInstance();
    }

    @Override
    public boolean isEnabled() {
        // Uses the same check as the cards history screen, so both screens follow the
        // "card_history" capability together.
        return AccessHelper.lacksAnyCapability("card_history");
    }

}
