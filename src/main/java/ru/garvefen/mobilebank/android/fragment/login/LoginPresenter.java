/*
 * Runs the login screen. On construction it fills in the saved login, lets a registered
 * ConfirmationActions module add its view, and loads offers. login sends the credentials and the
 * crypto provider's private key alias through ServiceApi.getWidgetInfo, then routes the response.
 * A success asks the registered FragmentProvider for a fragment. Some result codes open the device
 * confirmation or enrollment screens, and the rest either show an update prompt or go to the
 * view's response observer. A module listener created in setupModule is cancelled on each stop and
 * confirmed on destroy. openRegistration resets the login manager before switching to the
 * registration module.
 */
package ru.garvefen.mobilebank.android.fragment.login;

import androidx.fragment.app.Fragment;

import app.callbacks.ActionCallback;
import callbacks.ResponseCallback;
import mvp.BasePresenter;
import registry.ObjectRegistry;

import ru.garvefen.mobilebank.android.fragment.enrollment.EnrollmentArgs;
import ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment.ConfirmDeviceFragment;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.CryptoProviderFactory;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.dto.response.OffersResponse;
import ru.garvefen.mobilebanksdk.helpers.ConfigHelper;
import ru.garvefen.mobilebanksdk.helpers.ModuleLookup;
import ru.garvefen.mobilebanksdk.modulity.module.ConfirmationActions;
import ru.garvefen.mobilebanksdk.modulity.module.FragmentProvider;
import ru.garvefen.mobilebanksdk.modulity.module.ModulePlugin;
import ru.garvefen.mobilebanksdk.net.ServiceApi;

/**
 * UI logic of the login screen.
 */
public class LoginPresenter extends BasePresenter implements LoginContracts.Presenter {
    private LoginContracts.View2 view;
    /**
     * Set only when the module supplies its own view, so onStop and onDestroy skip it otherwise.
     */
    private ConfirmationActions.ConfirmationListener moduleHandle;

    public LoginPresenter(LoginContracts.View2 view) {
        this.view = view;

        // Called from the constructor, so the view passed in must already have its fields bound.
        view.setSavedLogin(ConfigHelper.getLogin());
        setupModule();

        loadOffers();
    }

    private void onLoginError(Throwable error) {
        view.getResponseSubject().onError(error);
        // The error is reported first, then the button is set to 1, as after the other failed
        // results.
        view.setButtonState(1);
    }

    private void onOffersLoaded(OffersResponse response) {
        view.showOffers(response.getOffers());
    }

    /**
     * A failed offers load is ignored, and showOffers is not called.
     */
    private static void ignoreError(Throwable error) {
    }

    private void loginWithPassword(String password) {
        // A null login makes login use the saved login, so the module listener can sign in with
        // only a password.
        login(null, password);
    }

    private void openModule(String modulePlugin) {
        FragmentProvider provider = ObjectRegistry.get(FragmentProvider.class);
        // onRetry puts the button back to state 1.
        ActionCallback callback = this::onRetry;
        Fragment fragment;

        // If no provider is registered, or it returns no fragment, the view's retry path runs with
        // the same callback.
        if (provider != null && (fragment = provider.createFragment(modulePlugin, callback)) != null) {
            view.showFragment(fragment, true);
        } else {
            view.showRetry(callback);
        }
    }

    private void showMessage(String message) {
        view.showMessage(message);
    }

    private void loadOffers() {
        addSubscription(ServiceApi.getBalances()
                .take(1)
                .subscribe(response -> onOffersLoaded((OffersResponse) response), e -> ignoreError((Throwable) e)));
    }

    /**
     * Adds a custom UI element for some application modules.
     */
    private void setupModule() {
        ConfirmationActions module = ObjectRegistry.get(ConfirmationActions.class);

        if (module != null && module.isVisible()) {
            int titleRes = module.getTitleRes();
            // With titleRes -1 the module contributes a view and a listener. Any other value goes
            // to showModuleState, which shows it as a toast.
            if (titleRes == -1) {
                view.addAdditionalView(module.createView(BaseBankApplication.getAppContext()));
                // The listener can log in with a password and show messages through this
                // presenter.
                moduleHandle = module.createListener(this::loginWithPassword, this::showMessage);
            } else {
                view.showModuleState(titleRes);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (moduleHandle != null) {
            // Cancelled on every stop while the handle exists; onDestroy later confirms it.
            moduleHandle.onCancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (moduleHandle != null) {
            moduleHandle.onConfirm();
        }
    }

    @Override
    public void login(String login, String password) {
        // A null login reuses the saved one. A login that is given is saved before the request,
        // even if the request then fails.
        if (login == null) {
            login = ConfigHelper.getLogin();
        } else {
            ConfigHelper.setLogin(login);
        }

        // The button is set to 2 while the request runs.
        view.setButtonState(2);
        String password1 = password;
        // A null login becomes an empty string for the enrollment screen, while the request itself
        // still receives the login as it is.
        String login1 = login != null ? login : "";
        addSubscription(ServiceApi.getWidgetInfo(login, password1, CryptoProviderFactory.create().getPrivateKeyAlias())
                .subscribe(new ResponseCallback() {
                    private void retry() {
                        openRegistration();
                    }

                    @Override
                    public void onResult(Object o) {
                        onResponse((MainResponse) o);
                    }

                    public void onResponse(MainResponse response) {
                        // A null response matches neither branch and changes nothing.
                        if (response != null && response.isSuccess()) {
                            openModule(password1);
                        } else if (response != null) {
                            int result = response.getResult();
                            // Codes 107 and 106 open device confirmation with the entered
                            // password, and 125 opens enrollment for the login; these leave the
                            // button state unchanged. Code 134 and any other code set it to 1.
                            if (result == 107 || result == 106) {
                                view.showFragment(new ConfirmDeviceFragment(password1), true);
                            } else if (result == 125) {
                                view.showFragment(EnrollmentArgs.newInstance(login1), true);
                            } else if (result == 134) {
                                // The update prompt's action opens registration through retry.
                                view.showUpdateRequired(this::retry);
                                view.setButtonState(1);
                            } else {
                                view.getResponseSubject().onNext(response);
                                view.setButtonState(1);
                            }
                        }
                    }
                }, e -> onLoginError((Throwable) e)));
    }

    /**
     * Logs the current session out and opens the registration module.
     */
    @Override
    public void openRegistration() {
        // The login manager is reset even when no registration module is found; in that case the
        // screen stays as it is.
        BaseBankApplication.getInstance().getConfig().getLoginManager().reset();

        ModulePlugin plugin = ModuleLookup.findModuleByPriority(ModulePlugin.PluginPriority.REGISTRATION);

        if (plugin != null) {
            view.popBackStack();
            view.showFragment(plugin.createFragment(), false);
        }
    }

    private void onRetry() {
        view.setButtonState(1);
    }
}
