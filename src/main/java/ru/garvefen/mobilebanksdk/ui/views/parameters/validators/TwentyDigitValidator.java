/*
 * Caps a numeric field at 20 characters and checks that a value is 20 digits and not all zeros.
 * Each failed rule adds its own message; null or empty returns null and a valid value an empty
 * list, which Account153Validator extends.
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

public class TwentyDigitValidator implements TextInputValidator {
    private final Pattern DIGITS_PATTERN = Pattern.compile("\\d*");
    /**
     * Matches 20 or more zeros. LENGTH is static, so it already holds 20 here even though it is
     * declared below.
     */
    private final Pattern ZEROS_PATTERN = Pattern.compile("0{" + LENGTH + ",}");
    public static final int LENGTH = 20;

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

        if (ZEROS_PATTERN.matcher(value).matches()) {
            errors.add(context.getString(R.string.error_all_zeros));
        }

        return errors;
    }
}
