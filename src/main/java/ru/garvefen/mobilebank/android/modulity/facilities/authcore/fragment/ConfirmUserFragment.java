/*
 * Runs the user confirmation step: confirmCode sends the typed code with the key alias and a hex
 * string built from the public key, then moves to PasswordSetupFragment on success. A resend link
 * asks for a new code for the stored login through requestNewCode, which may switch to the login
 * screen instead. The continue button is disabled while the field is empty, loading during a
 * request and enabled when it ends. Codes can also arrive through setCode once the fragment
 * registers itself as the receiver.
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

import java.util.Arrays;

import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.helpers.ConfigHelper;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.mobilebanksdk.ui.views.CustomEditText;

import callbacks.CodeReceiver;
import callbacks.ResponseCallback;
import org.apache.commons.codec.binary.Hex;

public class ConfirmUserFragment extends AuthFragment implements CodeReceiver
{
	private CustomEditText codeInput;
	private TextView startAfreshLink;
	private TextView resendCodeLink;
	private ContinueButton continueButton;

	private void submitCode()
	{
		String code = codeInput.getText().toString();
		confirmCode(code);

		hideSoftKeyboard();
	}

	private void onStartAfreshClicked(View v)
	{
		restartRegistration();
	}

	private void confirmCode(String code)
	{
		byte[] publicComponent = appServices.getKeyPair().getPublic().getEncoded();
		// the digest covers the encoded public key without its first 20 bytes
		byte[] keyDigestInput = Arrays.copyOfRange(publicComponent, 20, publicComponent.length);
		// Hex.encodeHex gives two lowercase characters per byte, so a 100-byte encoding keeps 80
		// bytes and becomes 160 characters. An encoding shorter than 20 bytes makes copyOfRange
		// throw.
		final String keyDigest = String.valueOf(Hex.encodeHex(keyDigestInput));

		continueButton.setButtonState(ContinueButton.STATE_LOADING);

		// The code is trimmed, so surrounding whitespace from a paste is not sent.
		ServiceApi.getAddressInfo(code.trim(), appServices.getPrivateKeyAlias(), keyDigest).subscribe(new ResponseCallback<MainResponse>()
		{
			@Override
			public void onResult(MainResponse response)
			{
				// Responses that arrive after the fragment is detached are ignored.
				if (!isAdded()) return;

				if (response != null && response.isSuccess())
				{
					// Success replaces this screen with password setup, and the button stays in
					// loading because the screen is leaving.
					replaceFragment(new PasswordSetupFragment());
				}
				else
				{
					errorHandler.handleResponse(response);
					continueButton.setButtonState(ContinueButton.STATE_ENABLED);
				}
			}
		}, new ResponseCallback<Throwable>()
		{
			@Override
			public void onResult(Throwable throwable)
			{
				errorHandler.handleThrowable(throwable);
				continueButton.setButtonState(ContinueButton.STATE_ENABLED);
			}
		});
	}

	/**
	 * Sets loading and enables the button again on any response or error, whatever the code field
	 * holds.
	 */
	private void requestNewCode(String phone)
	{
		continueButton.setButtonState(ContinueButton.STATE_LOADING);

		ServiceApi.getPhoneInfo(phone).subscribe(new ResponseCallback<MainResponse>()
		{
			@Override
			public void onResult(MainResponse response)
			{
				if (!isAdded()) return;

				// Re-enabled before branching, so every result below leaves the button usable.
				continueButton.setButtonState(ContinueButton.STATE_ENABLED);

				if (response != null && response.isSuccess())
				{
				}
				else if (response != null && response.getResult() == 113)
				{
					// Result 113 leaves this screen for the instance from
					// LoginFragment.newCompleteLoginInstance.
					replaceFragment(LoginFragment.newCompleteLoginInstance());
				}
				else if (response != null && response.getResult() == 103)
				{
					// Result 103 ends in handleResponse, the same as the final branch.
					errorHandler.handleResponse(response);
				}
				else if (response != null && response.getResult() == 116)
				{
					// Result 116 shows a fixed unavailability message instead of handling the
					// response.
					errorHandler.showResource(R.string.error_mobile_banking_is_unavailable);
				}
				else
				{
					errorHandler.handleResponse(response);
				}
			}
		}, new ResponseCallback<Throwable>()
		{
			@Override
			public void onResult(Throwable throwable)
			{
				errorHandler.handleThrowable(throwable);
				continueButton.setButtonState(ContinueButton.STATE_ENABLED);
			}
		});
	}

	@Override
	public void onPause()
	{
		super.onPause();
		codeInput.clearFocus();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Stays disabled until the watcher sees text.
		continueButton.setButtonState(ContinueButton.STATE_DISABLED);

		codeInput.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				boolean valid = 0 != s.length();

				if (!valid)
				{
					// An empty field gets the activation-code required error and disables
					// continue.
					codeInput.setError(getString(R.string.req_activationCode));
					continueButton.setButtonState(ContinueButton.STATE_DISABLED);
				}
				else
				{
					continueButton.setButtonState(ContinueButton.STATE_ENABLED);
				}
			}
		});

		startAfreshLink.setOnClickListener(this::onStartAfreshClicked);
		resendCodeLink.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				continueButton.setButtonState(ContinueButton.STATE_DISABLED);

				// The resend uses the login stored in ConfigHelper as the phone.
				String phone = ConfigHelper.getLogin();
				requestNewCode(phone);
			}
		});
		codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				switch (actionId)
				{
					case EditorInfo.IME_ACTION_DONE:
						submitCode();
						break;
					default:
						break;
				}
				// Returning false leaves the Done action unconsumed, so default editor handling
				// still runs.
				return false;
			}
		});
		continueButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				submitCode();
			}
		});

		// Registers for delivered codes; setCode writes them into the field, which fires the
		// watcher and enables continue.
		setCodeReceiver(this);
	}

	@Override
	public void setCode(String code)
	{
		codeInput.setText(code);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View fragmentView = inflater.inflate(R.layout.fragment_enter_confirm_user, container, false);

		// Views are bound here because onViewCreated, which runs afterwards, uses them.
		codeInput = fragmentView.findViewById(R.id.confirm_code);
		startAfreshLink = fragmentView.findViewById(R.id.start_afresh);
		continueButton = fragmentView.findViewById(R.id.button);
		resendCodeLink = fragmentView.findViewById(R.id.resend_code);

		return fragmentView;
	}
}
