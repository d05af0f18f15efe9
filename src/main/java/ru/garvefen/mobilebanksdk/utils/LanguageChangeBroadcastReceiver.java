package ru.garvefen.mobilebanksdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.Session;

/**
 * Принятие BroadcastIntent при изменении языка.
 */
public class LanguageChangeBroadcastReceiver extends BroadcastReceiver {

    /**
     * TAG для логирования.
     */
    public static final String logTag = "LanguageChangeReceiver";

    /**
     * Принимающий объект.
     */
    private static LanguageChangeBroadcastReceiver instance;

    /**
     * Зарегистрировать принимающий объект в контексте приложения.
     */
    public static void registerOnStartup() {
        // Uses the application context, so the registration belongs to the application rather than
        // to a screen.
        Context context = BaseBankApplication.getAppContext();
        register(context);
    }

    /**
     * Зарегистрировать принимающий объект, если он ещё не зарегистрирован.
     *
     * @param context контекст для регистрации.
     */
    public static void register(Context context) {
        // The static instance allows one registration per process. Later calls do nothing, even
        // with another context.
        if (instance != null) {
            return;
        }

        instance = new LanguageChangeBroadcastReceiver();
        context.registerReceiver(instance, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
    }

    /**
     * Приватный конструктор по умолчанию.
     */
    private LanguageChangeBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any locale change ends the session and starts sign-in again.
        Session.logoutAndSignIn();
    }
}
