/*
 * Lets the attached logic act on its screen without holding the screen itself: it can set a
 * result, start other screens and get results back through a ResultCallback, show messages and
 * progress, and hide the keyboard.
 */
package app.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import app.mvp.ResultCallback;

/**
 * Navigation, toasts and progress offered by a screen to the logic attached to it.
 */
public interface ScreenNavigator {
    void setResult(int resultCode, Intent data);

    void openScreen(Class<?> clazz, Bundle bundle);

    void openScreenForResult(Class<?> clazz, int requestCode, Bundle bundle, ResultCallback callback);

    void showToast(int messageRes);

    void showToast(String message);

    void hideProgress();

    /**
     * The listener is told when the user cancels the progress.
     */
    void showProgress(DialogInterface.OnCancelListener cancelListener);

    void hideSoftKeyboard();
}
