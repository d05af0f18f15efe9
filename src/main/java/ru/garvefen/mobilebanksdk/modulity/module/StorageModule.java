package ru.garvefen.mobilebanksdk.modulity.module;

import androidx.fragment.app.Fragment;

import rx.Observable;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorage;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.StorageSelector;

/**
 * Module connected with storages.
 */

public interface StorageModule {
    /**
     * @return storage type supported by this module.
     */
    FundingSourceType getStorageTitle();

    /**
     * @return icon resource of the storage.
     */
    int getStorageIconRes();

    /**
     * Create stream for the given storage.
     *
     * @param observed storage to observe.
     * @return stream for the storage.
     */
    Observable createStorageObservable(MoneyStorage observed);

    /**
     * Create fragment for storage selection.
     *
     * @param description storage entry.
     * @return fragment for the storage.
     */
    Fragment createStorageFragment(
            MoneyStorageEntry description,
            boolean storagesListVisible,
            StorageSelector.Style style
    );
}
