/*
 * Application base that publishes itself, its context, cached resources and a money store through
 * static accessors, and asks subclasses for the AppConfig and the test mode. The locale is set in
 * two places: attachBaseContext wraps the base context with the configured language, and
 * onConfigurationChanged reapplies the new language through updateLocale. onCreate sets the static
 * instance and context and then opens the Sugar database off the main thread.
 */
package ru.garvefen.mobilebanksdk;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.orm.SugarApp;

import java.util.Locale;

import ru.garvefen.mobilebanksdk.DI.Session;
import ru.garvefen.mobilebanksdk.helpers.LocaleWrapper;
import ru.garvefen.mobilebanksdk.helpers.ConfigHelper;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorage;

public abstract class BaseBankApplication extends SugarApp {

    public final static String MODE_RUNTIME = "runtime",
                               MODE_FAKE = "fake";

    private static BaseBankApplication instance;
    private static Context appContext;
    private static MoneyStorage moneyStorage;

    /**
     * Set in attachBaseContext; getLocale dereferences it, so getLocale must not be called before
     * that.
     */
    private static Resources resources;

    public abstract boolean isTestMode();

    public static BaseBankApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }


    public static MoneyStorage getMoneyStorage() {
        return moneyStorage;
    }

    public static Locale getLocale() {
        return resources.getConfiguration().locale;
    }

    public static void setMoneyStorage(MoneyStorage moneyStorage) {
        BaseBankApplication.moneyStorage = moneyStorage;
    }


    /**
     * An empty language falls back to the default locale. Except for the listed flavors, English
     * is replaced by "tk": with flavor BPC, "en" becomes "tk"; with HALK it stays "en".
     */
    private static void updateLocale(Context context,String language) {
        Configuration configuration = new Configuration();
        if (!TextUtils.isEmpty(language)) {
            configuration.locale = new Locale(language);
        }
        else {
            configuration.locale = Locale.getDefault();
        }

        // This reads the flavor through getInstance().getConfig(), so it needs onCreate to have
        // run.
        if(BankFlavor.isNotOneOf(BankFlavor.HALK, BankFlavor.SENAGAT, BankFlavor.TURKMEN, BankFlavor.TURKMENBASHY,
                BankFlavor.TURKMEN_TURK, BankFlavor.DAYHAN, BankFlavor.RYSGAL)){

            if("en".equals(configuration.locale.getLanguage())){
                configuration.locale = new Locale("tk");
            }
        }

        context.getResources().updateConfiguration(configuration, null);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // wrap the context so that it uses the configured language
        base = LocaleWrapper.wrap(base, ConfigHelper.getLanguage(base));
        super.attachBaseContext(base);
        // Taken from the wrapped context, so getLocale reports the configured language.
        resources = base.getResources();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLocale(getAppContext(),newConfig.locale.getLanguage());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static fields are set after super.onCreate, so getInstance and getAppContext return
        // null before this point.
        appContext = getApplicationContext();
        instance = this;

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Only the side effect of opening the database on a background thread is wanted;
                // the returned object is dropped.
                new com.orm.SugarDb(BaseBankApplication.this).getDB();
                return null;
            }
        }.execute();
    }

    /**
     * The returned config is what BankFlavor, ErrorHandler and Session read for screen classes and
     * the flavor.
     */
    public abstract AppConfig getConfig();

    /**
     * The component that the screens share as appComponent: the user's session.
     */
    public Session getComponent() {
        return Session.getSession();
    }
}
