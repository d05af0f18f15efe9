/*
 * Defines both sides of the enrollment screens. Presenters accept submitted field values and the
 * session-expired signal. Views render form items, validation errors, retry and update prompts,
 * progress and fragment navigation. resetButton and onInputChanged default to doing nothing, so
 * views without a continue button, such as ExecuteNextStepFragment, need not implement them.
 */
package ru.garvefen.mobilebank.android.fragment.enrollment;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import screen.LoadingView;

import app.mvp.BaseView;

import app.callbacks.ActionCallback;

import app.form.model.FormItem;

import java.util.List;
import java.util.Map;

import ru.garvefen.mobilebanksdk.DI.ErrorHandler;
import ru.garvefen.mobilebanksdk.dto.item.ValidationError;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;

import rx.Observer;

public interface EnrollmentContract {

    public interface Presenter extends BaseView {
        void submitWithParams(Map<String, String> params);
        void onSessionExpired();
    }

    public interface View extends LoadingView {
        void showItems(List<? extends FormItem> items);
        void showValidationErrors(List<? extends ValidationError> errors);
        void showRetry(ActionCallback callback);
        void showUpdateRequired(ActionCallback callback);
        void showProgress(DialogInterface.OnCancelListener cancelListener);
        void showFragment(Fragment fragment, boolean addToBackStack);
        void showFragment(Fragment fragment, boolean addToBackStack, boolean checkSame);
        void popBackStack();
        Observer<MainResponse> getResponseSubject();
        ErrorHandler getErrorHandler();
        default void resetButton() {}
        default void onInputChanged() {}
    }
}
