/*
 * Returns a new tab bar on every call.
 */
package provider;

import ru.garvefen.mobilebank.android.modulity.facilities.tabmenu.RatesTabMenu;
import ru.garvefen.mobilebank.android.modulity.facilities.tabmenu.TabBarHost;
import ru.garvefen.mobilebank.android.modulity.facilities.tabmenu.TabMenu;
import ru.garvefen.mobilebanksdk.settings.ModuleSettings;

/**
 * Picks the login screen's tab bar by module.properties tabmenu.type.
 */
public class TabBarHostProvider {

    public static TabBarHost get() {
        // equals is called on the constant, so an unset (null) type also falls through to TabMenu;
        // only an exact SEVGAS_TAG match gives RatesTabMenu.
        return RatesTabMenu.SEVGAS_TAG.equals(ModuleSettings.getTabMenuType()) ? new RatesTabMenu() : new TabMenu();
    }
}
