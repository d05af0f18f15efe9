/*
 * Shows a stored card's brand, name and a field for its security code, and reports edits to a
 * listener. The constructor inflates the layout, then adds a length watcher and a change watcher
 * to the field and sets the card icons and name. Each edit sends the source item to the listener;
 * callers read the code with getSecureCode and check it with isCodeComplete.
 */
package ru.garvefen.module.cards.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import callbacks.StringCallback;
import ru.garvefen.mobilebanksdk.helpers.CardHelper;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.ui.watchers.LengthLimitWatcher;
import ru.garvefen.mobilebanksdk.ui.watchers.SimpleTextWatcher;
import ru.garvefen.module.cards.R;
import ru.garvefen.module.cards.ComplexCardSourceItem;
import ru.garvefen.module.cards.di.CardInflater;

public class SecureCodeView extends FrameLayout {

    private TextInputLayout inputLayout;
    private ImageView cardIcon;
    private ImageView bankIcon;
    private TextView cardNameView;

    private final ComplexCardSourceItem source;
    private StringCallback<PaymentSourceItem> changeListener;
    /**
     * The same length sets the watcher's bounds and the isCodeComplete check, so changing it
     * changes both.
     */
    private final int codeLength = 3;

    private TextWatcher watcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            notifyChange();
        }
    };

    public SecureCodeView(Context context, ComplexCardSourceItem source) {
        super(context);
        this.source = source;
        this.initViews();
        this.setUpViews();
    }

    private void initViews() {
        final LayoutInflater inflater = LayoutInflater.from(this.getContext());
        inflater.inflate(R.layout.view_secure_code, this);
        inputLayout = this.findViewById(R.id.secure_code_input);
        cardIcon = this.findViewById(R.id.card_state_icon);
        bankIcon = this.findViewById(R.id.card_brand_icon);
        cardNameView = this.findViewById(R.id.title);
    }

    private void setUpViews() {
        // Focus is requested on the layout as soon as the view is set up.
        inputLayout.requestFocus();
        inputLayout.getEditText().addTextChangedListener(
                new LengthLimitWatcher(inputLayout, codeLength, codeLength)
        );
        inputLayout.getEditText().addTextChangedListener(watcher);

        // The state icon is hidden, but its image is still chosen from the card's active state.
        cardIcon.setVisibility(GONE);
        int cardIconRes = source.getCard().isStateActive() ? R.drawable.card_active : R.drawable.card_inactive;
        cardIcon.setImageResource(cardIconRes);

        int bankIconRes = CardHelper.getCardBrandRes(this.source.getCard());
        this.bankIcon.setImageResource(bankIconRes);

        this.cardNameView.setText(CardInflater.buildCardName(source.getCard()));
    }

    /**
     * Sends the source item, not the typed code.
     */
    private void notifyChange() {
        if (changeListener != null) {
            changeListener.onResult(source);
        }
    }

    /**
     * True only for exactly three characters.
     */
    public boolean isCodeComplete() {
        return inputLayout.getEditText().getText().length() == codeLength;
    }

    public String getSecureCode() {
        return inputLayout.getEditText().getText().toString();
    }

    public void setOnChangeAction(StringCallback<PaymentSourceItem> changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * setText fires the field's watchers, so the change listener is notified as well.
     */
    public void setSecureCode(String secureCode) {
        inputLayout.getEditText().setText(secureCode);
    }
}
