package ru.garvefen.mobilebanksdk.modulity.module;

import android.content.Context;
import android.os.Bundle;

import ru.garvefen.mobilebanksdk.dto.item.TransferItem;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

/**
 * Module which provides payment facility. It checks payment sources
 * to pay from and receivers to pay to.
 */

public interface PaymentModule2 {
    /**
     * Module title.
     *
     * @return payment title.
     */
    String getTitle();

    /**
     * Get layout ids of the module.
     *
     * @return layout ids.
     */
    ModuleLayoutIds getSettings();

    /**
     * Do check whether module supports particular kind of transfer
     * item or not.
     *
     * @param item item to check in the module.
     * @return true if support, false otherwise.
     */
    boolean isSupported(TransferItem item);

    /**
     * Check if module is enabled for use for current user.
     *
     * @return true if can use it, false otherwise.
     */
    boolean isEnabledForUser();

    /**
     * Check if module can pay from source.
     *
     * @param source source to check.
     * @return true if can, false otherwise.
     */
    boolean canPayFrom(PaymentSourceItem source);

    /**
     * Do check whether module allows to pay into receiver.
     *
     * @param receiver one of the payment receiver options.
     * @return true if can pay to, false otherwise.
     */
    boolean canPayTo(PaymentSourceItem receiver);

    /**
     * Give a signal to module to initialize itself.
     *
     * @param menu   context.
     * @param bundle extra information.
     */
    void onCreate(Context menu, Bundle bundle);

    /**
     * Selects module to perform operation.
     *
     * @param sender context.
     * @param amount transfer item.
     * @return true if success, false otherwise.
     */
    boolean onSelected(Context sender, TransferItem amount);

    /**
     * Deselect this module.
     *
     * @param graph  context.
     * @param amount transfer item.
     * @return true if module has been deselected, false otherwise
     */
    boolean onDeselected(Context graph, TransferItem amount);
}
