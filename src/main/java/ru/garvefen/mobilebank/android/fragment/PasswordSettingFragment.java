/*
 * Lets the user change the password through three fields, for the current, new and repeated new
 * password, and a confirm button. A focus change on the new or repeated field runs the form check,
 * which marks errors on the fields. Pressing confirm runs the check again and, only if it passes,
 * sends the current and new password to the server. On success the fragment pops the back stack
 * and each registered PasswordChangeListener receives the new password; otherwise the error
 * handler gets the response.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.fragments.BaseFragmentActivity;
import ru.garvefen.mobilebanksdk.helpers.PasswordValidator;
import ru.garvefen.mobilebanksdk.net.ServiceApi;

import callbacks.ResponseCallback;

import registry.ObjectRegistry;

import listeners.PasswordChangeListener;

public class PasswordSettingFragment extends BaseFragmentActivity {

    @BindView(R.id.current_password)
    EditText currentPassView;

    @BindView(R.id.new_password)
    EditText newPassView;

    @BindView(R.id.confirm_password)
    EditText confirmPassView;

    @BindView(R.id.confirm_button)
    Button confirmButton;

    /**
     * Runs both checks without stopping at the first failure, so both fields can show an error at
     * once. The result is true only when the two entries match and PasswordValidator accepts the
     * new one; for example, a new entry that differs from the confirm entry marks the confirm
     * field, and the new field too if the validator also rejects it.
     */
    private boolean validateForm() {
        boolean formValid = true;
        String newPass = newPassView.getText().toString();
        String confirmPass = confirmPassView.getText().toString();

        boolean isEqual = newPass.equals(confirmPass);
        if (!isEqual) {
            confirmPassView.setError(getString(R.string.error_req_pass));
        }
        formValid = formValid && isEqual;

        PasswordValidator newPassValidator = new PasswordValidator(newPass);
        if (!newPassValidator.isValid()) {
            newPassView.setError(newPassValidator.getError());
        }
        formValid = formValid && newPassValidator.isValid();

        return formValid;
    }

    private boolean isFormValid() {
        boolean formValid = validateForm();
        return formValid;
    }

    private void setupConfirmButton() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkFormValid(PasswordSettingFragment.this)) {
                    return;
                }

                String currentPass = currentPassView.getText().toString();
                // newPass is final because the callback below hands it to the listeners after the
                // response arrives.
                final String newPass = newPassView.getText().toString();
                // An unsuccessful server answer reaches the first callback; failures of the call
                // itself go to the callback built by errorHandlerFor.
                ServiceApi.changePassword(currentPass, newPass).subscribe(new ResponseCallback<MainResponse>() {
                            @Override
                            public void onResult(MainResponse createResponse) {
                                // Nothing is done with the response when getActivity() returns null.
                                if (getActivity() == null) return;
                                if (createResponse.isSuccess()) {
                                    // Listeners receive the new password as typed, not a value
                                    // read back from the response.
                                    getFragmentManager().popBackStack();
                                    for (PasswordChangeListener listener : ObjectRegistry.getAll(PasswordChangeListener.class)) {
                                        listener.onPasswordChanged(newPass);
                                    }
                                } else {
                                    errorHandler.handleResponse(createResponse);
                                }
                            }
                        },
                        ServiceApi.errorHandlerFor(errorHandler)
                );
            }
        });
    }

    static boolean checkFormValid(PasswordSettingFragment self) {
        return self.isFormValid();
    }

    private static void onCurrentPassFocusChanged(View editText, boolean hasFocus) {
    }

    private void onNewPassFocusChanged(View editText, boolean hasFocus) {
        // hasFocus is ignored, so validation runs both when the field gains focus and when it
        // loses it.
        validateForm();
    }

    private void onConfirmPassFocusChanged(View editText, boolean hasFocus) {
        validateForm();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout root's layout parameters are not resolved against the
        // container.
        View contentView = inflater.inflate(R.layout.password_setting_layout, null);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupConfirmButton();
        currentPassView.setOnFocusChangeListener((v, hasFocus) -> onCurrentPassFocusChanged(v, hasFocus));
        newPassView.setOnFocusChangeListener((v, hasFocus) -> onNewPassFocusChanged(v, hasFocus));
        confirmPassView.setOnFocusChangeListener((v, hasFocus) -> onConfirmPassFocusChanged(v, hasFocus));
    }
}
