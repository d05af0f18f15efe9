package ru.garvefen.module.fingerprint.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.callbacks.ActionCallback;
import app.fingerprint.FingerprintPrefs;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.module.fingerprint.FingerprintAuthenticator;
import ru.garvefen.module.fingerprint.R;

/**
 * Offered right after a password login: a touch of the sensor stores the password, encrypted, for
 * fingerprint logins; declining stops the offer. Either way the login then goes on.
 */
public class FingerprintLoginFragment extends Fragment {
    private final String password;
    private final ActionCallback callback;
    private FingerprintAuthenticator authenticator;

    /**
     * Used by the system when it recreates the screen. The login screen then starts again at its
     * form, so this copy is replaced before it is shown.
     */
    public FingerprintLoginFragment() {
        this(null, null);
    }

    public FingerprintLoginFragment(String password, ActionCallback callback) {
        this.password = password;
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.ic_fingerprint);
        TextView status = new TextView(context);
        status.setText(R.string.fingerprint_touch_sensor);
        Button skip = new Button(context);
        skip.setText(R.string.cancel);
        skip.setOnClickListener(v -> {
            FingerprintPrefs.setDoNotAsk(true);
            continueLogin();
        });
        layout.addView(icon);
        layout.addView(status);
        layout.addView(skip);
        authenticator = new FingerprintAuthenticator(icon, status, this::onPasswordEncrypted, status::setText, password, false);
        return layout;
    }

    private void onPasswordEncrypted(String encryptedPassword) {
        if (encryptedPassword != null) {
            FingerprintPrefs.setEncryptedPassword(encryptedPassword);
            FingerprintPrefs.setActivated(true);
        }
        continueLogin();
    }

    private void continueLogin() {
        BaseBankApplication.getInstance().getConfig().getLoginManager().attach(this, callback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The authenticator starts its prompt on onCancel and stops it on onConfirm.
        authenticator.onCancel();
    }

    @Override
    public void onPause() {
        super.onPause();
        authenticator.onConfirm();
    }
}
