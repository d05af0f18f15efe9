/*
 * Sets up a card number field and checks that its digit count, ignoring spaces, reaches a minimum
 * that depends on the current bank flavor.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.validators;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.ui.watchers.CardNumberWatcher;

public class CardNumberValidator implements TextInputValidator {
    @Override
    public void configureInput(EditText editText) {
        // 23 caps the raw text including spaces, which the key listener allows alongside digits.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(23)});
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setKeyListener(DigitsKeyListener.getInstance("0123456789 "));
        editText.addTextChangedListener(new CardNumberWatcher(editText));
    }

    @Override
    public List<String> validate(Context context, String cardNumberText) {
        if (cardNumberText == null || cardNumberText.isEmpty()) {
            return null;
        }

        // 16 for the BOA flavor, 13 otherwise; "1234 5678 9012" has 12 digits and fails under
        // either.
        int minimumLength = BankFlavor.detectCurrent() == BankFlavor.BOA ? 16 : 13;
        int inputLength = cardNumberText.replace(" ", "").length();
        if(inputLength < minimumLength) {
            return Collections.singletonList(String.format(context.getString(R.string.error_length), minimumLength));
        }
        return null;
    }
}
