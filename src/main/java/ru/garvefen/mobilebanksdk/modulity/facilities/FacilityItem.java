/*
 * Holds two resource ids fixed at construction; subclasses supply them and expose them through
 * getTitle and getIconRes.
 */
package ru.garvefen.mobilebanksdk.modulity.facilities;

/**
 * Base of the menu routes: a title string and an icon drawable. Routes are built with the title
 * first; an icon of zero or less marks a group header.
 */
public abstract class FacilityItem {
    private final int titleRes;
    private final int iconRes;

    public FacilityItem(int titleRes, int iconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    /**
     * Returns the string resource id, not the text.
     */
    public int getTitle() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
