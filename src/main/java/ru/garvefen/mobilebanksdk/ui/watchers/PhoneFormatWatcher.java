package ru.garvefen.mobilebanksdk.ui.watchers;

import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputFilter;

/**
 * Телефонная разметка для некоторых банков.
 */
class PhoneFormatWatcher extends PhoneNumberFormattingTextWatcher {

    /**
     * Количество цифр для короткого номера телефона.
     */
    private int shortNumberLength = 11;

    /**
     * Количество цифр для длинного номера телефона.
     */
    private int longNumberLength = 15;

    /**
     * Флаг редактирования текста внутри самого обработчика.
     */
    private boolean editing = false;

    /**
     * Максимальное количество символов для ввода.
     */
    private int maxDigits = -1;

    /**
     * Создать {@link TextWatcher} для телефона c учетом максимальной длины.
     *
     * @param maxDigits Максимальное количество символов для ввода.
     */
    PhoneFormatWatcher(int maxDigits) {
        // A value of zero or less keeps the country-based limits in afterTextChanged.
        this.maxDigits = maxDigits;
    }

    /**
     * Создать {@link TextWatcher} для телефона.
     */
    PhoneFormatWatcher() {
    }

    /**
     * Уменшить до количества цифр.
     *
     * @param s              Текст.
     * @param maxDigitsCount Максимальное количество цифр.
     * @return Был ли изменен текст.
     */
    private boolean truncateToDigits(Editable s, int maxDigitsCount) {
        boolean changed = false;

        int digitsCount = 0;
        int eraseStartIndex = 0;
        // eraseStartIndex keeps moving while the digit count equals the limit, so separators right
        // after the last allowed digit stay. With a limit of 3, "123-45" becomes "123-".
        for (int i = 0; i < s.length(); i++) {
            char currChar = s.charAt(i);
            if (currChar >= '0' && currChar <= '9') {
                digitsCount++;
            }
            if (digitsCount == maxDigitsCount) {
                eraseStartIndex = i + 1;
            }
        }
        // Zero means the limit was never reached, so nothing is cut. Reaching the limit reports
        // true even when no characters follow it.
        if (eraseStartIndex > 0) {
            // The flag makes the nested afterTextChanged call caused by replace return at once.
            editing = true;
            s.replace(eraseStartIndex, s.length(), "");
            editing = false;
            changed = true;
        }

        return changed;
    }

    @Override
    public synchronized void afterTextChanged(Editable s) {
        // Защита от рекурсии при редактировании внутри.
        if (editing) return;

        boolean filterWasSet = false;

        // Here s.length() counts every character, separators included, while the cut counts only
        // digits.
        if (maxDigits > 0) {
            if (maxDigits > 0 && s.length() > maxDigits) {
                filterWasSet = truncateToDigits(s, maxDigits);
            }
            else {
                s.setFilters(new InputFilter[]{});
            }
        }
        else {
            // Ограничение максимальной длины, если началось с 8 или +7,
            // то номер телефона считаем таким же как у 8.
            if (s.length() > shortNumberLength && (s.charAt(0) == '8' || (s.charAt(0) == '+' && s.charAt(1) == '7'))) {
                // Numbers starting with 8 or +7 keep at most 11 digits. The length check runs
                // first, so charAt(1) is in range.
                filterWasSet = truncateToDigits(s, shortNumberLength);
            }
            // Иначе ограничение по длинному номеру телефона.
            else if (s.length() > longNumberLength) {
                filterWasSet = truncateToDigits(s, longNumberLength);
            }
            else {
                s.setFilters(new InputFilter[]{});
            }
        }

        // Formatting runs after the cut, so the formatter sees the shortened number.
        super.afterTextChanged(s);

        // Once the text was cut, a length filter holds it at its current size. The branches above
        // clear the filter when the text fits again.
        if (filterWasSet) {
            s.setFilters(new InputFilter[]{new InputFilter.LengthFilter(s.length())});
        }

        // Добавляем скобки.
        // Первые два пробела заменяем на открывающую и закрывающую скобки.
        int OpenedFirstChar = -1;
        int OpenedSecondChar = -1;
        boolean FlagOpen = false;
        // The first two spaces become brackets, so "1 234 567" becomes "1(234)567". Text that
        // already has a bracket is left alone.
        for (int index = 0; index < s.length(); index++) {
            char c = s.charAt(index);
            if (c == '(' || c == ')') {
                return;
            }
            if (c == ' ' && !FlagOpen) {
                FlagOpen = true;
                OpenedFirstChar = index;
            }
            else if (c == ' ') {
                OpenedSecondChar = index;
                break;
            }
        }
        // A space at index 0 does not count. Each replace swaps one character for one, so the
        // second index stays valid after the first.
        if (OpenedFirstChar > 0 && OpenedSecondChar > 0) {
            s.replace(OpenedFirstChar, OpenedFirstChar + 1, "(");
            s.replace(OpenedSecondChar, OpenedSecondChar + 1, ")");
        }
    }
}
