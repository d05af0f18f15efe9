/*
 * Phone-number input that exposes its text with everything except '+' and digits stripped, and the
 * length of that text.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A phone number field; the normalized text is the typed number with the separators removed.
 */
public class PhoneNumberEditText extends CustomEditText {

    public PhoneNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharSequence getNormalizeText() {
        // Example: "+7 (900) 000-00-00" becomes "+79000000000", length 12.
        return getText().toString().replaceAll("[^+\\d]", "");
    }

    public int getLength() {
        return getNormalizeText().length();
    }
}
