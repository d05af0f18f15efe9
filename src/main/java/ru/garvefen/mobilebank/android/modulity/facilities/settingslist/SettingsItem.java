/*
 * Pairs a settings FragmentRoute with an integer priority. ItemOrderComparator sorts by
 * getPriorityValue, and createAdapter skips an item whose route is null.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.settingslist;

import ru.garvefen.mobilebanksdk.modulity.facilities.FragmentRoute;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleFacilitiesProvider;

public class SettingsItem implements ModuleFacilitiesProvider {
    private FragmentRoute target;
    private int order;

    public SettingsItem(int order, FragmentRoute target) {
        this.target = target;
        this.order = order;
    }

    @Override
    public FragmentRoute getFacilities() {
        return target;
    }

    @Override
    public int getPriorityValue() {
        return order;
    }
}
