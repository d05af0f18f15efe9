/*
 * Takes the number, security code and expiry date of a card not stored in the app. initViews
 * inflates the layout and finds the three input layouts. setUpListeners installs the filters,
 * formatting and length watchers, then one shared watcher that tells the listener of any change.
 * Callers read the values through the getters and check them with isFormValid, which also updates
 * the expiry error.
 */
package ru.garvefen.module.cards.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.android.material.textfield.TextInputLayout;

import callbacks.StringCallback;
import ru.garvefen.mobilebanksdk.helpers.DateHelper;
import ru.garvefen.mobilebanksdk.helpers.InputValidator;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.settings.ModuleSettings;
import ru.garvefen.mobilebanksdk.ui.watchers.CardNumberWatcher;
import ru.garvefen.mobilebanksdk.ui.watchers.ExpiryDateWatcher;
import ru.garvefen.mobilebanksdk.ui.watchers.LengthLimitWatcher;
import ru.garvefen.mobilebanksdk.ui.watchers.SimpleTextWatcher;
import ru.garvefen.module.cards.R;
import ru.garvefen.module.cards.ExternalCardSourceItem;

public class CardDetailsInputView extends FrameLayout {

    private TextInputLayout cardNumberLayout;
    private TextInputLayout secureCodeLayout;
    private TextInputLayout expireDateLayout;

    /**
     * Passed unchanged to the change listener, which must read the typed values through the
     * getters.
     */
    private final ExternalCardSourceItem source;

    private StringCallback<PaymentSourceItem> changeListener;

    /**
     * One instance is shared by all three fields, so any edit sends the same notification.
     */
    private TextWatcher watcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            dispatchChange();
        }
    };

    public CardDetailsInputView(final Context context,
                                final ExternalCardSourceItem source) {
        super(context);

        this.source = source;

        this.initViews(context);
        this.setUpListeners();
    }

    private void initViews(final Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_card_details_input, this);

        this.cardNumberLayout = this.findViewById(R.id.card_number_layout);
        this.secureCodeLayout = this.findViewById(R.id.card_cvc_layout);
        this.expireDateLayout = this.findViewById(R.id.card_expire_layout);
    }

    /**
     * If any layout has no edit text, the method returns before installing anything, so none of
     * the fields get filters, formatting or change notifications.
     */
    private void setUpListeners() {
        if (cardNumberLayout.getEditText() == null) {
            return;
        }
        if (secureCodeLayout.getEditText() == null) {
            return;
        }
        if (expireDateLayout.getEditText() == null) {
            return;
        }

        // The 19 character cap counts all characters, spaces included, while the key listener
        // accepts only digits and spaces.
        cardNumberLayout.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
        cardNumberLayout.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        cardNumberLayout.getEditText().setKeyListener(
                DigitsKeyListener.getInstance("0123456789 ")
        );
        cardNumberLayout.getEditText().addTextChangedListener(
                new CardNumberWatcher(cardNumberLayout.getEditText())
        );
        // The 13 and 19 bounds match the 13 digit minimum that isFormValid checks.
        cardNumberLayout.getEditText().addTextChangedListener(
                new LengthLimitWatcher(cardNumberLayout, 13, 19)
        );
        secureCodeLayout.getEditText().addTextChangedListener(
                new LengthLimitWatcher(secureCodeLayout, 3, 3)
        );
        expireDateLayout.getEditText().addTextChangedListener(
                new ExpiryDateWatcher()
        );
        expireDateLayout.getEditText().addTextChangedListener(
                new LengthLimitWatcher(expireDateLayout, 5, 5)
        );

        // Registered after each field's formatting and length watchers, so it is called after them
        // on each edit.
        cardNumberLayout.getEditText().addTextChangedListener(watcher);
        secureCodeLayout.getEditText().addTextChangedListener(watcher);
        expireDateLayout.getEditText().addTextChangedListener(watcher);
    }

    /**
     * Returns true for any text that is not exactly 5 characters, without touching the error. For
     * 5 characters it marks an error with a single space when the expiry setting is on and the
     * date is past, and clears it otherwise. For example, a 4 character entry returns true and
     * leaves any old error in place.
     */
    private boolean isExpireDateInvalid() {
        final String expireDate = this.expireDateLayout.getEditText().getText().toString();
        final boolean enteredCorrectly = expireDate.length() == 5;

        boolean expiredInPast = true;
        if (enteredCorrectly) {
            expiredInPast = ModuleSettings.isDateExpireEnabled()
                    && DateHelper.isExpired(DateHelper.parseExpiryDate(expireDate));
            InputValidator.showError(this.expireDateLayout, expiredInPast ? " " : null);
        }

        return !enteredCorrectly || expiredInPast;
    }

    /**
     * Sends the source item, not the field values.
     */
    private void dispatchChange() {
        if (this.changeListener != null) {
            this.changeListener.onResult(this.source);
        }
    }

    /**
     * Any missing edit text makes the form invalid.
     */
    public boolean isFormValid() {
        if (cardNumberLayout.getEditText() == null) {
            return false;
        }
        if (secureCodeLayout.getEditText() == null) {
            return false;
        }
        if (expireDateLayout.getEditText() == null) {
            return false;
        }

        // The number length counts its digits. The expiry check comes
        // last, so it runs and updates the error only when the other checks pass.
        return (getCardNumber().length() >= 13
                && secureCodeLayout.getEditText().getText().length() == 3
                && expireDateLayout.getEditText().getText().length() == 5
                && !isExpireDateInvalid());
    }

    /**
     * Each setText fires that field's watchers, including the change listener, so filling in three
     * fields can notify it three times.
     */
    public void fillFields(String cardNumber, String cvc2, String expireDate) {
        this.cardNumberLayout.getEditText().setText(cardNumber);
        this.secureCodeLayout.getEditText().setText(cvc2);
        this.expireDateLayout.getEditText().setText(expireDate);
    }

    /**
     * Removes spaces before returning, so "1234 5678 9012 3456" becomes "1234567890123456".
     */
    public String getCardNumber() {
        String number = cardNumberLayout.getEditText().getText().toString();
        return number.replace(" ", "");
    }

    /**
     * Returned as typed, with no parsing.
     */
    public String getExpireDate() {
        return expireDateLayout.getEditText().getText().toString();
    }

    public String getSecureCode() {
        return secureCodeLayout.getEditText().getText().toString();
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setOnChangeAction(StringCallback<PaymentSourceItem> changeListener) {
        this.changeListener = changeListener;
    }

}
