/*
 * Shows the password reset screen. It adds one button per phone from string resources, and each
 * button hands its number to ExternalLauncher.dialPhone. A continue button asks the server to
 * reset the password for the stored login. The answer either moves on to
 * PasswordRestoreConfirmFragment or is shown in an error text area, whose background clearError
 * and showError switch between transparent and the error color. On the FINANCE flavor the continue
 * button is hidden, leaving the phone buttons and the start afresh link.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.errors.ResponseErrors;
import ru.garvefen.mobilebanksdk.helpers.ConfigHelper;
import ru.garvefen.mobilebanksdk.helpers.ExternalLauncher;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;

import callbacks.ResponseCallback;

public class RequestPasswordResetFragment extends AuthFragment
{
	private ContinueButton continueButton;

	private TextView errorText;
	private TextView startAfreshLink;

	private void clearError()
	{
		errorText.setBackgroundColor(ContextCompat.getColor(getContext(),
				R.color.transparent));

		errorText.setText(null);
	}

	/**
	 * Passes the number to ExternalLauncher.dialPhone using the clicked view's context, so it
	 * needs no fragment state.
	 */
	private static void copyToClipboard(String text, View parent)
	{
		ExternalLauncher.dialPhone(parent.getContext(), text);
	}

	private void onStartAfreshClicked(View v)
	{
		restartRegistration();
	}

	private void requestPasswordReset()
	{
		// Clears the old error before each attempt so it doesn't linger beside a new result.
		clearError();
		continueButton.setButtonState(ContinueButton.STATE_LOADING);
		ServiceApi.requestPasswordReset(ConfigHelper.getLogin())
				.subscribe(new ResponseCallback<MainResponse>()
				{
					@Override
					public void onResult(MainResponse response)
					{
						if (!isAdded()) return;

						// Re-enabled before branching, so every response, success included, leaves
						// the button usable.
						continueButton.setButtonState(ContinueButton.STATE_ENABLED);

						if (response != null && response.isSuccess())
						{
							replaceFragment(new PasswordRestoreConfirmFragment());
						}
						else if (response != null && response.getResult() == 103)
						{
							// Results 103 and 116 put fixed messages in the error area instead of
							// the server's text.
							showError(getString(R.string.error_join_init_failed));
						}
						else if (response != null && response.getResult() == 116)
						{
							showError(getString(R.string.Password_reset_is_restricted));
						}
						else
						{
							// A null response skips the inline message but still goes to
							// handleResponse.
							if (response != null)
							{
								showError(ResponseErrors.getErrorMessage(response));
							}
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

	private void showError(String error)
	{
		errorText.setBackgroundColor(ContextCompat.getColor(getContext(),
				R.color.error_background));

		errorText.setText(error);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		clearError();
		startAfreshLink.setOnClickListener(this::onStartAfreshClicked);

		// On FINANCE the reset request is never offered; other flavors get the click handler.
		if (BankFlavor.detectCurrent() == BankFlavor.FINANCE)
		{
			continueButton.setVisibility(View.GONE);
		}
		else
		{
			continueButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					requestPasswordReset();
					hideSoftKeyboard();
				}
			});
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View fragmentView = inflater.inflate(R.layout.request_password_reset_fragment, container, false);
		Resources resources = getResources();
		// Phones and labels are paired by index, and labels are used only when both arrays have
		// the same length.
		String[] phones = resources.getStringArray(R.array.phone_reset_pass);
		String[] labels = resources.getStringArray(R.array.phone_reset_pass_labels);

		LinearLayout layout = fragmentView.findViewById(R.id.phone_layout);
		Button button = null;
		// With no phones, no buttons are added and the last-button styling is skipped.
		if (phones.length > 0)
		{
			for (int i = 0; i < phones.length; i++)
			{
				// Inflated without a parent and then added to phone_layout.
				button = (Button) inflater.inflate(R.layout.reset_pass_phone_button, null);

				String phone = phones[i];
				String label;
				String text = phone;

				if (labels.length == phones.length && (label = labels[i]) != null)
				{
					// For example, label "Support" and phone "100" give "Support 100".
					text = String.format("%s %s", label, phone);
				}

				button.setText(text);
				// Each listener captures its own phone, so a button hands over the number it
				// shows.
				button.setOnClickListener(e -> copyToClipboard(phone, e));
				layout.addView(button);
			}

			// the last phone button closes the list
			if (button != null)
			{
				button.setBackgroundResource(R.drawable.cell_bottom);
			}
		}

		// Bound after the phone list is built; onViewCreated needs them afterwards.
		errorText = fragmentView.findViewById(R.id.error);
		startAfreshLink = fragmentView.findViewById(R.id.start_afresh);
		continueButton = fragmentView.findViewById(R.id.button);

		return fragmentView;
	}
}
