/*
 * Sets a numeric keyboard on a field and checks that a non-empty value contains only digits. Null
 * or empty input returns null, while any other value returns a list, empty when valid.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.validators;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import ru.garvefen.mobilebanksdk.R;

public class DigitsOnlyValidator implements TextInputValidator {
    /**
     * Matched against the whole string, so "12a" fails and any run of digits passes.
     */
    private final Pattern DIGITS_PATTERN = Pattern.compile("\\d*");

    @Override
    public void configureInput(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    public List<String> validate(Context context, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }

        List<String> errors = new ArrayList<>();

        if (!DIGITS_PATTERN.matcher(value).matches()) {
            errors.add(context.getString(R.string.error_digits_only));
        }

        return errors;
    }
}
