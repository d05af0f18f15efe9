package ru.garvefen.mobilebank.android.common;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.text.DecimalFormatSymbols;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {
    private EditText editText;
    private int maxDigits ;
    private int maxDecimals ;
    public DecimalInputFilter(){
        maxDigits = 15;maxDecimals =2;
    }


    /**
     * Digits, then optionally a '.' with at most two digits: "12", "12." and "12.34" pass;
     * "12.345", ".5" and "" fail.
     */
    private  String decimalPattern(){


        final char decimalSeparator = new DecimalFormatSymbols().getDecimalSeparator();

        final String thousRep = String.valueOf(decimalSeparator);
        // only '.' is accepted as the separator, whatever the locale
        String Pattern = "[0-9]+([.]{1}||[.]{1}[0-9]{1,2})?";
        return Pattern;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // The new text is tested as it will be after the edit replaces dstart..dend.
        String newString = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        // Returning "" rejects the edit; null keeps it as typed.
        if (!Pattern.matches(decimalPattern(), newString)) return "";
        return null;
    }
}
