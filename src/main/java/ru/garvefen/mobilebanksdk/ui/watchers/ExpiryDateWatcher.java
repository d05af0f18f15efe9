/*
 * Forwards every event to a delegate watcher, by default a MaskTextWatcher with "99/99". After the
 * delegate's afterTextChanged, the first two characters are checked as a month from 1 to 12. The
 * updating flag makes the edits done by the delegate and by the trim skip re-entry.
 */
package ru.garvefen.mobilebanksdk.ui.watchers;

import android.text.Editable;
import android.text.TextWatcher;

import mask.MaskTextWatcher;

/**
 * Passes events to a delegate watcher and cuts the input when its first two
 * characters are not a month from 1 to 12.
 */
public final class ExpiryDateWatcher implements TextWatcher {

    private final TextWatcher delegate;
    
    private boolean updating;

    public ExpiryDateWatcher() {
        this(new MaskTextWatcher("99/99"));
    }

    public ExpiryDateWatcher(TextWatcher delegate) {
        this.delegate = delegate;
    }

    private boolean isValidMonth(String string) {
        int value = -1;
        // Text that is not a number gives null, so value stays -1 and fails the range check.
        final Integer month = kotlin.text.StringsKt.toIntOrNull(string);
        
        if (month != null) {
            value = month.intValue();
        }
        
        return (1 <= value) && (value < 13);
    }

    public final void trimInvalidMonth(Editable s) {
        // Fewer than two characters cannot form a month yet, so they are left alone.
        if (s.length() < 2) {
            return;
        }
        
        final String month = s.subSequence(0, 2).toString();
        
        if (!isValidMonth(month)) {
            // Only the first character is kept: "13/2" becomes "1", and "00" becomes "0".
            s.delete(1, s.length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.delegate.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.delegate.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if ((s != null) && (!updating)) {
            this.updating = true;
            this.delegate.afterTextChanged(s);
            this.trimInvalidMonth(s);
            this.updating = false;
        }
    }
}
