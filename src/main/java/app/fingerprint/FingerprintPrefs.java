/*
 * Keeps fingerprint state in a private SharedPreferences file: an encrypted password string, an
 * activation flag and a do-not-ask flag. Each call fetches the preferences anew through the
 * application's static context. Writes use apply, which updates memory at once and saves
 * asynchronously.
 */
package app.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;

import ru.garvefen.mobilebanksdk.BaseBankApplication;

public class FingerprintPrefs {

    private static String prefsName = "module.fingerprint";
    private static String activatedKey = "activated";
    private static String doNotAskKey = "fingerprint_do_not_ask";
    private static String passwordKey = "encrypted_password";

    public static String getEncryptedPassword() {
        // Returns null when nothing has been stored.
        return prefs().getString(passwordKey, null);
    }

    private static SharedPreferences prefs() {
        return BaseBankApplication.getAppContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static boolean hasEncryptedPassword() {
        String textPin = prefs().getString(passwordKey, null);
        // A blank value counts as absent, so null, "" and "   " all give false.
        return textPin != null && textPin.trim().length() > 0;
    }

    public static boolean isDoNotAsk() {
        return prefs().getBoolean(doNotAskKey, false);
    }

    public static boolean isActivated() {
        return prefs().getBoolean(activatedKey, false);
    }

    public static void setEncryptedPassword(String textPin) {
        prefs().edit().putString(passwordKey, textPin).apply();
    }

    public static void setActivated(boolean flag) {
       prefs().edit().putBoolean(activatedKey, flag).apply();
    }

    public static void setDoNotAsk(boolean flag) {
        prefs().edit().putBoolean(doNotAskKey, flag).apply();
    }
}
