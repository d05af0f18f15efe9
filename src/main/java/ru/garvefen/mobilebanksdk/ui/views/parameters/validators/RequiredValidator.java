/*
 * Fails only on null, with one required message; any non-null value, including an empty string,
 * passes with null.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.validators;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;

public class RequiredValidator<T> implements Validator<T> {

    @Override
    public List<String> validate(Context context, T value) {
        if (value == null) {
            return Collections.singletonList(context.getString(R.string.error_required));
        }
        return null;
    }
}
