package ru.garvefen.mobilebank.android.modulity.facilities.tabmenu;

import android.view.ViewGroup;

import mvp.BasePresenter;

/**
 * In TabMenu, attachTo must run before selectInitialTab, which needs the container and tabs.
 */
public interface TabBarHost {
    public void selectInitialTab();

    public void attachTo(ViewGroup container, BasePresenter host);
}
