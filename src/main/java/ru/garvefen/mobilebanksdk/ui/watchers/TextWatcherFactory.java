package ru.garvefen.mobilebanksdk.ui.watchers;

import android.text.TextWatcher;
import android.widget.EditText;

import ru.garvefen.mobilebanksdk.BankFlavor;

/**
 * Создание {@link TextWatcher} для телефона в зависимости от конкретного банка.
 */
public class TextWatcherFactory {

    /**
     * Создать {@link TextWatcher} для телефона.
     *
     * @param editText Поле ввода.
     * @return {@link TextWatcher}.
     */
    public static TextWatcher create(EditText editText) {
        // The flavor is checked on every call. Only the BOA mask watcher uses the EditText; other
        // flavors get a formatter that ignores it.
        if (BankFlavor.detectCurrent() == BankFlavor.BOA) {
            return new PhoneMaskWatcher(editText);
        }
        else {
            return new PhoneFormatWatcher();
        }
    }

    /**
     * Создать {@link TextWatcher} для телефона c учетом максимальной длины.
     *
     * @param editText  Поле ввода.
     * @param maxLength Максимальное количество символов для ввода.
     * @return {@link TextWatcher}.
     */
    public static TextWatcher createWithMaxLength(EditText editText, int maxLength) {
        // Same split as in create, with maxLength passed to either watcher.
        if (BankFlavor.detectCurrent() == BankFlavor.BOA) {
            return new PhoneMaskWatcher(editText, maxLength);
        }
        else {
            return new PhoneFormatWatcher(maxLength);
        }
    }
}
