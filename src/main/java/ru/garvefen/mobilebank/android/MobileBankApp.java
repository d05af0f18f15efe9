/*
 * Sets up the application after the base class: it tracks the lifecycle of every activity with
 * ActivityTracker and starts Fabric. Test mode gets only Answers, while other builds also get
 * Crashlytics with extra keys. After that it initialises ObjectRegistry. Test mode is
 * BuildConfig.DEBUG, and the config is a new BankConfigProvider.
 */
package ru.garvefen.mobilebank.android;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;

import ru.garvefen.mobilebanksdk.AppConfig;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.ActivityTracker;
import ru.garvefen.mobilebanksdk.settings.AppSettings;

import registry.ObjectRegistry;

public class MobileBankApp extends BaseBankApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityTracker());
        if (isTestMode()) {
            Fabric.with(this, new Answers());
        } else {
            initCrashReporting();
        }
        ObjectRegistry.init(this);
    }

    private void initCrashReporting(){
        Fabric.with(this, new Crashlytics(), new Answers());
        String host = AppSettings.getNetworkHost();
        // Crashlytics.getInstance() is only usable after Fabric.with has registered the kit, which
        // is why the keys are set afterwards.
        Crashlytics.getInstance().core.setString("host", host);
        Crashlytics.getInstance().core.setString("flavor_name", BuildConfig.FLAVOR);
        // initCrashReporting runs only when isTestMode() is false, so this key always records
        // false.
        Crashlytics.getInstance().core.setBool("is_debug", isTestMode());
    }

    @Override
    public AppConfig getConfig() {
        return new BankConfigProvider();
    }

    @Override
    public boolean isTestMode() {
        return BuildConfig.DEBUG;
    }
}
