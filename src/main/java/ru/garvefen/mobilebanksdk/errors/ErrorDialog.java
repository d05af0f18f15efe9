/*
 * Shows error text in a single-button dialog built by DialogHelper on the stored context. Each
 * public method narrows down to showDialog. The resource variants resolve the string first, and
 * calls without a listener get one that just dismisses the dialog. The title is null unless
 * showDialog is called directly.
 */
package ru.garvefen.mobilebanksdk.errors;

import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

import ru.garvefen.mobilebanksdk.helpers.DialogHelper;

/**
 * Класс для показа объектов образнных от ошибок
 */
public class ErrorDialog {

    private Context context;

    public ErrorDialog(Context context) {
        this.context = context;
    }

    public void showResourceMessage(int resource) {
        showMessage(context.getString(resource));
    }

    /**
     * Passes the caller's listener in place of DismissListener.
     */
    public void showResourceMessageWithListener(int resource, DialogInterface.OnClickListener listener) {
        showDialog(context.getString(resource), null, listener);
    }

    public void showMessage(String exception) {
        showMessageWithListener(exception, new DismissListener());
    }

    public void showMessageWithListener(String exception, DialogInterface.OnClickListener listener) {
        showDialog(exception, null, listener);
    }

    public void showDialog(String errorDesc, String title, DialogInterface.OnClickListener clickListener) {
        try {
            // A BadTokenException drops the message silently, while other exceptions still reach
            // the caller.
            DialogHelper.showMessageWithButton(context, title, errorDesc, clickListener);
        } catch (WindowManager.BadTokenException exception) {
            // Это значит, что Activity в контексте уже завершило работу, и мы не можем показать нкакое
            // сообщение пользователю.
        }
    }


    /**
     * A static nested class, so it holds no reference to the enclosing ErrorDialog or its context.
     */
    private static class DismissListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
        }
    }
}
