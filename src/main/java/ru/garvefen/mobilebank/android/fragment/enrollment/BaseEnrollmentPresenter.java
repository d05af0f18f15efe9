/*
 * Base presenter for the enrollment screens: it holds the view it drives and provides two
 * navigation helpers. openModule asks the registry's FragmentProvider for a module fragment and
 * shows it, or else shows a retry prompt whose action re-runs the view's input check.
 * openRegistration resets the login manager and shows the registration-priority module in place of
 * the current screen. onSessionExpired pops the back stack before calling openRegistration.
 */
package ru.garvefen.mobilebank.android.fragment.enrollment;

import androidx.fragment.app.Fragment;

import app.callbacks.ActionCallback;

import mvp.BasePresenter;

import registry.ObjectRegistry;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.helpers.ModuleLookup;
import ru.garvefen.mobilebanksdk.modulity.module.FragmentProvider;
import ru.garvefen.mobilebanksdk.modulity.module.ModulePlugin;

public abstract class BaseEnrollmentPresenter<T extends EnrollmentContract.View> extends BasePresenter implements
        EnrollmentContract.Presenter {

    private final T view;

    public BaseEnrollmentPresenter(T view) {
        this.view = view;
    }

    public final void openModule(String moduleName) {
        FragmentProvider fragmentProvider = ObjectRegistry.get(FragmentProvider.class);
        ActionCallback retryAction = () -> view.onInputChanged();

        // A missing provider and a provider that returns null both lead to the retry prompt below.
        Fragment fragment = fragmentProvider != null
                ? fragmentProvider.createFragment(moduleName, retryAction) : null;

        if (fragment != null) {
            view.showFragment(fragment, true);
        } else {
            view.showRetry(retryAction);
        }
    }

    public final T getView() {
        return this.view;
    }

    @Override
    public void onSessionExpired() {
        view.popBackStack();
        openRegistration();
    }

    public final void openRegistration() {
        BaseBankApplication.getInstance().getConfig().getLoginManager().reset();
        ModulePlugin plugin =
                ModuleLookup.findModuleByPriority(ModulePlugin.PluginPriority.REGISTRATION);
        // If no registration module is found, the reset still happens but nothing new is shown.
        if (plugin != null) {
            view.popBackStack();
            view.showFragment(plugin.createFragment(), false);
        }
    }
}
