/*
 * Returns a single Switch as the whole view, with its state read from and written to
 * FingerprintPrefs. The switch shows the inverse of the do-not-ask flag, which the login offer's
 * cancel button sets.
 */
package ru.garvefen.module.fingerprint.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import app.fingerprint.FingerprintPrefs;
import ru.garvefen.module.fingerprint.R;

/**
 * One switch for fingerprint login. Turning it off drops the stored password and stops the offer
 * after login; turning it on lets the next password login offer it again.
 */
public class FingerprintSettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Switch fingerprintSwitch = new Switch(inflater.getContext());
        fingerprintSwitch.setText(R.string.fingerprint_settings_title);
        fingerprintSwitch.setChecked(!FingerprintPrefs.isDoNotAsk());
        // The listener is attached after setChecked, so the initial state is not written back to
        // the preferences.
        fingerprintSwitch.setOnCheckedChangeListener((button, checked) -> {
            FingerprintPrefs.setDoNotAsk(!checked);
            // Switching on does not set the activated flag; FingerprintLoginFragment sets it only
            // after the sensor returns an encrypted password.
            if (!checked) {
                FingerprintPrefs.setActivated(false);
                FingerprintPrefs.setEncryptedPassword("");
            }
        });
        return fingerprintSwitch;
    }
}
