/*
 * Declares the two sides of the limit-value screen. View2 is implemented by the activity and
 * exposes the input fields, visibility switches and result screens. Presenter lists the user
 * actions that the view forwards. The presenter drives the view through View2 and receives input
 * events through Presenter.
 */
package ru.garvefen.module.cards.activity.limitvalue;

import android.widget.RadioGroup;

import callbacks.StringCallback;
import org.joda.time.Period;
import app.mvp.BaseView;
import mvp.MvpView;

import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.helpers.Money;

public interface CardLimitValueContract {
    /**
     * In the shown presenter, setButtonState receives 0 for unacceptable input, 1 for acceptable
     * input, and 2 while a change request is running.
     */
    interface View2 extends MvpView {
        void bindPresenter(CardLimitValuePresenter presenter);
        void showDatePicker(StringCallback<Period> callback);

        void bindViews();
        void setDurationVisible(boolean visible);
        void setButtonState(int state);

        Money getMoney();

        void showFailure(MainResponse response);
        void showSuccess(MainResponse response);

        boolean isAmountValid();
        void setTypeVisible(boolean visible);
        void setCountVisible(boolean visible);

        void setAmountVisible(boolean visible);
        /**
         * The shown implementation returns 0 for blank or non-numeric text instead of throwing.
         */
        int getOpCount();
        void showPeriod(Period period);
        void showMessage(int resId);
    }

    interface Presenter extends BaseView {
        void pickDate();
        void onValueChanged(String s);
        void onSubmit();
        void onTypeChanged(RadioGroup group, int checkedId);
        void onAmountChanged(String text);
    }
}
