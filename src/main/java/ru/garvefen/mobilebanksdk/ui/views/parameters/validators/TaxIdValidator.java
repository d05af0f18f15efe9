/*
 * Caps a numeric field at 10 characters and checks a 10-digit number whose last digit is a
 * weighted check digit. Format rules run first, and the checksum is computed only when all of them
 * pass, because it reads exactly ten digit characters. TenOrTwelveDigitValidator reuses
 * checkChecksum and LENGTH.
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

/**
 * A validator for a 10-digit number with a check digit.
 */
public class TaxIdValidator implements TextInputValidator {
    private final Pattern DIGITS_PATTERN = Pattern.compile("\\d*");
    /**
     * Weights for positions 0 to 8; the last entry is never read, since the loop stops before
     * CHECK_INDEX.
     */
    private static final int[] WEIGHTS = {2, 4, 10, 3, 5, 9, 4, 6, 8, 0};
    private static final int CHECK_INDEX = 9;
    static final int LENGTH = 10;

    /**
     * Calculates checksum and compares it with last digit of tax ID.
     */
    static boolean checkChecksum(String number) {
        int sum = 0;
        for (int i = 0; i < CHECK_INDEX; i++) {
            sum += WEIGHTS[i] * Character.digit(number.charAt(i), 10);
        }

        // Sum mod 11, then mod 10, so a remainder of 10 becomes 0. For "1234567890" the sum is
        // 279, 279 mod 11 is 4, so the last digit must be 4 and this value fails.
        int checksum = sum % 11 % 10;
        int inputChecksum = Character.digit(number.charAt(CHECK_INDEX), 10);

        return inputChecksum == checksum;
    }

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

        if (value.startsWith("00")) {
            errors.add(context.getString(R.string.error_leading_zeros));
        }

        // Reached only with exactly ten digits, so charAt cannot run past the end.
        if (errors.isEmpty() && !checkChecksum(value)) {
            errors.add(context.getString(R.string.error_checksum));
        }

        return errors;
    }
}
