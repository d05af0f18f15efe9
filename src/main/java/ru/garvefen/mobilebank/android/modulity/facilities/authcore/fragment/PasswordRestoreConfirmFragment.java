/*
 * Runs the confirmation step of password restore: the user types or receives a code, submits it,
 * and on success moves on to password setup in restore mode. Submitting by the button or by the
 * keyboard's done action sends the code with the private key alias and a hex form of the trimmed
 * public key. Resending requests another password reset and disables the resend link for five
 * seconds through a handler that holds the fragment weakly. Response codes are turned into inline
 * messages in the error view.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.apache.commons.codec.binary.Hex;
import callbacks.CodeReceiver;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.errors.ResponseErrors;
import ru.garvefen.mobilebanksdk.helpers.ConfigHelper;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.mobilebanksdk.ui.views.CustomEditText;

import callbacks.ResponseCallback;

public class PasswordRestoreConfirmFragment extends AuthFragment implements CodeReceiver {
    public TextView resendCodeView;
    private TextView errorView;
    private CustomEditText codeInput;
    private ContinueButton continueButton;
    private TextView startAfreshView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_enter_password_restore_confirm, container, false);
        errorView = (TextView) v.findViewById(R.id.error);
        codeInput = (CustomEditText) v.findViewById(R.id.confirm_code);
        startAfreshView = (TextView) v.findViewById(R.id.start_afresh);
        continueButton = (ContinueButton) v.findViewById(R.id.button);
        resendCodeView = (TextView) v.findViewById(R.id.resend_code);

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        codeInput.clearFocus();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // This runs after onCreateView has bound the views, so errorView is already set;
        // clearError also needs a context for the colour lookup.
        clearError();

        // The button stays disabled until an edit leaves a non-empty code in the input.
        continueButton.setButtonState(ContinueButton.STATE_DISABLED);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCode();
            }
        });

        resendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resendCode();
            }
        });

        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitCode();
                }
                // Returning false leaves the action unconsumed, so the keyboard's own handling of
                // done still runs after submitCode.
                return false;
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable charSequence) {
                // The condition is true when the text is empty. Deleting the last digit, for
                // example, shows the required-code error and disables the button, while any single
                // character enables it.
                if (!Boolean.valueOf(charSequence.length() != 0)) {
                    codeInput.setError(getString(R.string.req_activationCode));
                    continueButton.setButtonState(ContinueButton.STATE_DISABLED);
                } else {
                    continueButton.setButtonState(ContinueButton.STATE_ENABLED);
                }
            }
        });

        startAfreshView.setOnClickListener((view) -> onStartAfresh(view));

        // Registers this fragment as the code receiver, so a delivered code goes through setCode
        // into the input and, through the watcher above, enables the button.
        setCodeReceiver(this);
    }

    private void onStartAfresh(View view) {
        restartRegistration();
    }

    private void clearError() {
        // A transparent background and null text hide the error area without removing it from the
        // layout.
        errorView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        errorView.setText(null);
    }

    private void sendConfirmation(String code) {
        clearError();
        // The loading state lasts until the response or error callback sets the button back to
        // enabled.
        continueButton.setButtonState(ContinueButton.STATE_LOADING);

        // Drops the first 20 bytes of the encoded public key and hex-encodes the rest. For example, a
        // 294-byte encoding yields 274 encoded bytes. An encoding shorter than 20 bytes makes
        // copyOfRange throw.
        byte[] publicKeyBytes = appServices.getKeyPair().getPublic().getEncoded();
        byte[] circuitKeyBytes = Arrays.copyOfRange(publicKeyBytes, 20, publicKeyBytes.length);
        // The hex string has two characters per byte, so the 274 bytes from the example become 548
        // characters.
        ServiceApi.getTransfers(code, appServices.getPrivateKeyAlias(), String.valueOf(Hex.encodeHex(circuitKeyBytes)))
                .subscribe(new ResponseCallback<MainResponse>() {
                    public void handle(MainResponse parsedResponse) {
                        // A response that arrives after the fragment has left its activity is
                        // dropped, because getString and the view updates need an attached
                        // fragment.
                        if (!isAdded()) {
                            return;
                        }

                        continueButton.setButtonState(ContinueButton.STATE_ENABLED);

                        // Success replaces this fragment in the same container, and results 109
                        // and 110 get their own messages. Any other outcome goes to the shared
                        // errorHandler, and a null response shows no inline message.
                        if (parsedResponse != null && parsedResponse.isSuccess()) {
                            replaceFragment(PasswordSetupFragment.newRestoreInstance());
                        } else if (parsedResponse != null && parsedResponse.getResult() == 109) {
                            displayError(getString(R.string.Invalid_confirmation_code));
                        } else if (parsedResponse != null && parsedResponse.getResult() == 110) {
                            displayError(getString(R.string.Activation_code_is_expired));
                        } else {
                            if (parsedResponse != null) {
                                displayError(ResponseErrors.getErrorMessage(parsedResponse));
                            }
                            errorHandler.handleResponse(parsedResponse);
                        }
                    }

                    @Override
                    public void onResult(MainResponse parsedResponse) {
                        handle(parsedResponse);
                    }
                }, new ResponseCallback<Throwable>() {
                    // Transport failures skip the inline error view, leave reporting to
                    // errorHandler and then re-enable the button.
                    public void handle(Throwable throwable) {
                        errorHandler.handleThrowable(throwable);
                        continueButton.setButtonState(ContinueButton.STATE_ENABLED);
                    }

                    @Override
                    public void onResult(Throwable throwable) {
                        handle(throwable);
                    }
                });
    }

    private void submitCode() {
        String code = codeInput.getText().toString();
        sendConfirmation(code);
        hideSoftKeyboard();
    }

    private void resendCode() {
        // The link is disabled before the request, and the delayed message re-enables it after
        // 5000 ms whatever the request's outcome.
        resendCodeView.setEnabled(false);
        Handler handler = new ResendCodeHandler(this);
        // The handler does not check the message code 1; any message it receives re-enables the
        // link.
        handler.sendEmptyMessageDelayed(1, 5000);
        // Continue is disabled while the new reset request is pending. It is enabled again on any
        // response received while attached, or on an error.
        continueButton.setButtonState(ContinueButton.STATE_DISABLED);
        clearError();
        ServiceApi.requestPasswordReset(ConfigHelper.getLogin()).subscribe(new ResponseCallback<MainResponse>() {
            public void handle(MainResponse parsedResponse) {
                if (!isAdded()) {
                    return;
                }

                continueButton.setButtonState(ContinueButton.STATE_ENABLED);
                if (parsedResponse != null && parsedResponse.isSuccess()) {
                    getClass().toString();
                } else if (parsedResponse != null && parsedResponse.getResult() == 103) {
                    displayError(getString(R.string.error_join_init_failed));
                } else if (parsedResponse != null && parsedResponse.getResult() == 116) {
                    displayError(getString(R.string.Password_reset_is_restricted));
                } else {
                    if (parsedResponse != null) {
                        displayError(ResponseErrors.getErrorMessage(parsedResponse));
                    }
                    errorHandler.handleResponse(parsedResponse);
                }
            }

            @Override
            public void onResult(MainResponse parsedResponse) {
                handle(parsedResponse);
            }
        }, new ResponseCallback<Throwable>() {
            public void handle(Throwable throwable) {
                errorHandler.handleThrowable(throwable);
                continueButton.setButtonState(ContinueButton.STATE_ENABLED);
            }

            @Override
            public void onResult(Throwable throwable) {
                handle(throwable);
            }
        });
    }

    private void displayError(String message) {
        errorView.setBackgroundColor(
                ContextCompat.getColor(getContext(), R.color.error_background));
        errorView.setText(message);
    }

    @Override
    public void setCode(String code) {
        // Setting the text fires the watcher, so a non-empty code also enables the continue
        // button.
        codeInput.setText(code);
    }

    // Re-enables the resend link after the delay
    private static class ResendCodeHandler extends Handler {
        private final WeakReference<PasswordRestoreConfirmFragment> fragmentRef;

        public ResendCodeHandler(PasswordRestoreConfirmFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the fragment has been collected before the delay ends, the message does nothing.
            PasswordRestoreConfirmFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.resendCodeView.setEnabled(true);
            }
        }
    }
}
