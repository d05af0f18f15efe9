package ru.garvefen.mobilebanksdk.modulity.module;

import android.app.Dialog;
import android.widget.Button;

import ru.garvefen.mobilebanksdk.dto.item.OperationItem;
import ru.garvefen.mobilebanksdk.dto.item.TransactionInfo;

/**
 * Interface to decorate confirmation on module's-own-level.
 */

public interface ButtonConfirmationBinder {
    /**
     * Bind button into confirmation dialog window.
     *
     * @param button   button to decorate.
     * @param dialog   dialog window.
     * @param refId    operation reference.
     * @param target   operation description.
     * @param item     item of the operation.
     */
    void bindButtonConfirmation(Button button, Dialog dialog, String refId,
                                TransactionInfo target, OperationItem item);

    /**
     * Layout ID of a button to draw in bound view.
     *
     * @return layout ID of the button.
     */
    int getLayoutId();
}
