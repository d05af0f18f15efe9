package ru.garvefen.mobilebanksdk.modulity.module;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import ru.garvefen.mobilebanksdk.dto.item.AccountDetails;

/**
 * Interface for components that populate a dialog for particular
 * account details object.
 */

public interface DialogContentProvider {
    /**
     * Populates dialog with content.
     *
     * @param inflater inflater to inflate views.
     * @param dialog   dialog itself.
     * @param details  account details item.
     * @param root     root container for views.
     */
    void populateDialog(LayoutInflater inflater, Dialog dialog, AccountDetails details,
                        ViewGroup root);

    /**
     * @return layout ID.
     */
    int getLayoutId();
}
