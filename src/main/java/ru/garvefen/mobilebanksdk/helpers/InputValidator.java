/*
 * Checks the text in Material TextInputLayout fields and shows or clears their error line. Length
 * checks go through getInputLength, which measures phone fields by their own length, card fields
 * without spaces and other fields by raw text. isWithinRange then applies the bounds: 0/0 means
 * any non-empty input, and max 0 means no upper bound. validateRange and validateAmount choose
 * either null or a message and pass it to showError, which resets the error before setting a new,
 * opposite-aligned one.
 */
package ru.garvefen.mobilebanksdk.helpers;

import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.ui.views.CardNumberEditText;
import ru.garvefen.mobilebanksdk.ui.views.PhoneNumberEditText;

public class InputValidator {

    /**
     * Builds the counter text shown under a field that failed the range check, either "length /
     * max" or "length / min"; with no range set, it holds the generic error only for empty input.
     */
    public static SpannableStringBuilder buildRangeMessage(
            TextInputLayout layout, int min, int max) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int length = getInputLength(layout);
        if (isRangeUnset(min, max)) {
            // With no range, only empty input fails, so only then is the message added; otherwise
            // the builder stays empty.
            if (length == 0) {
                builder.append(layout.getResources().getString(R.string.inputError));
            }
        } else {
            // Example: min 3, max 10 and 12 characters give "12 / 10"; 2 characters fail this test
            // and fall through to give "2 / 3".
            if (length >= min && (length <= max || max > 0)) {
                builder.append(String.valueOf(length)).append(" / ").append(String.valueOf(max));
            } else if (length < min) {
                builder.append(String.valueOf(length)).append(" / ").append(String.valueOf(min));
            }
        }
        return builder;
    }

    /**
     * Returns false when the layout or its EditText is missing; otherwise the field text must
     * parse to a value above zero.
     */
    public static boolean isAmountPositive(TextInputLayout layout) {
        if (layout == null || layout.getEditText() == null) {
            return false;
        }
        return isPositiveNumber(layout.getEditText().getText().toString());
    }

    /**
     * Parsing uses BigDecimal, so "0.00" and "-5" fail while "0.01" passes; text such as "1,5" or
     * " 5" is caught and returns false.
     */
    public static boolean isPositiveNumber(String number) {
        if (number == null || number.isEmpty()) {
            return false;
        }
        try {
            BigDecimal amount = new BigDecimal(number);
            return amount.compareTo(BigDecimal.ZERO) > 0;
        } catch (NumberFormatException e) {
            new StringBuilder().append("NumberFormatException ").append(number);
            return false;
        }
    }

    /**
     * One shared span puts error text on the side opposite the text direction, which is the right
     * edge in left-to-right layouts.
     */
    private static final AlignmentSpan oppositeAlignmentSpan = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE);
    /**
     * Example: min 2 and max 4 accept lengths 2, 3 and 4, while min 2 with max 0 accepts any
     * length from 2 up.
     */
    public static boolean isWithinRange(int length, int min, int max) {
        if (isRangeUnset(min, max)) {
            return length > 0;
        } else if (max == 0) {
            return length >= min;
        } else {
            return length >= min && length <= max;
        }
    }

    public static boolean isLengthInRange(TextInputLayout layout, int min, int max) {
        return isWithinRange(getInputLength(layout), min, max);
    }

    public static boolean isRangeUnset(int min, int max) {
        return min == 0 && max == 0;
    }

    public enum ValidationType {
        AMOUNT
    }

    public static void showError(TextInputLayout layout, CharSequence text) {
        if (layout == null || layout.getEditText() == null) {
            return;
        }
        // Clearing first removes the earlier message, so a null or empty text leaves the field
        // with no error shown.
        layout.setErrorEnabled(false);
        layout.setError(null);
        if (!TextUtils.isEmpty(text)) {
            SpannableStringBuilder formattedText = new SpannableStringBuilder().append(text);
            formattedText.setSpan(oppositeAlignmentSpan, 0, formattedText.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            layout.setErrorEnabled(true);
            layout.setError(formattedText);
        }
    }

    /**
     * Expects a non-null layout with an EditText; validateRange checks this before calling.
     */
    private static int getInputLength(TextInputLayout layout) {
        EditText editText = layout.getEditText();
        if (editText instanceof PhoneNumberEditText) {
            return ((PhoneNumberEditText) editText).getLength();
        } else if (editText instanceof CardNumberEditText) {
            // Grouping spaces are dropped, so "1234 5678" counts as 8.
            return editText.getText().toString().replace(" ", "").length();
        }
        return editText.getText().length();
    }

    public static void validateRange(TextInputLayout layout, int min, int max) {
        if (layout == null || layout.getEditText() == null) {
            return;
        }
        // The message is built only when the length fails, so buildRangeMessage sees only
        // out-of-range lengths.
        showError(layout, isLengthInRange(layout, min, max) ? null : buildRangeMessage(layout, min, max));
    }

    public static void validateAmount(TextInputLayout layout, ValidationType type) {
        // Does nothing for any type other than AMOUNT.
        if (layout == null || layout.getEditText() == null || type != ValidationType.AMOUNT) {
            return;
        }
        showError(layout, isAmountPositive(layout) ? null : layout.getResources().getText(R.string.inputError));
    }
}
