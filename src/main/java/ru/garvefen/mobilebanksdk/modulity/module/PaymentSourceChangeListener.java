package ru.garvefen.mobilebanksdk.modulity.module;

import android.content.Context;

import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

/**
 * Interface to call when payment sources change.
 */

public interface PaymentSourceChangeListener {
    /**
     * Callback on changed payment sources.
     *
     * @param app        context to interact.
     * @param sender     first payment source item.
     * @param cardSource second payment source item.
     */
    void onPaymentSourcesChanged(Context app, PaymentSourceItem sender, PaymentSourceItem cardSource);
}
