/*
 * Caps a numeric field at 11 characters and accepts values of exactly 8 or 11 digits that are not
 * all zeros. Each failed rule adds its own message, so one value can collect several; null or
 * empty returns null and a valid value an empty list.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.validators;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import ru.garvefen.mobilebanksdk.R;

public class EightOrElevenDigitValidator implements TextInputValidator {
    private final Pattern DIGITS_PATTERN = Pattern.compile("\\d*");
    /**
     * Whole-string match on exactly 8 zeros or 11 or more, so "00000000000" fails while
     * "00000000001" passes this rule.
     */
    private final Pattern ZEROS_PATTERN = Pattern.compile("(0{8})|(0{11,})");
    private final int minLength = 8;
    private final int maxLength = 11;

    @Override
    public void configureInput(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    public List<String> validate(Context context, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }

        List<String> errors = new ArrayList<>();

        // Lengths 9 and 10 fail here; the message is formatted with 8 and 11 as its two arguments.
        if (value.length() != minLength && value.length() != maxLength) {
            errors.add(String.format(context.getString(R.string.error_length_eight_or_eleven), minLength, maxLength));
        }

        if (!DIGITS_PATTERN.matcher(value).matches()) {
            errors.add(context.getString(R.string.error_digits_only));
        }
        if (ZEROS_PATTERN.matcher(value).matches()) {
            errors.add(context.getString(R.string.error_all_zeros));
        }

        return errors;
    }
}
