/*
 * Base class for the login and enrollment fragments, providing view methods their presenters call:
 * retry and update-required prompts, toasts, and an observer that passes responses and errors the
 * presenters do not handle to errorHandler. The action bar is shown while a fragment is resumed
 * and hidden when it pauses.
 */
package ru.garvefen.mobilebank.android.fragment.login;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.bpc.mobilebank.turkmenbashybank.R;

import app.callbacks.ActionCallback;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.fragments.BaseFragmentActivity;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;

import rx.Observer;

/**
 * Base class for fragments that involved into registration/password recovery process.
 */
public abstract class BaseLoginFragment extends BaseFragmentActivity {

    @Override
    public void onPause() {
        super.onPause();
        // Hiding on pause and showing on resume means whichever fragment is resumed has the action
        // bar visible.
        setActionBarVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setActionBarVisible(true);

    }

    /**
     * Retry handling is delegated to the application's login manager.
     */
    public void showRetry(ActionCallback action) {
        BaseBankApplication.getInstance().getConfig().getLoginManager().attach(this, action);
    }

    public void showUpdateRequired(ActionCallback action) {
        Context context = getContext();

        // Without a context no dialog can be built, so the action is dropped.
        if (context == null) {
            return;
        }
        // The dialog listener runs the action through invokeAction, which ignores the dialog and
        // the button it receives.
        DialogHelper.showTwoChoiceDialog(context, -1, R.string.error_registration_update_required, (dialog, button) -> invokeAction(action, dialog, button), null);
    }

    /**
     * Responses and errors that the presenter does not handle itself go to the error handler.
     */
    public Observer<MainResponse> getResponseSubject() {
        // A new observer is created on each call. onCompleted does nothing, so only values and
        // errors have an effect.
        return new Observer<MainResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                errorHandler.handleThrowable(e);
            }

            @Override
            public void onNext(MainResponse response) {
                errorHandler.handleResponse(response);
            }
        };
    }

    public void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void showModuleState(int titleRes) {
        Toast.makeText(getContext(), titleRes, Toast.LENGTH_SHORT).show();
    }

    private static void invokeAction(ActionCallback callback, DialogInterface dialog, int button) {
        callback.run();
    }
}
