/*
 * Caps a numeric field at 12 characters and checks a 12-digit number carrying two weighted check
 * digits, at indexes 10 and 11. Length, digit and leading-zero errors are collected first, and the
 * checksum runs only when none apply, since it reads all twelve digits. TenOrTwelveDigitValidator
 * reuses DIGITS_PATTERN, LENGTH and checkChecksum.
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

public class TwelveDigitValidator implements TextInputValidator {
    static final Pattern DIGITS_PATTERN = Pattern.compile("\\d*");
    static final int LENGTH = 12;
    /**
     * Eleven weights: the check at index 10 uses the last ten, and the check at index 11 uses all
     * eleven.
     */
    private static final int[] WEIGHTS = {3, 7, 2, 4, 10, 3, 5, 9, 4, 6, 8};

    /**
     * Verifies both check digits of a 12-digit number.
     */
    static boolean checkChecksum(String number) {
        int[] v = new int[LENGTH];

        for (int i = 0; i < LENGTH; i++) {
            v[i] = Character.digit(number.charAt(i), 10);
        }

        // define check digit N11 (s = 1) and N12 (s = 0)
        for (int s = 1; s >= 0; s--) {
            // s = 1 checks index 10 over digits 0 to 9 with weights from WEIGHTS[1]; s = 0 then
            // checks index 11 over digits 0 to 10, so the first check digit counts in the second
            // sum.
            int checkIndex = WEIGHTS.length - s;
            int checksum = 0;

            for (int i = 0; i < checkIndex; i++) {
                int weightIndex = i + s;
                int d = v[i] * WEIGHTS[weightIndex];
                checksum += d;
            }
            // A sum of 130 gives 130 mod 11 = 9, so the digit must be 9; a remainder of 10 gives
            // 0.
            checksum = (checksum % 11) % 10;

            // Stops at the first mismatch, so a wrong digit at index 10 fails before index 11 is
            // looked at.
            if (v[checkIndex] != checksum) {
                return false;
            }
        }

        return true;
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

        // Guard ensures checkChecksum sees exactly twelve digits, so charAt cannot run past a
        // short string.
        if (errors.isEmpty()) {
            if (!checkChecksum(value)) {
                errors.add(context.getString(R.string.error_checksum));
            }
        }

        return errors;
    }
}
