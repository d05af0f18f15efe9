/*
 * Contract for a tab bar that is attached to a container and navigator and then selects its first
 * tab.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.tabmenu;

import android.view.ViewGroup;

import navigation.FragmentNavigator;

public interface TabBarHost {
    public void selectInitialTab();

    public void attachTo(ViewGroup container, FragmentNavigator host);
}
