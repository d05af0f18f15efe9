/*
 * Declares the cards screen of the operation history selector. It ties the CARD funding source
 * type to the cards title and a CardsListFragment, and takes its enabled state from AccessHelper.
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
 * История операций с картами.
 */
@ModuleInfo(moduleName = "historyStorageSelector_cards")
public class CardHistoryStorageSelectorUser implements ModuleScreen, Enableable {

    @Override
    public FundingSourceType getStorage() {
        return FundingSourceType.CARD;
    }

    @Override
    public int getTitleRes() {
        return R.string.cards;
    }

    @Override
    public Fragment createFragment() {
        return CardsListFragment.newInstance();
    }

    @Override
    public boolean isEnabled() {
        // The screen is enabled exactly when lacksAnyCapability("card_history") returns true.
        return AccessHelper.lacksAnyCapability("card_history");
    }

}
