/*
 * Runs the device confirmation step: when the view is created it asks the server for a code, then
 * lets the user type it (or receive it through setCode) and submits it with the device name.
 * requestCode opens a progress dialog, and handleCodeSent or handleError closes it.
 * sendConfirmation moves the continue button to loading, and a failure sets it back to enabled. On
 * success the flow goes on through navigateTo with the name given to the constructor. Both network
 * calls are passed to addSubscription.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.settings.ModuleSettings;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.mobilebanksdk.ui.views.CustomEditText;

import callbacks.CodeReceiver;
import callbacks.ResponseCallback;

public class ConfirmDeviceFragment extends AuthFragment implements CodeReceiver
{
	/**
	 * Set only by the one-argument constructor and handed to navigateTo on success; it stays null
	 * when the fragment is built with the empty constructor.
	 */
	private String deviceName;
	/**
	 * Holds the last submitted code, written by submitConfirmation.
	 */
	private String code;

	private CustomEditText codeInput;
	private TextView deviceNameView;
	private TextView startAfreshLink;
	private TextView resendCodeLink;
	private ContinueButton continueButton;
	/**
	 * Replaced by showProgressDialog on each code request and null before the first one, which is
	 * why dismissProgress checks it.
	 */
	private ProgressDialog progressDialog;

	private void submitConfirmation()
	{
		// The code and the device name text are read at the moment of submission, so later edits
		// don't change the request already sent.
		code = codeInput.getText().toString();
		sendConfirmation(code, deviceNameView.getText().toString());

		hideSoftKeyboard();
	}

	private void dismissProgress()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
	}

	private void onStartAfreshClicked(View v)
	{
		restartRegistration();
	}

	private void onContinueClicked(View view)
	{
		submitConfirmation();
	}

	/**
	 * Runs when the code request returns. Continue is enabled only if the field already has text,
	 * for example a code filled in by setCode while waiting. The toast appears only for a resend
	 * with a non-null response.
	 */
	private void handleCodeSent(boolean requestedAgain, MainResponse response)
	{
		dismissProgress();

		if (codeInput.getText().length() > 0)
		{
			continueButton.setButtonState(ContinueButton.STATE_ENABLED);
		}
		else
		{
			continueButton.setButtonState(ContinueButton.STATE_DISABLED);
		}

		if (response != null && requestedAgain)
		{
			Toast.makeText(getActivity(), R.string.op_confirm_otp_sended, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Closes the dialog, reports the failure and enables continue again so the user can retry.
	 */
	private void handleError(Throwable e)
	{
		dismissProgress();
		errorHandler.handleThrowable(e);
		continueButton.setButtonState(ContinueButton.STATE_ENABLED);
	}

	private void sendConfirmation(String code, String deviceName)
	{
		// Loading blocks further presses until a callback below sets the state again.
		continueButton.setButtonState(ContinueButton.STATE_LOADING);
		addSubscription(ServiceApi.getPaymentDetails(code,
				appServices.getPrivateKeyAlias(), deviceName)
				.subscribe(new ResponseCallback<MainResponse>()
				{
					@Override
					public void onResult(MainResponse response)
					{
						// A response that arrives after the fragment is detached is dropped, so no
						// view is touched without an activity.
						if (!isAdded()) return;

						if (response != null && response.isSuccess())
						{
							// Passes the constructor-supplied name, not the on-screen text, with
							// enableContinue as the second argument.
							navigateTo(ConfirmDeviceFragment.this.deviceName, this::enableContinue);
						}
						else
						{
							errorHandler.handleResponse(response);
							continueButton.setButtonState(ContinueButton.STATE_ENABLED);
						}
					}

					private void enableContinue()
					{
						continueButton.setButtonState(ContinueButton.STATE_ENABLED);
					}
				}, new ResponseCallback<Throwable>()
				{
					@Override
					public void onResult(Throwable throwable)
					{
						errorHandler.handleThrowable(throwable);
						continueButton.setButtonState(ContinueButton.STATE_ENABLED);
					}
				}));
	}

	/**
	 * requestedAgain is false for the automatic first request and true for a resend, and it only
	 * decides whether handleCodeSent shows a toast.
	 */
	private void requestCode(boolean requestedAgain)
	{
		showProgressDialog();
		addSubscription(ServiceApi.getOffers(appServices.getPrivateKeyAlias(), appServices.getPublicKeyPem())
				.subscribe(
						response -> handleCodeSent(requestedAgain, response),
						this::handleError));
	}

	private void showProgressDialog()
	{
		progressDialog = DialogHelper.createProgressDialog(getActivity());
		progressDialog.show();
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
		// A code is requested as soon as the view exists, without a toast.
		requestCode(false);

		deviceNameView.setText(Build.BRAND + " " + Build.MODEL);
		// Starts disabled; the watcher or handleCodeSent enables it once the field holds text.
		continueButton.setButtonState(ContinueButton.STATE_DISABLED);

		TextWatcher watcher = new TextWatcher()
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
				// Only emptiness is checked: an empty field shows the required error and disables
				// continue, and any text enables it.
				Boolean valid = 0 != s.length();
				continueButton.setButtonState(ContinueButton.STATE_ENABLED);

				if (!valid)
				{
					codeInput.setError(getString(R.string.error_req_param));
					continueButton.setButtonState(ContinueButton.STATE_DISABLED);
				}
				else
				{
					continueButton.setButtonState(ContinueButton.STATE_ENABLED);
				}
			}
		};

		// With the digits setting on, the field uses the phone keypad.
		if (ModuleSettings.isOptDigits())
		{
			codeInput.setInputType(InputType.TYPE_CLASS_PHONE);
		}

		codeInput.addTextChangedListener(watcher);
		startAfreshLink.setOnClickListener(this::onStartAfreshClicked);
		resendCodeLink.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Stays disabled while the resend runs until handleCodeSent or handleError sets it
				// again.
				continueButton.setButtonState(ContinueButton.STATE_DISABLED);
				requestCode(true);
			}
		});

		// Done on the device name view submits like the continue button; returning false lets
		// default editor handling run as well.
		deviceNameView.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				switch (actionId)
				{
					case EditorInfo.IME_ACTION_DONE:
						submitConfirmation();
						break;

					default:
						break;
				}
				return false;
			}
		});

		continueButton.setOnClickListener(this::onContinueClicked);

		// Registers this fragment so a delivered code is written into the field through setCode.
		setCodeReceiver(this);
	}

	@Override
	public void setCode(String code)
	{
		// Setting the text fires the watcher, so a delivered code also enables continue.
		codeInput.setText(code);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Views are bound here because onCreateView runs before onViewCreated, where they are
		// first used.
		View fragmentView = inflater.inflate(R.layout.fragment_enter_confirm_dev, container, false);

		codeInput = fragmentView.findViewById(R.id.confirm_code);
		deviceNameView = fragmentView.findViewById(R.id.device_name);
		startAfreshLink = fragmentView.findViewById(R.id.start_afresh);
		continueButton = fragmentView.findViewById(R.id.button);
		resendCodeLink = fragmentView.findViewById(R.id.resend_code);

		return fragmentView;
	}

	/**
	 * Lint is silenced for this constructor that takes an argument.
	 */
	@SuppressLint("ValidFragment")
	public ConfirmDeviceFragment(String deviceName)
	{
		this.deviceName = deviceName;
	}

	/**
	 * Used by the platform when it recreates the fragment; deviceName is then null.
	 */
	public ConfirmDeviceFragment() { }
}
