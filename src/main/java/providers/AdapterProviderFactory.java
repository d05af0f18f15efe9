/*
 * Creates a new menu provider on every call by comparing the configured type with each menu's
 * VARIANT_NAME.
 */
package providers;

import ru.garvefen.mobilebank.android.modulity.facilities.mainmenu.AdapterMenu;
import ru.garvefen.mobilebank.android.modulity.facilities.mainmenu.BaseMenu;
import ru.garvefen.mobilebank.android.modulity.facilities.mainmenu.PlainMenu;
import ru.garvefen.mobilebank.android.modulity.facilities.mainmenu.RatesInfoMenu;
import ru.garvefen.mobilebank.android.modulity.facilities.mainmenu.StatementMenu;
import ru.garvefen.mobilebanksdk.modulity.facilities.AdapterProvider;
import ru.garvefen.mobilebanksdk.settings.ModuleSettings;

/**
 * Picks the drawer menu by module.properties mainmenu.type; any other value gives BaseMenu.
 */
public class AdapterProviderFactory {

    public static AdapterProvider create() {
        String type = ModuleSettings.getMainMenuType();
        // The checks run in this order and the first equal name wins. Each comparison starts from
        // the constant, so a null type matches nothing and gives BaseMenu. Matching is exact and
        // case-sensitive, with no trimming.
        if (PlainMenu.VARIANT_NAME.equals(type)) {
            return new PlainMenu();
        } else if (RatesInfoMenu.VARIANT_NAME.equals(type)) {
            return new RatesInfoMenu();
        } else if (StatementMenu.VARIANT_NAME.equals(type)) {
            return new StatementMenu();
        } else if (AdapterMenu.VARIANT_NAME.equals(type)) {
            return new AdapterMenu();
        }
        return new BaseMenu();
    }
}
