/*
 * Editable amount-and-currency field. The constructor configures the AmountCurrencyEditText from
 * the spec's money options, then applies an optional default value, then reports every amount text
 * change to the listener. getValue turns the editor's current money into a Money holding a double
 * amount and a currency code. Emptiness and validity both rest on the editor's own isValid check,
 * and validity is waived for fields that are not required.
 */
package ru.garvefen.mobilebanksdk.ui.stepfields;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.Money;
import ru.garvefen.mobilebanksdk.ui.views.amount.AmountCurrencyEditText;
import ru.garvefen.mobilebanksdk.ui.views.amount.CurrencyAdapter;

import formfields.AmountFieldSpec;

public class AmountStepField extends BaseStepField {

    private AmountCurrencyEditText amountEdit;
    private AmountFieldSpec model;

    public AmountStepField(Context context, AmountFieldSpec model) {
        super(context, model);
        this.model = model;

        inflateContent(R.layout.step_field_amount);
        amountEdit = (AmountCurrencyEditText) rootView.findViewById(R.id.amount_input);

        amountEdit.setAdapter(new CurrencyAdapter(model.moneyOpts.getAvailableCurrenciesAsList()));
        // The option default is set first so that a well-formed default value can override it
        // below.
        amountEdit.setSelectedCurrency(model.moneyOpts.getDefaultCurrency());
        amountEdit.setCurrencyEditable(model.moneyOpts.isCurrencyEditable());
        // default value has the form "<amount> <currency>"
        if (model.defaultValue != null && !model.defaultValue.isEmpty()) {
            // A default such as "150 USD" splits into two parts and sets both the amount and the
            // currency. Any other shape is ignored and the option currency stays: "150" alone
            // gives one part, and "1 500 USD" gives three.
            String[] defaultValue = model.defaultValue.split(" ");
            if (defaultValue.length == 2) {
                amountEdit.setAmount(defaultValue[0]);
                amountEdit.setSelectedCurrency(defaultValue[1]);
            }
        }
        amountEdit.addAmountWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onFieldChanged(AmountStepField.this);
                }
            }
        });
    }

    @Override
    public Object getValue() {
        // getMoney is read twice, once for the amount and once for the currency, and the amount is
        // narrowed to a double.
        return new Money(amountEdit.getMoney().getAmount().doubleValue(), amountEdit.getMoney().getCurrencyCode());
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public boolean isEmpty() {
        // An editor that fails its own validity check counts as empty, so an invalid amount and a
        // blank one look the same to callers.
        return !amountEdit.isValid();
    }

    @Override
    public boolean isValid() {
        return !model.required || amountEdit.isValid();
    }
}
