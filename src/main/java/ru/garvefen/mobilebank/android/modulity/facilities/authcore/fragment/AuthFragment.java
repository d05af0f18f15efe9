/*
 * Base class for the login-flow fragments, giving each one its own CryptoProvider and the
 * navigation they share. restartRegistration resets the login manager, pops the back stack and
 * swaps in the fragment of the registration-priority plugin. navigateTo shows a fragment from the
 * registered FragmentProvider and falls back to the login manager's attach when none is available.
 * The two execute methods hand the caller's success and error callbacks to ServiceApi requests.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebank.android.fragment.login.BaseLoginFragment;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.CryptoProvider;
import ru.garvefen.mobilebanksdk.DI.CryptoProviderFactory;
import ru.garvefen.mobilebanksdk.helpers.ConfigHelper;
import ru.garvefen.mobilebanksdk.helpers.ModuleLookup;
import ru.garvefen.mobilebanksdk.modulity.module.FragmentProvider;
import ru.garvefen.mobilebanksdk.modulity.module.ModulePlugin;
import ru.garvefen.mobilebanksdk.net.ServiceApi;

import app.callbacks.ActionCallback;

import callbacks.ResponseCallback;

import registry.ObjectRegistry;

public abstract class AuthFragment extends BaseLoginFragment {
    protected CryptoProvider appServices;

    public AuthFragment() {
        super();
        appServices = CryptoProviderFactory.create();
    }

    protected void restartRegistration() {
        BaseBankApplication.getInstance().getConfig().getLoginManager().reset();
        popBackStack();
        ModulePlugin authFeature = ModuleLookup.findModuleByPriority(ModulePlugin.PluginPriority.REGISTRATION);
        // Without a registration plugin, the login manager is still reset and the back stack still
        // popped, but no new fragment is shown.
        if (null == authFeature) {
            return;
        }
        replaceFragment(authFeature.createFragment());
    }

    protected void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The new fragment takes the place of whatever is in this fragment's parent container, so
        // this must run while the view exists; getView() returns null otherwise.
        ViewGroup animator = (ViewGroup) getView().getParent();
        transaction.replace(animator.getId(), fragment).commit();
    }

    protected void showUpdateRequiredDialog() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Only OK restarts registration; cancel just dismisses the dialog.
        builder.setMessage(R.string.error_registration_update_required)
                .setPositiveButton(R.string.ok, (dialog, id) -> AuthFragment.this.onRestartClicked(dialog, id))
                .setNegativeButton(R.string.cancel, (dialog, id) -> AuthFragment.onCancelClicked(dialog, id));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void onRestartClicked(DialogInterface dialog, int id) {
        restartRegistration();
    }

    private static void onCancelClicked(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    public void navigateTo(String path, ActionCallback callback) {
        FragmentProvider fragmentProvider = ObjectRegistry.get(FragmentProvider.class);
        Fragment target = null;
        if (fragmentProvider != null) {
            target = fragmentProvider.createFragment(path, callback);
            // A missing provider and a null fragment from the provider both lead to the attach
            // fallback below.
            if (target != null) showFragment(target, true);
        }
        if (target == null) {
            BaseBankApplication.getInstance().getConfig().getLoginManager().attach(this, callback);
        }
    }

    public void executeRequest(String url, ResponseCallback success, ResponseCallback error) {
        ServiceApi.getPhoneInfo(url).subscribe(success, error);
    }

    public void executeSessionRequest(String userName, ResponseCallback success, ResponseCallback error) {
        ServiceApi.getWidgetInfo(ConfigHelper.getLogin(), userName, appServices.getPrivateKeyAlias()).subscribe(success, error);
    }
}
