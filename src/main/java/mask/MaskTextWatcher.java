/*
 * Rewrites an editable text in place so that it follows a fixed mask, and can check a finished
 * value against the same mask. afterTextChanged rebuilds the text on every edit, while matches and
 * getMaxLength only read the mask.
 */
package mask;

import android.text.Editable;

import ru.garvefen.mobilebanksdk.ui.watchers.SimpleTextWatcher;

/**
 * Formats the input by a mask: '9' takes a digit, 'a' a letter, '*' any character; other mask
 * characters are inserted as they are.
 */
public class MaskTextWatcher extends SimpleTextWatcher {

    private final String mask;
    /**
     * Set while this watcher replaces the text itself, so the change event that the replacement
     * fires is ignored.
     */
    private boolean editing;

    public MaskTextWatcher(String mask) {
        this.mask = mask;
    }

    /**
     * Formatted output never exceeds this length, because formatting stops at the end of the mask.
     */
    public int getMaxLength() {
        return mask.length();
    }

    /**
     * Requires an exact length match; for example, mask "99-99" accepts "12-34" but rejects "1234"
     * and "12-3".
     */
    public boolean matches(String value) {
        if (value.length() != mask.length()) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            char m = mask.charAt(i);
            if (isSlot(m) ? !fits(m, value.charAt(i)) : m != value.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editing) {
            return;
        }
        String input = s.toString();
        StringBuilder out = new StringBuilder();
        int i = 0;
        // Walks the mask and the input together and stops when either runs out, so no literal is
        // added after the last typed character. With mask "+7 999" and input "9", the characters
        // "+", "7" and " " are inserted, then "9" fills the first slot, giving "+7 9".
        for (int m = 0; m < mask.length() && i < input.length(); m++) {
            char slot = mask.charAt(m);
            if (isSlot(slot)) {
                // Characters that do not fit the slot are dropped.
                while (i < input.length() && !fits(slot, input.charAt(i))) {
                    i++;
                }
                if (i < input.length()) {
                    out.append(input.charAt(i++));
                }
            } else {
                out.append(slot);
                // A typed literal that equals the mask character is consumed; any other character
                // stays to fill the next slot, so under "99-99" the input "1234" becomes "12-34".
                if (input.charAt(i) == slot) {
                    i++;
                }
            }
        }
        if (!out.toString().equals(input)) {
            // s.replace fires afterTextChanged again, and this flag makes that nested call return
            // early.
            editing = true;
            s.replace(0, s.length(), out);
            editing = false;
        }
    }

    private static boolean isSlot(char m) {
        return m == '9' || m == 'a' || m == '*';
    }

    private static boolean fits(char slot, char c) {
        return slot == '*' || (slot == '9' ? Character.isDigit(c) : Character.isLetter(c));
    }
}
