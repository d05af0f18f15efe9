/*
 * A screen where the user enters a new value for one card limit: either an amount with currency or
 * an operation count, plus whether the change is permanent or temporary and for how long. It is
 * the passive side of a presenter. onCreate builds the presenter from the limit and card id in the
 * intent and attaches it, and the presenter then calls back to bind the views, switch which fields
 * are visible, and read the entered values. bindPresenter routes taps, radio changes and text
 * edits to the presenter and pre-fills the form from the limit. A result screen opens for both
 * success and failure, and on success the caller also receives RESULT_OK.
 */
package ru.garvefen.module.cards.activity.limitvalue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import callbacks.StringCallback;
import org.joda.time.Period;

import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.OperationLimit;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.helpers.Money;
import ru.garvefen.mobilebanksdk.settings.ModuleSettings;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.mobilebanksdk.ui.views.amount.AmountCurrencyEditText;
import ru.garvefen.mobilebanksdk.ui.watchers.SimpleTextWatcher;
import ru.garvefen.module.cards.R;
import ru.garvefen.module.cards.activity.CardLimitResultActivity;
import ru.garvefen.module.cards.views.DurationPicker;

public class CardLimitValueActivity extends NavigationDrawerActivity
    implements CardLimitValueContract.View2 {

    private static final String EXTRA_LIMIT = "limit";

    private View countContainer;
    private EditText valueInput;
    private View amountContainer;
    private AmountCurrencyEditText amountInput;
    private RadioGroup typeGroup;
    private View durationContainer;
    private TextView descriptionView;
    private ContinueButton continueButton;

    /**
     * Static helpers take the presenter explicitly, so the click lambdas in bindPresenter only
     * capture that reference.
     */
    private static void onContinueClick(CardLimitValuePresenter presenter,
                                        View view) {
        presenter.onSubmit();
    }

    private static void onDurationClick(CardLimitValuePresenter presenter,
                                        View view) {
        presenter.pickDate();
    }

    /**
     * Started for a result, so the caller learns of a successful change from the RESULT_OK that
     * showSuccess sets.
     */
    public static void start(Activity activity, int requestCode, String scid,
                             OperationLimit limit, String cardName) {
        Intent intent = new Intent(activity, CardLimitValueActivity.class);
        intent.putExtra("scid", scid);
        intent.putExtra(EXTRA_LIMIT, limit);
        intent.putExtra("card name", cardName);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void showDatePicker(StringCallback<Period> callback) {
        new DurationPicker(this).show(this, callback);
    }

    @Override
    public void bindViews() {
        countContainer = findViewById(R.id.count_container);
        valueInput = (EditText) findViewById(R.id.count_input);
        amountContainer = findViewById(R.id.amount_container);
        amountInput = (AmountCurrencyEditText) findViewById(R.id.amount_input);
        typeGroup = (RadioGroup) findViewById(R.id.duration_group);
        durationContainer = findViewById(R.id.duration_container);
        descriptionView = (TextView) findViewById(R.id.duration_text);
        continueButton = (ContinueButton) findViewById(R.id.continue_button);
    }

    @Override
    public void setDurationVisible(boolean visible) {
        durationContainer.setVisibility(visible? View.VISIBLE : View.GONE);
    }

    @Override
    public void setButtonState(int state) {
        continueButton.setButtonState(state);
    }

    @Override
    public Money getMoney() {
        return amountInput.getMoney();
    }

    @Override
    public void showFailure(MainResponse response) {
        String scid = getIntent().getStringExtra("scid");
        String cardName = getIntent().getStringExtra("card name");

        // Uses the server's description when there is one. Otherwise result code 3 selects the
        // declined text, and any other code selects the generic error text.
        String message = response.getDescription();
        if (message == null || message.length() == 0) {
            if (response.getResult() == 3) {
                message = getString(R.string.limit_change_declined);
            } else {
                message = getString(R.string.limit_change_error);
            }
        }
        CardLimitResultActivity.launch(this, false, getString(R.string.card_limits_title), "", message, "", scid, cardName);
    }

    @Override
    public void showSuccess(MainResponse response) {
        // Reads the limit back from the intent to name it in the success message.
        OperationLimit limit = (OperationLimit) getIntent().getSerializableExtra(EXTRA_LIMIT);
        String scid = getIntent().getStringExtra("scid");
        String cardName = getIntent().getStringExtra("card name");

        String message = getString(R.string.limit_changed_format, limit.getName());
        CardLimitResultActivity.launch(this, true, getString(R.string.card_limits_title), "", message, "", scid, cardName);

        // The limit is put back into this activity's own intent, which is then returned to the
        // caller as the result data.
        getIntent().putExtra(EXTRA_LIMIT, limit);
        setResult(Activity.RESULT_OK, getIntent());
    }

    @Override
    public boolean isAmountValid() {
        return amountInput.isValid();
    }

    @Override
    public void setTypeVisible(boolean visible) {
        typeGroup.setVisibility(visible? View.VISIBLE : View.GONE);
    }

    @Override
    public void bindPresenter(CardLimitValuePresenter presenter) {
        // Wiring is done here rather than in onCreate because the presenter calls this method
        // after bindViews, once the views exist.
        continueButton.setOnClickListener(v -> onContinueClick(presenter, v));
        durationContainer.setOnClickListener(v -> onDurationClick(presenter, v));
        typeGroup.setOnCheckedChangeListener(presenter::onTypeChanged);

        // Restricts the count field to numeric entry.
        valueInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        valueInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                presenter.onValueChanged(s.toString());
            }
        });

        // Whether the user may switch the currency is a module-wide setting; the limit's own
        // currency is always preselected.
        boolean currencyEditable = ModuleSettings.isLimitsCurrencySelectionEnabled();

        OperationLimit limit = (OperationLimit) getIntent().getSerializableExtra(EXTRA_LIMIT);
        amountInput.setSelectedCurrency(limit.getCurrency());
        amountInput.setCurrencyEditable(currencyEditable);
        amountInput.addAmountWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                presenter.onAmountChanged(s.toString());
            }
        });

        // The current amount is pre-filled only when the limit has one and it is not marked
        // unlimited.
        if (limit.getAmount() != null && !limit.isValueUnlimited()) {
            amountInput.setAmount(String.valueOf(limit.getAmount()));
        }
        // An end time that parses to a number above zero selects the temporary option. Because the
        // listener is already set, this also calls onTypeChanged on the presenter. The presenter's
        // onCreate runs after this method and then replaces that default period with the time left
        // until the end time.
        if (limit.getEndTime() != null && Long.valueOf(limit.getEndTime()) > 0L) {
            typeGroup.check(R.id.duration_temporary);
        }
    }

    @Override
    public void setCountVisible(boolean visible) {
        countContainer.setVisibility(visible? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_limit_value);

        OperationLimit limit = (OperationLimit) getIntent().getSerializableExtra(EXTRA_LIMIT);
        String scid = getIntent().getStringExtra("scid");
        // No views are looked up here; the presenter's onCreate calls bindViews and bindPresenter
        // in that order.
        attachView(new CardLimitValuePresenter.Factory(limit, scid).create(this));
    }

    @Override
    public void setAmountVisible(boolean visible) {
        amountContainer.setVisibility(visible? View.VISIBLE : View.GONE);
    }

    @Override
    public int getOpCount() {
        try {
            // For example, 12 gives 12. Text beyond the int range also lands in the catch and
            // gives 0.
            return Integer.parseInt(valueInput.getText().toString());
        } catch (NumberFormatException ex) {    // blank string or not number
            return 0;
        }
    }

    @Override
    public void showPeriod(Period period) {
        // The period is turned into display text by the same picker class that lets the user
        // choose it.
        String text = DurationPicker.format(this, period);

        descriptionView.setText(text);
    }

    @Override
    public void showMessage(int resId) {
        // Messages from the presenter are shown through the base activity's error display.
        showErrorRes(resId);
    }
}
