/*
 * Menu variant that shows exactly the base entries: buildMenuItems returns the inherited list
 * without adding or changing anything.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.mainmenu;

import java.util.List;

import ru.garvefen.mobilebanksdk.modulity.module.ModuleDescriptor;

public class PlainMenu extends BaseMenu {

    public static final String VARIANT_NAME = "BoA";

    @Override
    public List<ModuleDescriptor> buildMenuItems() {
        List<ModuleDescriptor> items = super.buildMenuItems();
        return items;
    }
}
