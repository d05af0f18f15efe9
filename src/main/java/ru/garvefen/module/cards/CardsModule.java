/*
 * Describes the cards module: a route that opens CardsActivity under the cards title and icon, an
 * integer from getIconRes that depends on the bank flavor, and a fixed description key.
 */
package ru.garvefen.module.cards;

import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.modulity.facilities.ActivityRoute;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleDescriptor;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleInfo;
import ru.garvefen.module.cards.activity.CardsActivity;

/**
 * Модуль карт.
 */
@ModuleInfo(moduleName = "cards")
public class CardsModule implements ModuleDescriptor {

    @Override
    public ActivityRoute getFacility() {
        return new ActivityRoute<>(
                R.string.cards,
                R.drawable.ic_cards,
                CardsActivity.class
        );
    }

    @Override
    public int getIconRes() {
        // Returns 60 for the AVERS and SGB flavors and 20 for all others.
        return BankFlavor.isNotOneOf(BankFlavor.AVERS, BankFlavor.SGB) ? 20 : 60;
    }

    @Override
    public String getDescription() {
        return "cards_menu";
    }
}
