/*
 * Finds a payment source for a money storage by asking every StorageModule in ObjectRegistry for
 * an observable and returning the first non-null item any of them emits. It also opens
 * StorageSelectorActivity to browse or pick sources. Both of its launch paths just forward to that
 * activity's static helpers.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.sourceSelector;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorage;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.modulity.facilities.StorageEntryLauncher;
import ru.garvefen.mobilebanksdk.modulity.facilities.StorageSelector;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleInfo;
import ru.garvefen.mobilebanksdk.modulity.module.StorageModule;

import rx.Observable;

import registry.ObjectRegistry;

@ModuleInfo(moduleName = "storageSelector")
public class BasicStorageSelector implements StorageSelector, StorageEntryLauncher {

    @Override
    public void launch(Context context, MoneyStorageEntry entry, int nameRes) {
        // Passes the string resource through as the title; the activity resolves it and turns on
        // history mode.
        StorageSelectorActivity.launchHistory(context, entry, nameRes);
    }

    @Override
    public Observable<PaymentSourceItem> select(MoneyStorage storage) {
        final List<StorageModule> modules = ObjectRegistry.getAll(StorageModule.class);
        final List<Observable<PaymentSourceItem>> list = new ArrayList<>(modules.size());
        for (StorageModule module : modules) {
            final Observable<PaymentSourceItem> paymentSourceItemObservable = module.createStorageObservable(storage);
            // Modules that have nothing for this storage return null and are left out of the
            // merge.
            if (paymentSourceItemObservable != null)
                list.add(paymentSourceItemObservable);
        }

        // Combine the modules' streams and keep only non-null sources
        return Observable.merge(list)
                .filter(BasicStorageSelector::isPresent)
                .take(1)
                .defaultIfEmpty((PaymentSourceItem) null);
    }

    /**
     * Returns a boxed Boolean so it fits as the filter predicate.
     */
    private static Boolean isPresent(PaymentSourceItem paymentSourceItem) {
        return paymentSourceItem != null;
    }

    @Override
    public Intent createIntent(Context context, MoneyStorageEntry storageEntry, String title, boolean notActiveAllowed, Style style) {
        return StorageSelectorActivity.createIntent(context, storageEntry, title, notActiveAllowed, style);
    }
}
