/*
 * Feeds the selector pager in one of two modes fixed by the constructor: ModuleScreen pages, or
 * StorageModule pages built with the entry, the flag and the style. A null storageTabs is what
 * selects the ModuleScreen mode in every method, and getCount returns the size of whichever list
 * is active.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.sourceSelector;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.StorageSelector;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleScreen;
import ru.garvefen.mobilebanksdk.modulity.module.StorageModule;

public class StorageSelectorPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Set by the first constructor; storageTabs stays null in that mode.
     */
    private List<ModuleScreen> accountTabs = null;
    /**
     * Set by the second constructor together with the three fields below.
     */
    private List<StorageModule> storageTabs = null;
    private MoneyStorageEntry storageEntry;
    private boolean notActiveAllowed;
    private StorageSelector.Style style;

    public StorageSelectorPagerAdapter(FragmentManager fm, List<ModuleScreen> tabs) {
        super(fm);
        accountTabs = tabs;
    }

    public StorageSelectorPagerAdapter(FragmentManager supportFragmentManager, List<StorageModule> tabs, MoneyStorageEntry storageEntry, boolean notActiveAllowed, StorageSelector.Style style) {
        super(supportFragmentManager);
        storageTabs = tabs;
        this.storageEntry = storageEntry;
        this.notActiveAllowed = notActiveAllowed;
        this.style = style;
    }

    @Override
    public Fragment getItem(int position) {
        if (storageTabs == null) {
            if (position < accountTabs.size()) {
                return accountTabs.get(position).createFragment();
            }
        } else {
            if (position < storageTabs.size()) {
                return storageTabs.get(position).createStorageFragment(storageEntry, notActiveAllowed, style);
            }
        }
        // Positions past the end of the active list yield null.
        return null;
    }

    @Override
    public int getCount() {
        return storageTabs == null ? accountTabs.size() : storageTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (storageTabs == null) {
            if (position < accountTabs.size()) {
                // Titles are resolved through the application context, not the hosting activity.
                return BaseBankApplication.getAppContext().getString(accountTabs.get(position).getTitleRes());
            }
        } else {
            if (position < storageTabs.size()) {
                return BaseBankApplication.getAppContext().getString(storageTabs.get(position).getStorageIconRes());
            }
        }
        return null;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the adapter saves no fragment states, so pages are created again
        // through getItem after a restore.
        return null;
    }
}
