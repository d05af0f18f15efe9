/*
 * Menu variant that adds two tagged entries to the base menu: rates and bank info.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.mainmenu;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.List;

import ru.garvefen.mobilebank.android.activity.info.InfoActivity;
import ru.garvefen.mobilebank.android.activity.info.RatesActivity;
import ru.garvefen.mobilebanksdk.modulity.facilities.ActivityRoute;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleDescriptor;

/**
 * Menu variant with rates and bank info items.
 */
public class RatesInfoMenu extends BaseMenu {

    public static final String VARIANT_NAME = "Avers";

    @Override
    public List<ModuleDescriptor> buildMenuItems() {
        List<ModuleDescriptor> items = super.buildMenuItems();
        // Order 1250 places rates between news (1200) and offers (1300) in the information group.
        items.add(new MenuItem2(1250, new ActivityRoute<>(R.string.rates,
                R.drawable.ic_sidebar_rates, RatesActivity.class), "rates_menu"));
        // Order 1600 places bank info after call us (1500) and before the tools header (2000).
        // Either entry is hidden if ConfigHelper rejects its tag.
        items.add(new MenuItem2(1600, new ActivityRoute<>(R.string.info,
                R.drawable.ic_sidebar_about, InfoActivity.class), "bank_info_menu"));
        return items;
    }
}
