package ru.garvefen.mobilebank.android.fragment.login;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.List;

import app.callbacks.ActionCallback;
import app.mvp.BaseView;
import ui.BaseFormView;

import ru.garvefen.mobilebanksdk.dto.item.Offer;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;

import rx.Observer;

/**
 * Contracts for login screen.
 */
public interface LoginContracts {

    /**
     * UI contract.
     */
    interface View2 extends BaseFormView {
        /**
         * Fills in the saved login field.
         */
        void setSavedLogin(String login);

        /**
         * Shows offers on the summary page.
         */
        void showOffers(List<Offer> offers);

        /**
         * The callback is passed to the session listener's retry handling.
         */
        void showRetry(ActionCallback retry);

        /**
         * Shows a dialog saying an update is required; the callback runs from that dialog's
         * choice.
         */
        void showUpdateRequired(ActionCallback retry);

        /**
         * Changes continue button state.
         */
        void setButtonState(int state);

        /**
         * Adds an additional UI element to be inserted at the bottom of the screen.
         */
        void addAdditionalView(View view);

        Observer<MainResponse> getResponseSubject();

        void showFragment(Fragment fragment, boolean addToBackStack);

        void showMessage(String message);

        void showModuleState(int titleRes);

        void popBackStack();
    }


    /**
     * UI logic contract.
     */
    interface Presenter extends BaseView {
        /**
         * Authenticates the user.
         */
        void login(String login, String password);

        /**
         * Opens the registration page.
         */
        void openRegistration();
    }

}
