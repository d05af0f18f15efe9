package app.mvp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import ru.garvefen.mobilebanksdk.DI.ErrorHandler;

/**
 * The screen side of a presenter pair (activities and dialogs): navigation, toasts, progress and
 * errors.
 */
public interface BasePresenter {
    void openScreenForResult(Class<?> clazz, int requestCode, Bundle bundle, ResultCallback callback);

    void openScreen(Class<?> clazz, Bundle bundle);

    void showToast(int messageRes);

    void showToast(String message);

    void close();

    void hideProgress();

    void showProgress(DialogInterface.OnCancelListener cancelListener);

    void hideSoftKeyboard();

    void setResult(int resultCode, Intent data);

    ErrorHandler getErrorHandler();

    /**
     * Called after a failed request has been reported through the error handler.
     */
    default void onRequestFailed() {
    }
}
