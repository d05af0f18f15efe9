/*
 * Settings list variant that keeps the inherited adapter building and replaces only the default
 * entries. It has no payments entry and gives the devices screen priority 4 instead of 6.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.settingslist;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.LinkedList;
import java.util.List;

import ru.garvefen.mobilebank.android.fragment.MenuSettingsFragment;
import ru.garvefen.mobilebank.android.fragment.PasswordSettingFragment;
import ru.garvefen.mobilebank.android.fragment.settings.DeviceListFragment;
import ru.garvefen.mobilebank.android.fragment.settings.SecuritySettingsFragment;
import ru.garvefen.mobilebanksdk.modulity.facilities.FragmentRoute;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleFacilitiesProvider;

public class AltSettingsListProvider extends SettingsListProvider {

    @Override
    protected List<ModuleFacilitiesProvider> getDefaultItems() {
        List<ModuleFacilitiesProvider> items = new LinkedList<>();

        // Priorities 1 to 4 follow one another without gaps. A registered provider with an equal
        // priority is listed before the default one, because registered items are added first and
        // the sort is stable.
        items.add(new SettingsItem(1, new FragmentRoute<>(R.string.password, R.drawable.wc_password, PasswordSettingFragment.class)));
        items.add(new SettingsItem(2, new FragmentRoute<>(R.string.settings_security, R.drawable.settings_security_shield, SecuritySettingsFragment.class)));
        items.add(new SettingsItem(3, new FragmentRoute<>(R.string.menu, R.drawable.wc_menu, MenuSettingsFragment.class)));
        items.add(new SettingsItem(4, new FragmentRoute<>(R.string.menu_devices, R.drawable.wc_devices, DeviceListFragment.class)));
        return items;
    }
}
