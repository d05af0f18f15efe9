package ru.garvefen.mobilebanksdk.modulity.module;

import androidx.fragment.app.Fragment;

import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;

/**
 * Module screen that provides a title, a fragment and a storage type.
 */

public interface ModuleScreen {
    /**
     * String resource id for the screen title.
     */
    int getTitleRes();

    Fragment createFragment();

    /**
     * @return a storage type.
     */
    FundingSourceType getStorage();
}
