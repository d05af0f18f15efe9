/*
 * Lays an amount field and a currency Spinner side by side, with the field taking whatever width
 * the spinner leaves. The chosen code lives in currency, updated by setSelectedCurrency and by the
 * spinner's selection listener, and getMoney combines it with the parsed amount. setAdapter and
 * setSelectedCurrency may come in either order, since each re-applies the remembered code.
 */
package ru.garvefen.mobilebanksdk.ui.views.amount;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Collections;

import ru.garvefen.mobilebanksdk.DI.capabilities.CapabilitiesManager;
import ru.garvefen.mobilebanksdk.dto.item.Currency;
import ru.garvefen.mobilebanksdk.helpers.AmountFormatter;
import ru.garvefen.mobilebanksdk.helpers.Money;
import ru.garvefen.mobilebanksdk.ui.views.AmountEditText;
import ru.garvefen.mobilebanksdk.ui.watchers.DecimalPlacesWatcher;

/**
 * An amount field with a currency picker beside it. Without an adapter, or for a currency the
 * adapter lacks, the picker shows just the selected currency.
 */
public class AmountCurrencyEditText extends LinearLayout {
    private final AmountEditText amountEdit;
    private final Spinner currencySpinner;
    private CurrencyAdapter adapter;
    private String currency;

    public AmountCurrencyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        amountEdit = new AmountEditText(context);
        amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Width 0 with weight 1 gives the field all the space the spinner does not use.
        addView(amountEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        currencySpinner = new Spinner(context);
        currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because CurrencyAdapter items are code strings.
                currency = (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        addView(currencySpinner);
    }

    /**
     * Amounts take at most two fraction digits.
     */
    public void initialize() {
        // Each call adds another watcher, so call it once per view.
        amountEdit.addTextChangedListener(new DecimalPlacesWatcher(2));
    }

    public void setAdapter(CurrencyAdapter adapter) {
        this.adapter = adapter;
        currencySpinner.setAdapter(adapter);
        // A code chosen before the adapter arrived is selected again, or shown alone if the
        // adapter lacks it.
        if (currency != null) {
            setSelectedCurrency(currency);
        }
    }

    public void setSelectedCurrency(String currency) {
        this.currency = currency;
        int index = adapter != null ? adapter.indexOf(currency) : -1;
        if (index >= 0) {
            // The full adapter is set again because an earlier unknown code may have replaced it
            // with a one-item list.
            currencySpinner.setAdapter(adapter);
            currencySpinner.setSelection(index);
        } else if (currency != null) {
            // The spinner then offers only this code; a later call with a listed code brings the
            // full list back.
            currencySpinner.setAdapter(new CurrencyAdapter(Collections.singletonList(currency)));
        }
    }

    public void setCurrencyEditable(boolean editable) {
        currencySpinner.setEnabled(editable);
    }

    public void setAmount(String amount) {
        amountEdit.setText(amount);
    }

    public void reset() {
        // Only the amount is cleared; the chosen currency stays.
        amountEdit.setText("");
    }

    /**
     * A code that the server doesn't list, such as the accounts' RUR, is kept with two fraction
     * digits, so the amount still names its currency.
     */
    public Money getMoney() {
        // When no code is chosen, served is passed on exactly as the lookup returned it.
        Currency served = CapabilitiesManager.getInstance().findCurrency(currency);
        return new Money(AmountFormatter.parseAmount(amountEdit.getText().toString()),
                served != null || currency == null ? served : Currency.Companion.newInstance(currency, 2));
    }

    public boolean isValid() {
        // Only a strictly positive parsed amount counts; zero or a negative amount fails.
        return AmountFormatter.parseAmount(amountEdit.getText().toString()).signum() > 0;
    }

    public void addAmountWatcher(TextWatcher watcher) {
        amountEdit.addTextChangedListener(watcher);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        amountEdit.setOnEditorActionListener(listener);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // Listeners go to the inner field, so they receive focus changes of the amount field
        // rather than of this layout.
        amountEdit.setOnFocusChangeListener(listener);
    }
}
