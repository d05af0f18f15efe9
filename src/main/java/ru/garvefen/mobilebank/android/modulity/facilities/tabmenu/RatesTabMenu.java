/*
 * Extends the base tab bar with a Rates tab added on top of the inherited tabs.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.tabmenu;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.List;

import ru.garvefen.mobilebank.android.fragment.RatesFragment;
import ru.garvefen.mobilebanksdk.modulity.facilities.CodedFragmentRoute;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleWithHandler;

public class RatesTabMenu extends TabMenu {
    public static final String SEVGAS_TAG = "SevGas";

    @Override
    public List<ModuleWithHandler> buildTabs() {
        List<ModuleWithHandler> menuItems = super.buildTabs();
        // Order 4 sorts it between the news tab (3) and the call-us tab (5).
        menuItems.add(new TabItem(4, new CodedFragmentRoute<>(R.string.tabbar_rates, R.drawable.icon_tabbar_rates, R.drawable.icon_tabbar_rates_active, RatesFragment.class)));
        return menuItems;
    }
}
