package ru.garvefen.mobilebanksdk.modulity.module;

import android.app.Dialog;
import android.widget.Button;

import ru.garvefen.mobilebanksdk.dto.item.CardDetails;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

/**
 * Interface to decorate dialog with custom button.
 */

public interface ButtonDialogBinder {
    /**
     * Bind dialog window content to button.
     *
     * @param button   button to decorate.
     * @param dialog   dialog window.
     * @param target   card details.
     * @param provider payment source for module.
     */
    void bindButtonDialog(Button button, Dialog dialog, CardDetails target,
                          PaymentSourceItem provider);

    /**
     * Get module's particular layout ID to inflate.
     *
     * @return layout ID of particular button.
     */
    int getLayoutId();
}
