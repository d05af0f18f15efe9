package ru.garvefen.mobilebank.android.modulity.facilities.mainmenu;

import ru.garvefen.mobilebanksdk.modulity.facilities.ActivityRoute;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleDescriptor;

/**
 * Menu entry with a sort order and an optional tag; a non-null tag must pass ConfigHelper.getMenuState
 * to be shown.
 */
public class MenuItem2 implements ModuleDescriptor {

    private ActivityRoute facility;
    private int order;
    private String tag;

    public MenuItem2(int order, ActivityRoute facility, String tag) {
        this.facility = facility;
        this.order = order;
        this.tag = tag;
    }

    @Override
    public ActivityRoute getFacility() {
        return facility;
    }

    @Override
    public int getIconRes() {
        return order;
    }

    @Override
    public String getDescription() {
        return tag;
    }
}
