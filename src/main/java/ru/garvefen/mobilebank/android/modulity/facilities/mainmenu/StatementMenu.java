/*
 * Menu variant that adds mini statement, rates and bank info to the base menu, plus one extra
 * header that never reaches the adapter.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.mainmenu;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.List;

import ru.garvefen.mobilebank.android.activity.StatementActivity;
import ru.garvefen.mobilebank.android.activity.info.InfoActivity;
import ru.garvefen.mobilebank.android.activity.info.RatesActivity;
import ru.garvefen.mobilebanksdk.modulity.facilities.ActivityRoute;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleDescriptor;

/**
 * Menu variant with mini statement, rates and bank info items.
 */
public class StatementMenu extends BaseMenu {

    public static final String VARIANT_NAME = "Kassa";

    @Override
    public List<ModuleDescriptor> buildMenuItems() {
        List<ModuleDescriptor> items = super.buildMenuItems();
        // Order 400 puts the mini statement under the banking header at 10. That header then
        // survives filtering even with no registered banking items, as long as this tag passes.
        items.add(new MenuItem2(400, new ActivityRoute<StatementActivity>(R.string.mini_statement,
                R.drawable.ic_sidebar_mini_statements, StatementActivity.class), "mini_statement_menu"));
        // Order 1400 places rates between offers (1300) and call us (1500).
        items.add(new MenuItem2(1400, new ActivityRoute<RatesActivity>(R.string.rates,
                R.drawable.ic_sidebar_rates, RatesActivity.class), "rates_menu"));
        // Bank info at 1600 follows call us. The header added next, at Integer.MAX_VALUE, sorts
        // even after the logout footer at Integer.MAX_VALUE - 1, so it always ends the list.
        items.add(new MenuItem2(1600, new ActivityRoute<InfoActivity>(R.string.info,
                R.drawable.ic_sidebar_about, InfoActivity.class), "bank_info_menu"));
        // trailing group, dropped by buildAdapterItems
        items.add(new MenuItem2(Integer.MAX_VALUE, new ActivityRoute<RatesActivity>(R.string.my_banking, -1, null), null));
        return items;
    }
}
