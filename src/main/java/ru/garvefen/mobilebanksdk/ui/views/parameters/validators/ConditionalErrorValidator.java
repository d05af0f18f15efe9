package ru.garvefen.mobilebanksdk.ui.views.parameters.validators;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * Returns the error message when the validator is required, the expected value is true
 * and the given value is false.
 */
public class ConditionalErrorValidator implements Validator<Boolean> {
    private final boolean required;
    private final boolean expectedValue;
    private String message;

    /**
     * Creates new validator with required paramenter specified
     * @param required is parameter required or not
     * @param expectedValueText text representation of boolean value
     * @param message error message to set
     */
    public ConditionalErrorValidator(boolean required, String expectedValueText, String message) {
        this.required = required;
        // Boolean.valueOf is true only for "true" in any letter case. Any other text, or null,
        // gives false.
        this.expectedValue = Boolean.valueOf(expectedValueText);
        this.message = message;
    }

    @Override
    public List<String> validate(Context context, Boolean value) {
        // The value is unboxed only when both required and expectedValue are true. Otherwise the
        // result is null without reading it.
        return required && expectedValue && !value ? Collections.singletonList(message) : null;
    }

}
