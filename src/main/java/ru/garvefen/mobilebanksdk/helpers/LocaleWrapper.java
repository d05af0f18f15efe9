/*
 * Applies the language stored by ConfigHelper in two ways: wrap builds a context with that locale
 * for one base context, and update changes the application's resources and restarts the app from
 * its launcher activity. Both also set the default locale of the process, so formatting that uses
 * Locale.getDefault follows the same language.
 */
package ru.garvefen.mobilebanksdk.helpers;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import ru.garvefen.mobilebanksdk.BaseBankApplication;

/**
 * A context whose resources use the chosen language.
 */
public final class LocaleWrapper extends ContextWrapper {

    private LocaleWrapper(Context base) {
        super(base);
    }

    /**
     * A null language keeps the base context and so the system language.
     */
    public static Context wrap(Context base, String language) {
        if (language == null) {
            return base;
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        // Copies the base configuration, so only the locale changes and the base context keeps its
        // own.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        return new LocaleWrapper(base.createConfigurationContext(configuration));
    }

    /**
     * Applies the stored language to the application and starts the app again from its launcher
     * screen, so every screen is rebuilt in that language.
     */
    public static void update() {
        Context context = BaseBankApplication.getAppContext();
        String language = ConfigHelper.getLanguage(context);
        // With no stored language it goes back to the system locale, read from the system
        // resources rather than the app's, which may already hold a chosen language.
        Locale locale = language == null ? Resources.getSystem().getConfiguration().locale : new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // CLEAR_TASK together with NEW_TASK finishes the existing activities, so none stays in
            // the old language.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
