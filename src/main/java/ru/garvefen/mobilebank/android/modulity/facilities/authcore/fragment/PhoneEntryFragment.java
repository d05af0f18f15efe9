/*
 * Starts enrollment from a phone number. Each submit wipes ConfigHelper, the application storage
 * and the session, saves the normalized number as the login, and sends it through executeRequest.
 * The response opens ConfirmUserFragment on success or LoginFragment's complete-login instance on
 * result 113. Result 103 shows a fixed join error, and any other result goes to the generic
 * handler.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment;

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

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.helpers.ConfigHelper;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.mobilebanksdk.ui.views.PhoneNumberEditText;

import callbacks.ResponseCallback;

public class PhoneEntryFragment extends AuthFragment {

	private PhoneNumberEditText phoneField;
	private ContinueButton continueButton;

	private void onContinueClicked(View v) {
		submitPhoneNumber();
	}

	private void submitPhoneNumber() {
		// Earlier config, storage and session are wiped on every submit, before the request and
		// whatever its outcome.
		ConfigHelper.clear();
		BaseBankApplication.getInstance().getComponent().getStorage().clear();
		appComponent.clearSession();
		// The normalized text from PhoneNumberEditText is both stored as the login and sent.
		String phone = phoneField.getNormalizeText().toString();
		ConfigHelper.setLogin(phone);
		sendPhoneNumber(phone);
		hideSoftKeyboard();
	}

	private void sendPhoneNumber(final String phone) {
		continueButton.setButtonState(ContinueButton.STATE_LOADING);
		executeRequest(phone, new ResponseCallback() {
			public void onResponse(MainResponse response) {
				// A result that arrives after isAdded() turns false, or a null response, is ignored and
				// leaves the button unchanged.
				if (PhoneEntryFragment.this.isAdded() && response != null) {
					// The button is re-enabled for any non-null response before the result is
					// routed.
					continueButton.setButtonState(ContinueButton.STATE_ENABLED);
					if (response.isSuccess()) {
						PhoneEntryFragment.this.replaceFragment(new ConfirmUserFragment());
					} else if (response.getResult() == 113) {
						PhoneEntryFragment.this.replaceFragment(LoginFragment.newCompleteLoginInstance());
					} else if (response.getResult() == 103) {
						PhoneEntryFragment.this.errorHandler.showResource(R.string.error_join_init_failed);
					} else {
						PhoneEntryFragment.this.errorHandler.handleResponse(response);
					}
				}
			}

			@Override
			public void onResult(Object response) {
				onResponse((MainResponse) response);
			}
		}, new ResponseCallback() {
			public void onFailure(Throwable t) {
				// A transport failure goes to handleThrowable and re-enables the button.
				PhoneEntryFragment.this.errorHandler.handleThrowable(t);
				continueButton.setButtonState(ContinueButton.STATE_ENABLED);
			}

			@Override
			public void onResult(Object response) {
				onFailure((Throwable) response);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_enter_join, container, false);
		phoneField = view.findViewById(R.id.login);
		continueButton = view.findViewById(R.id.button);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The button starts disabled until the first text change.
		continueButton.setButtonState(ContinueButton.STATE_DISABLED);
		continueButton.setOnClickListener(v -> onContinueClicked(v));

		phoneField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					PhoneEntryFragment.this.submitPhoneNumber();
				}
				// Returning false leaves the Done action unconsumed, so the default editor
				// handling still runs.
				return false;
			}
		});

		phoneField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any change sets the button to enabled, even when the field becomes empty; an
				// empty field also gets a required-phone error.
				boolean hasText = s.toString().length() != 0;
				PhoneEntryFragment.this.continueButton.setButtonState(ContinueButton.STATE_ENABLED);
				if (!hasText) {
					phoneField.setError(getString(R.string.error_req_phone));
				}
			}

			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		phoneField.clearFocus();
	}
}
