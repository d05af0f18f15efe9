/*
 * Base activity that prepares every screen in the SDK: it applies the stored language before the
 * context is attached, checks the session in onCreate and closes the activity if it is not
 * authorized, and rechecks the session on each resume. Each setContentView overload applies the
 * current module's theme, inflates, then binds views with ButterKnife. Rx subscriptions go into
 * one composite that is cleared in onDestroy. Permission results for its own request code go to
 * the last registered callback, and back presses can be intercepted by a single handler.
 */
package ru.garvefen.mobilebanksdk.activity.common;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import callbacks.ActivityCallbacks;
import callbacks.CodeReceiver;
import callbacks.ConfirmationHost;
import callbacks.PermissionCallback;
import app.mvp.SessionListener;

import java.util.Locale;

import rx.Subscription;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.DI.ErrorHandler;
import ru.garvefen.mobilebanksdk.DI.Session;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.errors.ErrorDialog;
import ru.garvefen.mobilebanksdk.helpers.ConfigHelper;
import ru.garvefen.mobilebanksdk.helpers.LocaleWrapper;
import ru.garvefen.mobilebanksdk.helpers.ModuleLookup;
import ru.garvefen.mobilebanksdk.helpers.PermissionHelper;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleHost;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.settings.ModuleSettings;

/**
 * Base activity with common features: error handling, locale and module theme setup, ButterKnife binding,
 * permission requests, Rx subscription bookkeeping and back press interception.
 */
public abstract class CommonActivity extends PresenterLifecycleActivity implements SessionListener, ActivityCallbacks,
        ConfirmationHost {

    /**
     * Holds every subscription registered through addSubscription; onDestroy clears it, which
     * unsubscribes them all together.
     */
    private rx.subscriptions.CompositeSubscription disposables = new rx.subscriptions.CompositeSubscription();
    public ErrorHandler errorHandler;
    /**
     * Request code that onRequestPermissionsResult uses to tell this class's permission requests
     * from any others, which are passed to super.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 9823;
    protected Session session = Session.getSession();
    /**
     * Only the callback from the most recent requestPermissions call is kept; a second request
     * made before the first result replaces it.
     */
    private PermissionCallback permissionCallback;
    /**
     * At most one handler; setting a new one replaces the old, and null restores the default back
     * behavior.
     */
    private BackPressHandler backPressListener;

    @Override
    public void setCodeReceiver(CodeReceiver receiver) {

        // Resets the module settings; the receiver argument is not kept by this class.
        ModuleSettings.reset();

    }

    /**
     * Handler for an interception event on back press.
     */
    public interface BackPressHandler {

        /**
         * Returns true when the press was consumed, so the default back handling is skipped.
         */
        boolean handleBackPress();

    }

    private ModuleHost.StartMode resolveThemeOption() {

        TypedValue typedValue = new TypedValue();
        // Reads the string value of the startMode attribute from the current theme, resolving
        // references, and ModuleHost.StartMode.fromString converts it.
        getTheme().resolveAttribute(R.attr.startMode, typedValue, true);
        return ModuleHost.StartMode.fromString(typedValue.string);

    }

    private void handleMainResponse(MainResponse response) {
        // Only failed responses reach the error handler; successful ones need no further work.
        if (!response.isSuccess()) {
            errorHandler.handleResponse(response);
        }
    }

    private void applyActivityLabel() {
        try {
            int labelRes = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).labelRes;
            // A labelRes of 0 means the manifest gives no label resource, so the title is left as
            // it is; a missing component is ignored the same way.
            if (labelRes != 0) {
                setTitle(labelRes);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    private void fetchMainData() {
        // Runs only with an authorized session; the subscription is tracked so it is dropped when
        // the activity is destroyed.
        if (session.isAuthorized()) {
            addSubscription(ServiceApi.checkSession()
                    .subscribe(response -> handleMainResponse((MainResponse) response),
                            ServiceApi.errorHandlerFor(errorHandler)));
        }
    }

    private void applyCustomTheme() {

        ModuleHost host = null;

        // Without module info in the session there is no module host, so the activity keeps its
        // declared theme.
        if (session.getModuleInfo() != null) {
            host = ModuleLookup.findModuleById(session.getModuleInfo().getId());
        }

        if (host == null) {
            return;
        }

        // The module maps the theme's start mode to a theme resource; a null result also leaves
        // the theme unchanged.
        Integer resId = host.getItemId(resolveThemeOption());

        if (resId == null) {
            return;
        }

        setTheme(resId);

    }

    private static ContextWrapper createLocalizedContext(Context base, Locale locale) {
        Configuration configuration = base.getResources().getConfiguration();
        Context context;

        // From API 24 the locale is also set as the process-wide default LocaleList and as the
        // configuration's locale list, so later lookups see it too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
            EmptyHelper.doNothing();
            LocaleList localeList = LocaleListUtils.toLocaleList(new Locale[]{locale});
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            context = base.createConfigurationContext(configuration);
        } else {
            configuration.setLocale(locale);
            context = base.createConfigurationContext(configuration);
        }

        // Wraps the localized context so it can be passed to attachBaseContext.
        return new ContextWrapper(context);
    }

    /**
     * Keeps the {@link Subscription} until the activity is destroyed.
     */
    protected void addSubscription(Subscription subscription) {
        disposables.add(subscription);
    }

    /**
     * Shows an error given as a string resource.
     */
    public void showErrorRes(int error) {
        showError(getString(error));
    }

    /**
     * Shows an error text.
     */
    public void showError(String error) {
        new ErrorDialog(this).showMessage(error);
    }

    /**
     * Replaces the fragment in the given container and commits the transaction.
     *
     * @param id       The container id
     * @param fragment Fragment to replace in container
     */
    protected void replaceFragment(int id, Fragment fragment) {
        // commitAllowingStateLoss lets the replace happen even after the state has been saved, at
        // the cost that the change can be lost if the activity is later restored.
        getSupportFragmentManager().beginTransaction()
                .replace(id, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Set back press listener
     */
    public void setBackPressListener(BackPressHandler handler) {
        backPressListener = handler;
    }

    /**
     * Applies the stored language to this activity's context.
     */
    @Override
    protected void attachBaseContext(Context baseContext) {
        String languageTag = ConfigHelper.getLanguage(baseContext);

        // With no stored language the base context is attached unchanged.
        if (languageTag == null) {
            super.attachBaseContext(baseContext);
            return;
        }
        Context context = createLocalizedContext(baseContext, new Locale(languageTag));

        // The locale-configured context is wrapped again by LocaleWrapper with the same language
        // tag before it is attached.
        context = LocaleWrapper.wrap(context, languageTag);

        super.attachBaseContext(context);
    }

    /**
     * Lets the back press listener intercept the back press; otherwise the default handling runs.
     */
    @Override
    public void onBackPressed() {
        // The default back handling runs when there is no handler or the handler returns false.
        if (backPressListener == null || !backPressListener.handleBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyActivityLabel();

        // The error handler has to exist before the session check, because handleSessionError is
        // called on it.
        errorHandler = new ErrorHandler(this);

        // Without a valid session the activity is closed
        if (!session.isAuthorized()) {
            errorHandler.handleSessionError();
            // finish() does not leave onCreate, so code in subclasses after super.onCreate still
            // runs for an unauthorized session.
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions,
                                           int[] grantResults) {

        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (permissionCallback != null) {
                // The callback gets one boolean, whether PermissionHelper counts every entry of
                // grantResults as granted; nothing happens when no callback is set.
                permissionCallback.onResult(PermissionHelper.allGranted(grantResults));
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // When a profile is already loaded the session is signed in again on each resume, before
        // the main data is checked.
        if (Session.isProfileLoaded()) {
            Session.signInWithLoader(this, false);
        }
        fetchMainData();
    }

    @Override
    public ErrorHandler getErrorHandler() {
        return errorHandler;
    }

    @Override
    public void setContentView(int layoutResID) {

        // The theme is applied before inflation and ButterKnife.bind runs after it, so that the bound
        // views already exist. All three overloads keep this order.
        applyCustomTheme();

        // Inflation happens after the theme is set, so the layout picks up the module theme's
        // attributes.
        super.setContentView(layoutResID);

        ButterKnife.bind(this);

    }

    @Override
    public void requestPermissions(PermissionCallback callback, String[] permissions, int grantedMessage, int deniedMessage) {

        // Store the callback before the request so that onRequestPermissionsResult can find it.
        this.permissionCallback = callback;

        PermissionHelper.requestActivityPermissions(this, permissions, REQUEST_CODE_PERMISSIONS,
                grantedMessage, deniedMessage);
    }

    @Override
    public void setContentView(View view) {

        applyCustomTheme();

        super.setContentView(view);

        ButterKnife.bind(this);

    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {

        applyCustomTheme();

        super.setContentView(view, params);

        ButterKnife.bind(this);

    }
}
