package ru.garvefen.mobilebank.android.fragment.enrollment;

import screen.LoadingView;

import mvp.BaseView;

import action.ActionCallback;

import app.form.model.FormItem;

import java.util.List;
import java.util.Map;

import ru.garvefen.mobilebanksdk.dto.item.ValidationError;

/**
 * Contract between enrollment step screens and their presenters.
 */
public interface EnrollmentContract {

    public interface Presenter extends BaseView {
        void submitWithParams(Map<String, String> params);
        /**
         * BaseStepFragment also calls this from its start-afresh view.
         */
        void onSessionExpired();
    }

    public interface View extends LoadingView {
        void showItems(List<? extends FormItem> items);
        void showValidationErrors(List<? extends ValidationError> errors);
        void showRetry(ActionCallback callback);
        void showUpdateRequired(ActionCallback callback);
    }
}
