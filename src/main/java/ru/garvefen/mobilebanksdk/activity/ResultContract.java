/*
 * Declares both sides of the result screen: the commands the activity carries out and the user
 * events it passes to the presenter.
 */
package ru.garvefen.mobilebanksdk.activity;

import android.content.Context;

import app.mvp.BaseView;
import app.mvp.BasePresenter;

public interface ResultContract {

    interface ResultView extends BasePresenter {

        void openMainScreen();

        void disableDetails();

        void disableRepeat();

        void disableCancel();

        void showEmailDialog();

        void setDetailsVisible(boolean visible);

        void setRepeatVisible(boolean visible);

        void setCancelVisible(boolean visible);

        void setActionState(boolean success);

        /**
         * Also reopened by the presenter when the chosen name already exists.
         */
        void showTemplateNameDialog();

    }

    interface ResultPresenter extends BaseView {

        void linkCard();

        void sendEmail(String email);

        void onDetailsClicked();

        void onSaveTemplateClicked();

        void onActionClicked();

        /**
         * Returns the confirmation text for linking the card, or null when there is no card
         * number.
         */
        String getMaskedCard(Context context);

        void submitTemplateName(String templateName);

    }

}
