/*
 * Runs fingerprint authentication for a confirmation and reports the outcome through two
 * callbacks: a text callback on success and a value callback for errors. onCancel starts a prompt
 * with a crypto object and a fresh CancellationSignal, and onConfirm cancels the running prompt;
 * the framework then calls the AuthenticationCallback methods on this object. On success, either
 * the stored password is decrypted with the authenticated cipher or, with crypto disabled, the
 * encrypted payload is delivered. When icon and status views are given, errors and hints appear in
 * them and are reset after a delay; without views, messages go to the error callback.
 */
package ru.garvefen.module.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import app.fingerprint.FingerprintHelper;
import app.fingerprint.FingerprintPrefs;
import app.fingerprint.KeyPinCipher;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.modulity.module.ConfirmationActions;

public final class FingerprintAuthenticator extends FingerprintManager.AuthenticationCallback implements ConfirmationActions.ConfirmationListener {
    /**
     * How long an error or hint stays in the status views before resetIconRunnable restores the
     * default icon and text.
     */
    private static final long ERROR_RESET_DELAY_MS = 1600L;

    public static final Companion Companion = new Companion();

    private final ConfirmationActions.ConfirmationTextCallback authenticatedCallback;
    private final ConfirmationActions.ConfirmationValueCallback errorCallback;
    /**
     * Text passed to KeyPinCipher.encrypt on success when cryptoEnabled is false; it is ignored
     * otherwise.
     */
    private final String payload;
    /**
     * Chooses the success path: true decrypts the stored password, false delivers the encrypted
     * payload.
     */
    private final boolean cryptoEnabled;
    private final Context context;
    private final FingerprintHelper fingerprintHelper;

    /**
     * Null until onCancel first starts a prompt; onConfirm checks it to know whether there is
     * anything to cancel.
     */
    private CancellationSignal cancellationSignal;
    /** Set when this listener cancelled the prompt itself; suppresses error display. */
    private boolean cancelled;

    /** Null when no status views are shown. */
    private final ImageView iconView;
    /**
     * Only iconView is checked before this view is used, so the two views are expected to be both
     * given or both null.
     */
    private final TextView statusView;

    /**
     * Restores the default color, prompt text and icon. It is posted on statusView so it can be
     * removed again when a newer message or a success arrives.
     */
    private final Runnable resetIconRunnable = () -> resetIconState(FingerprintAuthenticator.this);

    public FingerprintAuthenticator(
            ImageView iconView,
            TextView statusView,
            ConfirmationActions.ConfirmationTextCallback authenticatedCallback,
            ConfirmationActions.ConfirmationValueCallback errorCallback,
            String payload,
            boolean cryptoEnabled) {
        this.iconView = iconView;
        this.statusView = statusView;
        this.authenticatedCallback = authenticatedCallback;
        this.errorCallback = errorCallback;
        this.payload = payload;
        this.cryptoEnabled = cryptoEnabled;
        // The application context is used rather than the views' context, so string lookups also
        // work when no views are given.
        Context context = BaseBankApplication.getAppContext();
        this.context = context;
        FingerprintHelper from = FingerprintHelper.create(context);
        this.fingerprintHelper = from;
    }

    /** Without status views; delivers the decrypted stored password. */
    public FingerprintAuthenticator(
            ConfirmationActions.ConfirmationTextCallback authenticatedCallback,
            ConfirmationActions.ConfirmationValueCallback errorCallback) {
        // Crypto is enabled and there is no payload, so success always goes through
        // onCryptoSuccess.
        this(null, null, authenticatedCallback, errorCallback, null, true);
    }

    @Override
    public void onConfirm() {
        CancellationSignal signal = this.cancellationSignal;
        if (signal == null) {
            return; // no prompt active
        }
        // Set before cancel() so that the cancellation error the framework reports afterwards is
        // dropped by onAuthenticationError.
        cancelled = true;
        signal.cancel();
    }

    @Override
    public void onCancel() {
        // Without hardware or enrolled fingerprints no prompt starts, and cancellationSignal keeps
        // its previous value.
        if (!canAuthenticate()) {
            return;
        }
        // A cancelled CancellationSignal stays cancelled, so each prompt needs a new one. The flag
        // is cleared so that errors from this prompt are reported.
        this.cancellationSignal = new CancellationSignal();
        this.cancelled = false;
        // The crypto object ties the prompt to the cipher that onCryptoSuccess later reads from
        // the result.
        this.fingerprintHelper.authenticate(KeyPinCipher.createCryptoObject(), 0, this.cancellationSignal, this, null);
        if (this.iconView != null) {
            this.iconView.setImageResource(R.drawable.ic_fingerprint);
        }
    }

    private boolean canAuthenticate() {
        return this.fingerprintHelper.isHardwareDetected() &&
                this.fingerprintHelper.hasEnrolledFingerprints();
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        if (this.cancelled) {
            return;
        }

        // With views the message is shown and later reset; without them the error text goes
        // straight to the error callback.
        if (this.iconView != null) {
            showMessage(errString);
        } else {
            this.errorCallback.onValue(errString.toString());
        }
    }

    @Override
    public void onAuthenticationFailed() {
        // A rejected finger is not final, because the prompt keeps listening, so only a message is
        // shown.
        String string = this.context.getResources().getString(R.string.fingerprint_not_recognized);
        showMessage(string);
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        showMessage(helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        if (result == null) {
            this.errorCallback.onValue(this.context.getString(R.string.fingerprint_auth_error));
            return;
        }

        if (this.iconView != null) {
            // Removes any pending reset so a delayed reset from an earlier error cannot overwrite
            // the success state.
            this.statusView.removeCallbacks(this.resetIconRunnable);
            this.iconView.setImageResource(R.drawable.ic_fingerprint_success);
            TextView textView = this.statusView;
            textView.setTextColor(textView.getResources().getColor(R.color.fingerprint_text_success, null));
            TextView textView2 = this.statusView;
            textView2.setText(textView2.getResources().getString(R.string.fingerprint_success));
        }

        if (this.cryptoEnabled) {
            onCryptoSuccess(result);
        } else if (this.payload == null || this.payload.length() == 0) {
            this.errorCallback.onValue(this.context.getString(R.string.fingerprint_no_payload));
        } else {
            // new Handler() binds to the current thread's looper, so the text callback runs after
            // this callback has returned.
            Handler handler = new Handler();
            FingerprintAuthenticator ctx = FingerprintAuthenticator.this;
            handler.post(() -> deliverPayload(ctx));
        }
    }

    private void onCryptoSuccess(FingerprintManager.AuthenticationResult result) {
        String encryptedPassword = FingerprintPrefs.getEncryptedPassword();
        // A null stored password leads to the not-saved error before the cipher is touched.
        if (encryptedPassword == null) {
            this.errorCallback.onValue(this.context.getString(R.string.fingerprint_password_not_saved));
            return;
        }
        FingerprintManager.CryptoObject cryptoObject = result.getCryptoObject();
        if (cryptoObject == null) {
            this.errorCallback.onValue(this.context.getString(R.string.fingerprint_decrypt_error));
            return;
        }
        // Decryption uses the cipher unlocked by the fingerprint scan; a null or empty result is
        // reported as a decrypt error.
        String decryptedPassword = KeyPinCipher.decrypt(encryptedPassword, cryptoObject.getCipher());
        if (decryptedPassword == null || decryptedPassword.length() == 0) {
            this.errorCallback.onValue(this.context.getString(R.string.fingerprint_decrypt_error));
        } else {
            this.authenticatedCallback.onText(decryptedPassword);
        }
    }

    private void showMessage(CharSequence message) {
        if (this.iconView != null) {
            this.iconView.setImageResource(R.drawable.ic_fingerprint_error);
            this.statusView.setText(message);
            TextView textView = this.statusView;
            textView.setTextColor(textView.getResources().getColor(R.color.fingerprint_text_error, null));
            this.statusView.removeCallbacks(this.resetIconRunnable);
            // Any earlier pending reset is removed first, so each new message stays for the full
            // delay before the default state returns.
            this.statusView.postDelayed(this.resetIconRunnable, ERROR_RESET_DELAY_MS);
        } else {
            this.errorCallback.onValue(message.toString());
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }

    private static final void deliverPayload(FingerprintAuthenticator authenticator) {
        // The caller receives the output of KeyPinCipher.encrypt, not the payload itself.
        authenticator.authenticatedCallback.onText(KeyPinCipher.encrypt(authenticator.payload));
    }

    private static final void resetIconState(FingerprintAuthenticator authenticator) {
        // Both views are needed for the reset; without them there is nothing to restore.
        if (authenticator.iconView == null || authenticator.statusView == null) {
            return;
        }

        TextView textView2 = authenticator.statusView;
        textView2.setTextColor(textView2.getResources().getColor(R.color.fingerprint_text_default, null));
        TextView textView3 = authenticator.statusView;
        textView3.setText(textView3.getResources().getString(R.string.fingerprint_touch_sensor));
        authenticator.iconView.setImageResource(R.drawable.ic_fingerprint);
    }
}
