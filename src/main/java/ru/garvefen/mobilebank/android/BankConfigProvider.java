/*
 * Supplies the SDK's AppConfig for this bank build. It provides the bank flavor and version
 * details taken from BuildConfig and string resources. It also names the activity classes that
 * fill the main, login, settings and error roles. getBankInfo, getMenuProvider and getLoginManager
 * each build a new object on every call.
 */
package ru.garvefen.mobilebank.android;

import com.bpc.mobilebank.turkmenbashybank.R;

import providers.AdapterProviderFactory;
import ru.garvefen.mobilebank.android.activity.AppSettingsActivity;
import ru.garvefen.mobilebank.android.activity.MainActivity;
import ru.garvefen.mobilebank.android.activity.SplashActivity;
import ru.garvefen.mobilebank.android.activity.login.LoginActivity;
import ru.garvefen.mobilebank.android.modulity.facilities.authcore.LoginManager;
import ru.garvefen.mobilebanksdk.AppConfig;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.BankInfo;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.modulity.facilities.AdapterProvider;
import ru.garvefen.mobilebanksdk.modulity.facilities.FragmentHost;

public class BankConfigProvider implements AppConfig {

    @Override
    public BankFlavor getBankFlavor() {
        // The flavor comes from the build-time BANK_CODE constant.
        return BankFlavor.initCurrent(BuildConfig.BANK_CODE);
    }

    @Override
    public BankInfo getBankInfo() {
        // The first value is BuildConfig's version name and the next two are string resources read
        // through the application context. The trailing literal equals BuildConfig.VERSION_CODE.
        return new BankInfo(
                BuildConfig.VERSION_NAME,
                BaseBankApplication.getAppContext().getString(R.string.system_versionName),
                BaseBankApplication.getAppContext().getString(R.string.app_versionName),
                240712);
    }

    @Override
    public Class getActivityClass() {
        return MainActivity.class;
    }

    @Override
    public Class getLoginActivityClass() {
        // SplashActivity fills the login role, and LoginActivity is returned as the error activity
        // instead. AppSettingsActivity relaunches through this value after saving.
        return SplashActivity.class;
    }

    @Override
    public AdapterProvider getMenuProvider() {
        return AdapterProviderFactory.create();
    }

    @Override
    public Class getSettingsActivity() {
        return AppSettingsActivity.class;
    }

    @Override
    public Class getErrorActivityClass() {
        return LoginActivity.class;
    }

    @Override
    public FragmentHost getLoginManager() {
        return new LoginManager();
    }

    @Override
    public long getTimeout() {
        // Returns MainActivity's static lastResumeTime unchanged.
        return MainActivity.lastResumeTime;
    }
}
