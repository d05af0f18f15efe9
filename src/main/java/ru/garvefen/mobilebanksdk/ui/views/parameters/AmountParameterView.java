/*
 * Edits a money parameter stored as one string: an amount and a currency code separated by a
 * space. initView builds the amount-and-currency field from the parameter's money options, fills
 * it from the stored value and reports edits to the change listener. getEditedValue writes back
 * the same two-part format. Before initView runs the field is null, and validity and both value
 * getters fall back to the stored string.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ItemParam;
import ru.garvefen.mobilebanksdk.helpers.AmountFormatter;
import ru.garvefen.mobilebanksdk.ui.views.amount.AmountCurrencyEditText;
import ru.garvefen.mobilebanksdk.ui.views.amount.CurrencyAdapter;

public class AmountParameterView extends ParameterView {
    private AmountCurrencyEditText amountField;

    public AmountParameterView(Context context, ItemParam param, boolean isDoc) {
        super(context, param, null, null, isDoc);
    }

    @Override
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_parameter_amount, this);

        amountField = findViewById(R.id.parameter_amount);

        // The currency list, default selection and editability come from the parameter's money
        // options; the default is overridden below if the stored value names a currency.
        amountField.setAdapter(new CurrencyAdapter(getParameter().getMoneyOpts().getAvailableCurrenciesAsList()));
        amountField.setSelectedCurrency(getParameter().getMoneyOpts().getDefaultCurrency());

        amountField.setCurrencyEditable(getParameter().getMoneyOpts().isCurrencyEditable());

        if (getParameter().getValue() != null && !getParameter().getValue().isEmpty()) {
            // For example "150.00 USD" splits into "150.00" and "USD"; any value that does not
            // split into exactly two parts is ignored, and the field keeps the default currency.
            String[] parts = getParameter().getValue().split(" ");
            if (parts.length == 2) {
                amountField.setAmount(parts[0]);
                amountField.setSelectedCurrency(parts[1]);
            }
        }

        amountField.addAmountWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (changeListener != null) {
                    changeListener.onParameterChanged(AmountParameterView.this);
                }
            }
        });
    }

    @Override
    public boolean isValid() {
        if (amountField == null) {
            return getParameter().getValue() != null && !getParameter().getValue().isEmpty();
        }
        return amountField.isValid();
    }

    @Override
    public String getEditedValue() {
        if (amountField == null) {
            return getParameter().getValue();
        }
        // Written as amount, space, currency code, which is the form initView parses, so a saved
        // value round-trips.
        return String.format("%s %s", amountField.getMoney().getAmount().toString(),
            amountField.getMoney().getCurrencyCode());
    }

    @Override
    public String getUserRepresentationValue() {
        if (amountField == null) {
            if (getParameter().getValue() != null && !getParameter().getValue().isEmpty()) {
                String[] parts = getParameter().getValue().split(" ");
                if (parts.length == 2) {
                    // Unlike the edited value, this replaces the currency code with its name from
                    // AmountFormatter; null is returned when the stored value is empty or not two
                    // parts.
                    return String.format("%s %s", parts[0],
                        AmountFormatter.currencyName(getContext(), parts[1]));
                }
            }
            return null;
        }
        return String.format("%s %s", amountField.getMoney().getAmount().toString(),
            AmountFormatter.currencyName(getContext(), amountField.getMoney().getCurrencyCode()));
    }
}
