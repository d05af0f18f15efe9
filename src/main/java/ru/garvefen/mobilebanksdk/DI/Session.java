/*
 * Process-wide holder of the logged-in user's state: login token, push token, login time, profile
 * data and flags, created lazily by getSession. onLoggedIn starts a session, clearSession ends it
 * by dropping the token, cookies and money store, and updateProfile copies the server profile in.
 * Currency rates are requested only once both the token and the push token are known. The static
 * sign-in helpers show a progress dialog, load currencies, then clear the session and restart at
 * the login or error screen.
 */
package ru.garvefen.mobilebanksdk.DI;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.callbacks.ActionCallback;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.providers.ByteArrayPreferenceStore;
import ru.garvefen.mobilebanksdk.DI.providers.PreferenceStore;
import ru.garvefen.mobilebanksdk.dto.item.AccountsStatus;
import ru.garvefen.mobilebanksdk.dto.item.CurrencyConfig;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.dto.response.ProfileResponse;
import ru.garvefen.mobilebanksdk.helpers.ConfigHelper;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleHost;
import ru.garvefen.mobilebanksdk.net.ServiceApi;

import network.NetworkSettings;
import registry.ObjectRegistry;
import listeners.PasswordChangeListener;

public class Session {

    public static final String EXTRA_CHARGES_PUSH = "EXTRA_CHARGES_PUSH";
    public static final String EXTRA_MESSAGES_PUSH = "EXTRA_MESSAGES_PUSH";

    private static Session instance;

    public AtomicBoolean messagesPending = new AtomicBoolean(false);
    public AtomicBoolean chargesPending = new AtomicBoolean(false);

    private String token;
    private String pushToken;
    private Date loginTime;
    private boolean profileLoaded;
    private boolean pendingLogout;
    private boolean authorized;
    private boolean financialOpsDisabled;
    private CurrencyConfig institute;
    private AccountsStatus clientSettings = new AccountsStatus();
    private List<String> accessAttributes;

    private Session() {
        // The receiver stays registered for the life of the singleton and only stores the token;
        // unlike setPushToken, it does not request currency rates.
        LocalBroadcastManager.getInstance(BaseBankApplication.getAppContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pushToken = intent.getStringExtra("ru.garvefen.mobilebank.android.token");
            }
        }, new IntentFilter("ru.garvefen.mobilebank.android.token"));
    }

    private static void runAction(ActionCallback action){
        action.run();
    }

    private static void openActivity(Context context, Class activityClass){
        Intent currencyIntent = new Intent(context, activityClass);
        currencyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        currencyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(currencyIntent);
    }

    /**
     * Needs both a login token and a push token; onLoggedIn and setPushToken each call it, so the
     * request goes out after whichever of the two comes last. Errors become a null item, so the
     * stream completes without reaching an error handler.
     */
    private void fetchCurrencyRates(){
        if(token == null) return;
        if(pushToken == null) return;
        ServiceApi.getCurrencyRates(pushToken)
                .onErrorReturn(s -> errorToResponse((Throwable) s))
                .subscribe();
    }

    /**
     * Creates the single instance on first use; the constructor needs the application context, so
     * this must not run before BaseBankApplication.onCreate has set it.
     */
    public static Session getSession() {
        if(instance == null) {
            instance = new Session();
        }
        return instance;
    }

    public static boolean isProfileLoaded() {
        return getSession().isLoaded();
    }

    private boolean isLoaded() {
        return profileLoaded;
    }

    private static void doNothing() {

    }

    /**
     * Maps any error to a null response; callers ignore the value.
     */
    private static MainResponse errorToResponse(Throwable throwable) {
        return null;
    }

    public static void logoutAndSignIn() {
        getSession().markProfileLoaded();
    }

    /**
     * Runs when the currency request ends: it clears the session, restarts on the login screen
     * when login is true or on the error screen otherwise, and then dismisses the progress dialog.
     */
    private static void finishSignIn(Context context, boolean login, ProgressDialog progress) {
        getSession().clearSession();
        openActivity(context, login ? BaseBankApplication.getInstance().getConfig().getLoginActivityClass() :
                BaseBankApplication.getInstance().getConfig().getErrorActivityClass());
        progress.dismiss();
    }


    /**
     * Same as signInWithAction with an action that does nothing.
     */
    public static void signInWithLoader(Context context, boolean login) {
        signInWithAction(context, login, () -> doNothing());
    }

    public static void signInWithAction(Context context, boolean login, ActionCallback action) {
        ProgressDialog progress = DialogHelper.createProgressDialog(context);
        progress.show();
        // Because errors are turned into a value, a failed request still completes, so
        // finishSignIn and then the action run after failure as well as success. doOnTerminate
        // sits upstream of doOnCompleted, so the session is cleared and the screen started before
        // the action runs.
        ServiceApi.getCurrencies()
                .onErrorReturn(s -> errorToResponse((Throwable) s))
                .doOnTerminate(() -> finishSignIn(context, login, progress))
                .doOnCompleted(() -> runAction(action))
                .subscribe();
        ServiceApi.clearCache();
    }

    private void markProfileLoaded() {
        // Without a token the flag stays false, so a signed-out session never reports a loaded
        // profile.
        if(hasToken()) {
            profileLoaded = true;
        }
    }

    public void setAuthorized(boolean value) {
        authorized = value;
    }

    public void setPushToken(String p) {
        pushToken = p;
        fetchCurrencyRates();
    }

    public void updateProfile(ProfileResponse response) {
        if(response == null) return;
        institute = response.getInstitute();
        ConfigHelper.saveInstitute(institute);
        clientSettings = response.getClientSettings();
        financialOpsDisabled = response.isFinancialOperationsDisabled();
        accessAttributes = response.getAccessAttributes();
    }

    /**
     * Each login resets profileLoaded, so the profile has to be loaded again, and every registered
     * PasswordChangeListener is told that a session started.
     */
    public void onLoggedIn(String token) {
        loginTime = new Date();
        this.token = token;
        profileLoaded = false;
        fetchCurrencyRates();
        for(PasswordChangeListener passChangeListener : ObjectRegistry.getAll(PasswordChangeListener.class)) {
            passChangeListener.onSessionStart();
        }
    }

    /**
     * Only the login state is dropped; pushToken, authorized, institute and the profile fields
     * keep their values.
     */
    public void clearSession() {
        token = null;
        loginTime = null;
        profileLoaded = false;
        // Empties the shared cookie store used by network requests.
        NetworkSettings.getInstance().getCookieManager().getCookieStore().removeAll();
        BaseBankApplication.setMoneyStorage(null);
    }

    /**
     * The device's key store: the alias and keys that name and sign this device to the server.
     */
    public PreferenceStore getStorage() {
        // A new store object is made on each call.
        return new ByteArrayPreferenceStore();
    }

    /**
     * The module the session was opened from. No module records itself here, so callers get null
     * and keep the default theme.
     */
    public ModuleHost getModuleInfo() {
        return null;
    }

    public List<String> getAccessAttributes() {
        return accessAttributes;
    }

    public AccountsStatus getClientSettings() {
        return clientSettings;
    }

    /**
     * True while the profile has financial operations disabled; the operation screens then close.
     */
    public boolean isExpired() {
        return financialOpsDisabled;
    }

    public CurrencyConfig getInstitute() {
        // Falls back to the copy that updateProfile saved through ConfigHelper and caches it; a
        // null result is looked up again on the next call.
        if(institute == null) {
            institute = ConfigHelper.loadInstitute();
        }
        return institute;
    }

    /**
     * The login the session was opened with; it keys the user's stored orders and settings.
     */
    public String getOwner() {
        return token;
    }

    public Date getLoginTime() {
        return loginTime;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    /**
     * True from onLoggedIn until clearSession.
     */
    public boolean hasToken(){ return token != null; }
}
