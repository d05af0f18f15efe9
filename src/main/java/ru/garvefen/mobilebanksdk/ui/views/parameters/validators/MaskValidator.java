/*
 * Applies a MaskTextWatcher built from the given mask to a field and checks values against that
 * same mask. Every field configured through one validator gets that single watcher instance.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.validators;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import java.util.List;

import mask.MaskTextWatcher;
import ru.garvefen.mobilebanksdk.R;

/**
 * @see MaskTextWatcher
 */
public final class MaskValidator implements TextInputValidator {
    private final MaskTextWatcher watcher;

    public MaskValidator(String mask) {
        watcher = new MaskTextWatcher(mask);
    }

    @Override
    public void configureInput(EditText editText) {
        editText.addTextChangedListener(watcher);

        int length = watcher.getMaxLength();
        // A max length of 0 leaves the field's filters as they are instead of capping input at
        // zero characters.
        if (length != 0) {
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
        }
    }

    @Override
    public List<String> validate(Context context, String value) {
        // Null, empty or matching values return null; any other value gets one mismatch message.
        if (value == null || value.length() == 0 || watcher.matches(value)) {
            return null;
        }

        String string = context.getString(R.string.error_mask_mismatch);

        return kotlin.collections.CollectionsKt.listOf(new String[] { string });
    }
}
