/*
 * Plugs fingerprint login into the app's module system by supplying the module view, a settings
 * route, the login fragment and FingerprintAuthenticator instances for confirmations. Its state
 * lives in FingerprintPrefs as an activated flag, an encrypted password and a do-not-ask flag. A
 * password change or session end resets all three. isVisible drops the activated flag and password
 * when no fingerprint is enrolled, and getTitleRes resets all three when no password is stored.
 * Availability is layered: isEnabled needs API 23 and hardware, isRequired needs enrolled
 * fingerprints, and isVisible needs the activated flag.
 */
package ru.garvefen.module.fingerprint;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.fingerprint.FingerprintHelper;
import app.fingerprint.FingerprintPrefs;

import app.callbacks.ActionCallback;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.modulity.facilities.FragmentRoute;
import ru.garvefen.mobilebanksdk.modulity.module.ConfirmationActions;
import ru.garvefen.mobilebanksdk.modulity.module.Enableable;
import ru.garvefen.mobilebanksdk.modulity.module.FragmentProvider;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleFacilitiesProvider;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleInfo;
import ru.garvefen.module.fingerprint.fragment.FingerprintLoginFragment;
import ru.garvefen.module.fingerprint.fragment.FingerprintSettingsFragment;

import listeners.PasswordChangeListener;

@ModuleInfo(moduleName = "fingerprint")
public class FingerprintModule implements FragmentProvider, Enableable, ConfirmationActions,
        ModuleFacilitiesProvider, PasswordChangeListener {

    private void clearSavedCredentials() {
        FingerprintPrefs.setActivated(false);
        FingerprintPrefs.setEncryptedPassword("");
    }

    /**
     * Also clears do-not-ask, which lets createFragment offer the login fragment again.
     */
    private void disableFingerprint() {
        FingerprintPrefs.setDoNotAsk(false);
        clearSavedCredentials();
    }

    @Override
    public void onPasswordChanged(String login) {
        disableFingerprint();
    }

    @Override
    public void onSessionEnd() {
        disableFingerprint();
    }

    @Override
    public void onSessionStart() {
    }

    @Override
    public View createView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.fingerprint_module_view, null);
    }

    @Override
    public int getPriorityValue() {
        return 11;
    }

    @Override
    public FingerprintAuthenticator createListener(final ConfirmationTextCallback authenticatedCallback, final ConfirmationValueCallback callback) {
        // Uses the crypto constructor without views, so success delivers the decrypted stored
        // password and every message goes to the callback.
        return new FingerprintAuthenticator(authenticatedCallback, callback);
    }

    @Override
    public FragmentRoute getFacilities() {
        return new FragmentRoute<>(
                R.string.fingerprint_settings_title,
                R.drawable.ic_fingerprint_settings,
                FingerprintSettingsFragment.class);
    }

    @Override
    public boolean isRequired() {
        return FingerprintHelper.create(BaseBankApplication.getAppContext()).hasEnrolledFingerprints();
    }

    @Override
    public boolean isVisible() {
        // Each call without enrolled fingerprints deactivates fingerprint login and clears the
        // password, so the check below then returns false.
        if (!isRequired()) {
            clearSavedCredentials(); // No enrolled fingerprints: drop the saved credentials
        }

        return FingerprintPrefs.isActivated();
    }

    @Override
    public boolean isEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                FingerprintHelper.create(BaseBankApplication.getAppContext()).isHardwareDetected();
    }

    @Override
    public int getTitleRes() {
        // -1 is returned while a password is stored; otherwise all fingerprint state is reset and
        // the not-saved message id is returned.
        if (FingerprintPrefs.hasEncryptedPassword()) {
            return -1;
        }

        disableFingerprint();
        return R.string.fingerprint_password_not_saved;
    }

    @Override
    public Fragment createFragment(String orientation, ActionCallback actionCallback) {
        // The login fragment is offered only for a non-empty orientation, when do-not-ask is unset
        // and fingerprint login is not yet activated.
        if (orientation == null || orientation.isEmpty()) {
            return null;
        }

        if (FingerprintPrefs.isDoNotAsk()) {
            return null;
        }
        if (FingerprintPrefs.isActivated()) {
            return null;
        }

        return new FingerprintLoginFragment(orientation, actionCallback);
    }
}
