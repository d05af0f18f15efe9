/*
 * A static factory that returns a new SettingsListProvider, typed as SettingsAdapterFactory, on
 * every call.
 */
package core;

import ru.garvefen.mobilebank.android.modulity.facilities.settingslist.SettingsAdapterFactory;
import ru.garvefen.mobilebank.android.modulity.facilities.settingslist.SettingsListProvider;

/**
 * Supplies the settings list.
 */
public class SettingsInjector {

    public static SettingsAdapterFactory getAdapterFactory() {
        return new SettingsListProvider();
    }
}
