/*
 * Sets a new password, either during first setup or, when the restore argument is set, in a
 * restore flow, and sends a device name made from Build.BRAND and Build.MODEL or as the user
 * edited it. onCreateView picks the layout from the restore flag; onViewCreated fills the device
 * name, puts one text watcher on both password fields and wires the submit paths. submitPassword
 * validates, sends the password through one of two ServiceApi calls, and on success calls
 * onPasswordAccepted, which sends the device name and then navigates, before notifying every
 * registered PasswordChangeListener. showError and clearError share errorView, and the continue
 * button reflects request progress.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.errors.ResponseErrors;
import ru.garvefen.mobilebanksdk.helpers.PasswordValidator;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;

import callbacks.ResponseCallback;

import registry.ObjectRegistry;

import listeners.PasswordChangeListener;

public class PasswordSetupFragment extends AuthFragment {

	/**
	 * Argument key set only by newRestoreInstance and read in onCreateView into passwordRestore.
	 */
	private static final String RESTORE_FLAG_KEY = "is_password_restore";

	private TextView errorView;
	private TextView passwordField;
	private TextView confirmPasswordField;
	/**
	 * Null when the layout has no device_name view; onViewCreated and submitPassword check for
	 * that.
	 */
	private TextView deviceNameField;
	/**
	 * Starts as brand and model joined by a space, and is replaced by the field's text at submit
	 * when the field exists.
	 */
	private String deviceName;
	private TextView startAfreshView;
	private ContinueButton continueButton;

	private boolean passwordRestore = false;

	public static PasswordSetupFragment newRestoreInstance() {
		PasswordSetupFragment fragment = new PasswordSetupFragment();
		Bundle args = new Bundle();
		args.putBoolean(RESTORE_FLAG_KEY, true);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Resets errorView to a transparent background and empty text; it runs on view creation and
	 * before each submit request.
	 */
	private void clearError() {
		errorView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.transparent));
		errorView.setText(null);
	}

	/**
	 * Both checks always run, so a mismatch and a rule failure can be marked on both fields at
	 * once. For example, "abc" and "abd" put a mismatch error on the confirm field, and the
	 * password rules come from PasswordValidator. It is called on every keystroke and again on
	 * submit.
	 */
	private boolean validateInput() {
		boolean valid = true;

		String password = passwordField.getText().toString();
		String confirmPassword = confirmPasswordField.getText().toString();

		if (!password.equals(confirmPassword)) {
			String message = getString(R.string.error_req_pass);
			confirmPasswordField.setError(message);
			valid = false;
		}

		PasswordValidator validator = new PasswordValidator(password);
		if (!validator.isValid()) {
			passwordField.setError(validator.getError());
			valid = false;
		}

		return valid;
	}

	private void showError(String message) {
		errorView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.error_background));
		errorView.setText(message);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			passwordRestore = args.getBoolean(RESTORE_FLAG_KEY);
		}

		int layoutId = passwordRestore ? R.layout.fragment_enter_password_restore_set_password : R.layout.fragment_enter_init_pass;
		View view = inflater.inflate(layoutId, container, false);

		errorView = view.findViewById(R.id.error);
		passwordField = view.findViewById(R.id.password);
		confirmPasswordField = view.findViewById(R.id.confirm_password);
		deviceNameField = view.findViewById(R.id.device_name);
		startAfreshView = view.findViewById(R.id.start_afresh);
		continueButton = view.findViewById(R.id.button);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		deviceName = Build.BRAND + " " + Build.MODEL;
		if (deviceNameField != null) {
			deviceNameField.setText(deviceName);
		}

		continueButton.setButtonState(ContinueButton.STATE_DISABLED);

		clearError();

		// One watcher serves both fields, so editing either revalidates both; while only the first
		// field has text, the mismatch error appears on the confirm field. The button gets state 1
		// when valid and 0 otherwise.
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				continueButton.setButtonState(validateInput() ? 1 : 0);
			}

			@Override
			public void afterTextChanged(Editable s) {}
		};

		passwordField.addTextChangedListener(watcher);
		confirmPasswordField.addTextChangedListener(watcher);

		startAfreshView.setOnClickListener(v -> onStartAfreshClicked(v));

		TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					PasswordSetupFragment.this.submitPassword();
				}
				return false;
			}
		};

		// Done triggers submit from the device name field when it exists, otherwise from the
		// confirm-password field.
		if (deviceNameField != null) {
			deviceNameField.setOnEditorActionListener(actionListener);
		} else {
			confirmPasswordField.setOnEditorActionListener(actionListener);
		}

		continueButton.setOnClickListener(v -> onContinueClicked(v));
	}

	private void submitPassword() {
		// Invalid input sends nothing; validateInput has already set the field errors.
		if (validateInput()) {
			final String password = passwordField.getText().toString();

			if (deviceNameField != null) {
				deviceName = deviceNameField.getText().toString();
			}

			clearError();
			continueButton.setButtonState(ContinueButton.STATE_LOADING);
			// After the keyboard is hidden, the password goes to getCardTariffs in restore mode or
			// to getBranchInfo otherwise.
			hideSoftKeyboard();

			(passwordRestore
					? ServiceApi.getCardTariffs(password)
					: ServiceApi.getBranchInfo(password)).subscribe(new ResponseCallback() {
				public void onResponse(MainResponse response) {
					if (!isAdded()) return;

					if (response != null && response.isSuccess()) {
						onPasswordAccepted(password, deviceName);
						// Listeners are notified after onPasswordAccepted has started its request,
						// and each receives the new password.
						for (PasswordChangeListener listener : ObjectRegistry.getAll(PasswordChangeListener.class)) {
							listener.onPasswordChanged(password);
						}
					} else if (response != null && response.getResult() == 114) {
						showError(getString(R.string.Password_rejected_by_the_server));
						continueButton.setButtonState(ContinueButton.STATE_ENABLED);
					} else {
						// A null response skips errorView but is still passed to handleResponse.
						if (response != null) {
							showError(ResponseErrors.getErrorMessage(response));
						}
						PasswordSetupFragment.this.errorHandler.handleResponse(response);
						continueButton.setButtonState(ContinueButton.STATE_ENABLED);
					}
				}

				@Override
				public void onResult(Object response) {
					onResponse((MainResponse) response);
				}
			}, new ResponseCallback() {
				public void onFailure(Throwable t) {
					PasswordSetupFragment.this.errorHandler.handleThrowable(t);
					continueButton.setButtonState(ContinueButton.STATE_ENABLED);
				}

				@Override
				public void onResult(Object response) {
					onFailure((Throwable) response);
				}
			});
		}
	}

	private void onContinueClicked(View v) {
		submitPassword();
	}

	private void onStartAfreshClicked(View v) {
		restartRegistration();
	}

	/**
	 * Receives deviceName as deviceId and sends it with appComponent.getOwner().
	 */
	private void onPasswordAccepted(final String password, String deviceId) {
		continueButton.setButtonState(ContinueButton.STATE_LOADING);
		ServiceApi.getRatesByCode(appComponent.getOwner(), deviceId).subscribe(new ResponseCallback() {
			public void onResponse(MainResponse main) {
				// Success re-enables the button and anything else goes to handleResponse; in both
				// cases navigateTo then runs with the password.
				if (main != null && main.isSuccess()) {
					continueButton.setButtonState(ContinueButton.STATE_ENABLED);
				} else {
					PasswordSetupFragment.this.errorHandler.handleResponse(main);
				}
				navigateTo(password, () -> restoreButton());
			}

			private void restoreButton() {
				continueButton.setButtonState(ContinueButton.STATE_ENABLED);
			}

			@Override
			public void onResult(Object main) {
				onResponse((MainResponse) main);
			}
		}, new ResponseCallback() {
			public void onFailure(Throwable t) {
				PasswordSetupFragment.this.errorHandler.handleThrowable(t);
				continueButton.setButtonState(ContinueButton.STATE_ENABLED);
			}

			@Override
			public void onResult(Object response) {
				onFailure((Throwable) response);
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();

		// Both password fields lose focus whenever the fragment pauses.
		passwordField.clearFocus();
		confirmPasswordField.clearFocus();
	}
}
