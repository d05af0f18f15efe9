/*
 * Caps a field at 8 characters with a numeric keyboard and checks that a value is exactly 8
 * digits. Length and digit rules are reported separately, so "12a" gets both messages; null or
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

public class EightDigitValidator implements TextInputValidator {
    private final Pattern DIGITS_PATTERN = Pattern.compile("\\d*");
    /**
     * Shared by the input filter and the length message, so both stay at 8.
     */
    public static final int LENGTH = 8;

    @Override
    public void configureInput(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    public List<String> validate(Context context, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }

        List<String> errors = new ArrayList<>();

        if (value.length() != LENGTH) {
            errors.add(String.format(context.getString(R.string.error_length), LENGTH));
        }

        if (!DIGITS_PATTERN.matcher(value).matches()) {
            errors.add(context.getString(R.string.error_digits_only));
        }

        return errors;
    }
}
