/*
 * Optionally caps a field's length and checks a minimum length. A minLength of 1 acts as a
 * required check with the required message, larger minimums give the length message, and 0 turns
 * the check off. The no-argument constructor therefore gives a required field with no cap.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.validators;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;

public class MinLengthValidator implements TextInputValidator {
    private int minLength;
    private int maxLength;

    public MinLengthValidator() {
        this(1, 0);
    }

    public MinLengthValidator(int minLength) {
        this(minLength, 0);
    }

    public MinLengthValidator(int minLength, int maxLength) {
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    @Override
    public void configureInput(EditText editText) {
        // maxLength 0 means no cap, and the field's existing filters stay in place.
        if (maxLength != 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    @Override
    public List<String> validate(Context context, String value) {
        // Null passes here; only an empty string fails the required check.
        if (value == null) {
            return null;
        }

        if (minLength == 0) {
            return null;
        }

        if (minLength == 1) {
            if (value.length() <= 0) {
                return Collections.singletonList(context.getString(R.string.error_required));
            }
        } else {
            if (value.length() < minLength) {
                return Collections.singletonList(String.format(context.getString(R.string.error_length), minLength));
            }
        }
        return null;
    }
}
