/*
 * Locks the main screen's nested scroll view while the navigation drawer is open and unlocks it
 * when the drawer closes, reaching the view through MainActivity's static accessor.
 */
package ru.garvefen.mobilebank.android.activity;

import android.view.View;

import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;

class DrawerScrollListener extends NavigationDrawerActivity.DrawerListenerAdapter {

    final MainActivity mainActivity;

    DrawerScrollListener(MainActivity mainActivity) {
        // DrawerListenerAdapter is an inner class of NavigationDrawerActivity, so it needs this
        // qualified super call to bind to an enclosing activity instance.
        mainActivity.super();
        this.mainActivity = mainActivity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        MainActivity.getNestedScrollView(mainActivity).setScrollEnabled(false);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        MainActivity.getNestedScrollView(mainActivity).setScrollEnabled(true);
    }

}
