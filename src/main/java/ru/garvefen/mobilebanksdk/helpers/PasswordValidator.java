package ru.garvefen.mobilebanksdk.helpers;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.BaseBankApplication;

/*
    Password requirements:
        - Contains at least 6 characters (10 for BOA)
        - Contains at least one digit
        - Contains at least one upper or lower case alphabetical character
        - Contains only Cyrillic or Latin letters (accented Latin ones for BOA), digits and the listed special characters
*/



public class PasswordValidator {
    /**
     * The flavor is read once, when the class loads. The limit and letter set do not change
     * afterward.
     */
    private static int minLength = BankFlavor.detectCurrent().equals(BankFlavor.BOA)?10:6;
    private final static String rusChar = "а-яА-ЯёЁ";
    private final static String engChar = "a-zA-Z";
    private final static String otherBoaChar = "ÂâÊêÎîÔôÛûÀàÈèÙùÉéÀàÈèÙùÇçËëÏïÜüŸÿ";
    private final static String specChar = "@:;_#*.,?!'=+%<>$|~^&\\-\\(\\)\\\"\\{\\}\\[\\]\\\\\\/";
    private static String letterClass = BankFlavor.detectCurrent().equals(BankFlavor.BOA)?rusChar+engChar+otherBoaChar:rusChar+engChar;
    //русские, английские, цифры, спецсимволы, не менее minLength символов
    private static final Pattern VALID_PASSWORD_REGEX = Pattern.compile("^(?=["+letterClass+"0-9"+specChar+"]{"+minLength+",}$)(?=.*?\\d)(?=.*?["+letterClass+"]).*");
    private boolean valid;
    private String error="";

    /**
     * error stays "" when the password is valid.
     */
    public PasswordValidator(String password) {
        valid = meetsPolicy(password);
        if (!valid) {
            error = validationError(password, BaseBankApplication.getInstance());
        }
    }

    /**
     * The password must not be null, because Pattern.matcher throws on null.
     */
    static boolean meetsPolicy(String password) {
        Matcher matcher = VALID_PASSWORD_REGEX.matcher(password);
        return matcher.matches();
    }

    /**
     * Checks run in a fixed order: length, digit, letter. A password that fails only on a
     * disallowed character gets the generic message.
     */
    static String validationError(String password, Context ctx) {
        if (meetsPolicy(password))
            return "";

        // minLength fills the format argument, e.g. 6, or 10 for BOA.
        if(password.length()<minLength)
            return String.format(ctx.getString(R.string.password_too_short),minLength);

        Matcher includesDigit = Pattern.compile("^(?=.*?\\d).*").matcher(password);
        if(!includesDigit.matches())
            return ctx.getString(R.string.password_no_digit);

        Matcher includesAlpha = Pattern.compile("^(?=.*?["+letterClass+"]).*").matcher(password);
        if(!includesAlpha.matches())
            return ctx.getString(R.string.password_no_letter);

        return ctx.getString(R.string.password_invalid);
    }

    public String getError() {
        return error;
    }

    public boolean isValid() {
        return valid;
    }
}
