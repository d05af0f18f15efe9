/*
 * Holds the logic of the limit-value screen. It decides which input to show for the limit, tracks
 * the chosen duration in a mutable period, updates the continue button as input changes, and
 * submits the change. onCreate sets up the view and the initial period, and the input callbacks
 * set the button state. onSubmit writes the entered value into the limit object, sends a change
 * request with the duration in whole minutes, and routes the reply. Button state 0 means invalid
 * input, 1 valid, and 2 a request in progress.
 */
package ru.garvefen.module.cards.activity.limitvalue;

import android.widget.RadioGroup;

import org.joda.time.DateTime;
import org.joda.time.Minutes;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.DateTimeFormat;
import mvp.BasePresenter;
import app.mvp.PresenterCreator;

import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.dto.item.OperationLimit;
import ru.garvefen.mobilebanksdk.dto.request.CardLimitsChangeRequest;
import ru.garvefen.mobilebanksdk.dto.response.CardLimitsChangeResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardLimitsResponse;
import ru.garvefen.mobilebanksdk.helpers.Money;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.module.cards.R;

public class CardLimitValuePresenter extends BasePresenter implements CardLimitValueContract.Presenter {
    /**
     * Fifteen minutes (hours, minutes, seconds, millis), applied when the user selects the
     * temporary option.
     */
    private static final Period DEFAULT_PERIOD = new Period(0, 15, 0, 0);
    /**
     * A zero-length period, which is sent as 0 minutes and is used for permanent changes.
     */
    private static final Period UNLIMITED_PERIOD = new Period(0L);

    private final CardLimitValueContract.View2 view;
    private final OperationLimit limit;
    private final String scid;

    /**
     * The current duration. It is changed by onCreate, by onTypeChanged and by the date picker,
     * and onSubmit reads it.
     */
    private Period period = UNLIMITED_PERIOD;

    public CardLimitValuePresenter(CardLimitValueContract.View2 view, OperationLimit limit, String scid) {
        this.view = view;

        this.limit = limit;
        this.scid = scid;
    }

    /**
     * On success the cached limits responses are evicted so that the list reloads fresh, then the
     * result screen opens and this screen closes. A declined response opens the failure screen and
     * also closes this screen. A null response is reported, the button is re-enabled, and the
     * screen stays open.
     */
    private void handleChangeResponse(CardLimitsChangeResponse response) {
        if (response != null) {
            if (response.isSuccess()) {
                ServiceApi.evictCache(CardLimitsResponse.class);
                view.showSuccess(response);
                view.close();
            } else {
                view.showFailure(response);
                view.setButtonState(1);
                view.close();
            }
        } else {
            view.getErrorHandler().handleResponse(null);
            view.setButtonState(1);
        }
    }

    /**
     * A transport error keeps the screen open and re-enables the button so the user can retry.
     */
    private void handleChangeError(Throwable e) {
        view.getErrorHandler().handleThrowable(e);
        view.setButtonState(1);
    }

    private void applyPeriod(Period period) {
        this.period = period;
        view.showPeriod(period);
    }

    @Override
    public void pickDate() {
        // The picked period replaces the current one and is shown at once.
        view.showDatePicker(period -> applyPeriod(period));
    }

    @Override
    public void onValueChanged(String s) {
        // For example, 5 gives state 1, while 0, -3, empty text or text that is not a number all
        // give 0.
        int buttonState = 0;

        if (s.length() > 0) {
            try {
                int num = Integer.parseInt(s);
                if (num > 0) {
                    buttonState = 1;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        view.setButtonState(buttonState);
    }

    @Override
    public void onSubmit() {
        // Set to the sending state before the input is read, so a second tap cannot start another
        // request.
        view.setButtonState(2);

        CardLimitsChangeRequest request = new CardLimitsChangeRequest();
        // Type 0 is an amount limit; any other type is an operation count.
        if (limit.getType() == 0) {
            Money money = view.getMoney();
            // The limit passed in is changed in place, so the entered values stay on it even when
            // the request later fails.
            limit.setAmount(money.getAmount());
            limit.setCurrency(money.getCurrencyCode());
        } else {
            try {
                limit.setOpCount(view.getOpCount());
            } catch (NumberFormatException ex) {
                view.showMessage(R.string.invalid_operation_count);
                view.setButtonState(1);
                return;
            }
        }

        request.setCardScid(scid);
        request.setLimit(limit);

        // Uses standard unit lengths: the 15-minute default sends 15, a period of 2 days and 3
        // hours sends 3060, and the unlimited period sends 0.
        request.setChangeActiveDuration(Minutes.standardMinutesIn(period).getMinutes());

        addSubscription(ServiceApi.changeCardLimits(request)
                .subscribe(response -> handleChangeResponse(response), throwable -> handleChangeError(throwable)));
    }

    @Override
    public void onCreate() {
        // Without a limit there is nothing to edit, so the screen closes before any view is bound.
        if (limit == null) {
            view.close();
            return;
        }

        view.bindViews();
        // All three inputs are hidden first, then only the amount or the count input is shown,
        // according to the limit type.
        view.setAmountVisible(false);
        view.setCountVisible(false);
        view.setDurationVisible(false);
        view.bindPresenter(this);

        if (limit.getType() == 0) {
            view.setAmountVisible(true);
        } else {
            view.setCountVisible(true);
        }
        view.showPeriod(period);

        // A permanent limit forces the unlimited period and hides the permanent or temporary
        // choice.
        if (limit.getPermanent() == 1) {
            period = UNLIMITED_PERIOD;
            view.setTypeVisible(false);
        }

        // The end time is a yyyyMMddHHmmss string, and this branch runs only when it reads as a
        // long above zero. It overrides any period set above. The dayTime type tops out at days,
        // which lets onSubmit convert the period to minutes.
        if (limit.getEndTime() != null && Long.valueOf(limit.getEndTime()) > 0) {
            // period from now until the limit's end time
            period = new Period(DateTime.now(), DateTimeFormat.forPattern("yyyyMMddHHmmss").parseDateTime(limit.getEndTime()), PeriodType.dayTime());
            view.showPeriod(period);
            view.setDurationVisible(true);
        }

        // For this bank flavor the type choice is always hidden, whatever the limit says.
        if (BankFlavor.detectCurrent() == BankFlavor.AVERS) {
            view.setTypeVisible(false);
        }
    }

    @Override
    public void onTypeChanged(RadioGroup group, int checkedId) {
        // Choosing temporary shows the duration row and resets the period to the 15-minute
        // default; any other choice sets the unlimited period.
        view.setDurationVisible(checkedId == R.id.duration_temporary);
        period = checkedId == R.id.duration_temporary ? DEFAULT_PERIOD : UNLIMITED_PERIOD;
        view.showPeriod(period);
    }

    @Override
    public void onAmountChanged(String text) {
        // Only the amount field's own validity decides the state here; the operation count is
        // handled by onValueChanged.
        int buttonState = view.isAmountValid() ? 1 : 0;
        view.setButtonState(buttonState);
    }

    /**
     * Carries the limit and card id, so the activity can create the presenter with itself as the
     * view.
     */
    public static class Factory implements PresenterCreator<CardLimitValuePresenter, CardLimitValueContract.View2> {
        private final OperationLimit limit;
        private final String scid;

        public Factory(OperationLimit limit, String scid) {
            this.limit = limit;
            this.scid = scid;
        }

        @Override
        public CardLimitValuePresenter create(CardLimitValueContract.View2 view) {
            return new CardLimitValuePresenter(view, limit, scid);
        }
    }
}
