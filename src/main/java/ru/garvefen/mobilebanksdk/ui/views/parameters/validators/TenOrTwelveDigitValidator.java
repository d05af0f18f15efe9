/*
 * Caps a numeric field at 12 characters and accepts a 10- or 12-digit number not starting with
 * "00" whose check digits match. Format errors are collected first. Only a value with none of them
 * goes to the checksum, which is TaxIdValidator's for 10 digits or TwelveDigitValidator's for 12,
 * chosen by length.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.validators;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;

public class TenOrTwelveDigitValidator implements TextInputValidator {
    @Override
    public void configureInput(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    public List<String> validate(Context context, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }

        List<String> errors = new ArrayList<>();

        if (value.length() != 10 && value.length() != 12) {
            // 11 digits, or fewer than 10, fail here.
            errors.add(String.format(context.getString(R.string.error_length_ten_or_twelve), 10, 12));
        }

        // Uses TwelveDigitValidator's whole-string digit pattern.
        if (!TwelveDigitValidator.DIGITS_PATTERN.matcher(value).matches()) {
            errors.add(context.getString(R.string.error_digits_only));
        }

        if (value.startsWith("00")) {
            errors.add(context.getString(R.string.error_leading_zeros));
        }

        if (errors.isEmpty()) {
            boolean checkChecksum;
            switch (value.length()) {
                case TaxIdValidator.LENGTH:
                    checkChecksum = TaxIdValidator.checkChecksum(value);
                    break;

                case TwelveDigitValidator.LENGTH:
                    checkChecksum = TwelveDigitValidator.checkChecksum(value);
                    break;

                // Only lengths 10 and 12 reach the switch, so this branch just completes the
                // assignment.
                default:
                    checkChecksum = true;
                    break;
            }

            if (!checkChecksum) {
                errors.add(context.getString(R.string.error_checksum));
            }
        }

        return errors;
    }
}
