/*
 * DialogFragment base that forwards a cancel, such as a back press or an outside touch, to an
 * optional listener after the framework's own handling.
 */
package ru.garvefen.mobilebanksdk.fragments.dialogs;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

public abstract class CancelListenerDialogFragment extends DialogFragment {

    private DialogInterface.OnCancelListener cancelListener;

    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // Without a listener, a cancel gets only the default DialogFragment handling.
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }
}
