/*
 * Applies TwentyDigitValidator's checks and then adds a prefix error when the value does not start
 * with 153; null or empty input returns null, meaning no errors.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.validators;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;

public class Account153Validator extends TwentyDigitValidator {
    @Override
    public List<String> validate(Context context, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }

        List<String> errors = super.validate(context, value);
        if (errors == null) {
            errors = new ArrayList<>();
        }

        if (!value.startsWith("153")) {
            errors.add(context.getString(R.string.error_account_prefix));
        }

        return errors;
    }
}
