/*
 * Signs a user in with a password in one of three LoginMode variants: a stored login shown in
 * loginField, a login the user types, or a stored login shown for editing. onCreateView picks the
 * mode from the arguments and the login in ConfigHelper, inflates the matching layout and binds
 * the views. onViewCreated then either redirects to another fragment or wires the listeners and
 * loads offers. The continue button, keyboard Done and the optional ConfirmationActions module all
 * feed submitLogin, which calls performLogin; its callback routes the response by result code to
 * navigation, device confirmation, enrollment or the error handler. The continue button shows
 * loading while a request runs.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bpc.mobilebank.turkmenbashybank.R;

import app.strings.StringUtils;

import core.InjectorProvider;

import ru.garvefen.mobilebank.android.fragment.enrollment.EnrollmentArgs;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.DI.FeatureCheck;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.dto.response.OffersResponse;
import ru.garvefen.mobilebanksdk.helpers.ConfigHelper;
import ru.garvefen.mobilebanksdk.modulity.module.ConfirmationActions;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.mobilebanksdk.ui.views.OffersView;

import callbacks.ResponseCallback;

import registry.ObjectRegistry;

public class LoginFragment extends AuthFragment {

	/**
	 * Argument key set only by newCompleteLoginInstance; when it is true, onCreateView leaves
	 * SAVED_LOGIN mode.
	 */
	private static final String IS_COMPLETE_LOGIN = "is_complete_login";

	/**
	 * Obtained when the fragment is constructed; when isEnabled() is true, onViewCreated swaps in
	 * RootedDeviceFragment before any listener is wired.
	 */
	private FeatureCheck injector = InjectorProvider.getFeatureCheck();
	private LinearLayout additionalContainer;

	/**
	 * Stays SAVED_LOGIN unless the complete-login argument is present, and is only changed in
	 * onCreateView.
	 */
	private LoginMode loginMode = LoginMode.SAVED_LOGIN;

	private TextView loginField;
	private EditText passwordField;
	private TextView startAfreshView;
	private ContinueButton continueButton;
	/**
	 * Non-null only after setupAdditionalModule built a listener, which happens only in
	 * SAVED_LOGIN mode with a visible module whose title resource is -1.
	 */
	private ConfirmationActions.ConfirmationListener moduleHandle;
	private OffersView offersView;

	private View haveAccountView;
	private View resetPasswordView;

	/**
	 * Both saved-login views are looked up only outside SAVED_LOGIN mode and stay null otherwise,
	 * so submitLogin checks savedLoginView for null.
	 */
	private View savedLoginView;
	private EditText savedLoginField;

	private void setupListeners() {
		passwordField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any non-empty text gives the button state 1 and empty text gives 0, and clearing
				// the field also puts a required-parameter error on it.
				Boolean isExist = s.toString().length() != 0;
				continueButton.setButtonState(isExist ? 1 : 0);
				if (!isExist) {
					passwordField.setError(getString(R.string.error_req_param));
				}
			}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		startAfreshView.setOnClickListener(v -> onResignClicked(v));
	}

	private void submitLogin(String password) {
		hideSoftKeyboard();
		// Empty input sends nothing. The keyboard has already been handled by hideSoftKeyboard() by this point.
		if (password.isEmpty()) {
			return;
		}

		String login = null;
		// A typed login is read and persisted only outside SAVED_LOGIN mode while the saved-login
		// row is visible. For example, ALREADY_REGISTERED with a blank stored login hides the row,
		// so login stays null and falls back to ConfigHelper.getLogin().
		if (loginMode != LoginMode.SAVED_LOGIN && savedLoginView != null && savedLoginView.getVisibility() == View.VISIBLE) {
			login = savedLoginField.getText().toString();
			ConfigHelper.setLogin(login);
		}

		if (login == null) {
			login = ConfigHelper.getLogin();
		}

		performLogin(login, password);
	}

	private void onResignConfirmed(DialogInterface dialog, int which) {
		restartRegistration();
	}

	private void onResignClicked(View v) {
		// Only the Yes button restarts registration; Cancel has no listener and just dismisses the
		// dialog.
		new AlertDialog.Builder(getContext())
				.setMessage(R.string.resign_alert)
				.setPositiveButton(R.string.yes, (dialog, which) -> onResignConfirmed(dialog, which))
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	private void onLoginClicked(View v) {
		submitLogin(passwordField.getText().toString());
	}

	private void onResetPasswordClicked(View v) {
		replaceFragment(new RequestPasswordResetFragment());
	}

	private void handleLoginError(Throwable t) {
		errorHandler.handleThrowable(t);
		continueButton.setButtonState(ContinueButton.STATE_ENABLED);
	}

	/**
	 * The password goes to executeSessionRequest; the login is used only when building enrollment
	 * arguments for result 125.
	 */
	private void performLogin(final String login, final String password) {
		continueButton.setButtonState(ContinueButton.STATE_LOADING);
		executeSessionRequest(password, new ResponseCallback() {
			@Override
			public void onResult(Object response) {
				onResponse((MainResponse) response);
			}

			private void restoreButton() {
				continueButton.setButtonState(ContinueButton.STATE_ENABLED);
			}

			public void onResponse(MainResponse response) {
				// Responses that arrive after the fragment is detached are dropped before any view
				// or navigation call.
				if (!isAdded()) return;

				if (response != null && response.isSuccess()) {
					// A success navigates with the password and hands navigateTo a callback that
					// re-enables the button.
					navigateTo(password, () -> restoreButton());
				} else if (response != null) {
					int result = response.getResult();
					// Results 107 and 106 both open ConfirmDeviceFragment carrying the password.
					if (result == 107 || result == 106) {
						replaceFragment(new ConfirmDeviceFragment(password));
					} else if (result == 134) {
						LoginFragment.this.showUpdateRequiredDialog();
						continueButton.setButtonState(ContinueButton.STATE_ENABLED);
					} else if (result == 125) {
						// Result 125 shows the enrollment screen for this login.
						LoginFragment.this.showFragment(EnrollmentArgs.newInstance(login), true);
					} else {
						LoginFragment.this.errorHandler.handleResponse(response);
						continueButton.setButtonState(ContinueButton.STATE_ENABLED);
					}
				}
			}
		}, error -> handleLoginError((Throwable) error));
	}

	/**
	 * The arguments make onCreateView choose ENTER_LOGIN, or ALREADY_REGISTERED when a login is
	 * already stored; PhoneEntryFragment opens it this way on result 113.
	 */
	public static LoginFragment newCompleteLoginInstance() {
		LoginFragment fragment = new LoginFragment();
		Bundle args = new Bundle();
		args.putBoolean(IS_COMPLETE_LOGIN, true);
		fragment.setArguments(args);
		return fragment;
	}

	private void loadOffers() {
		// Returns early when the inflated layout has no view_offers view; balance request errors
		// go to ignoreError and are dropped.
		if (offersView == null) {
			return;
		}
		ServiceApi.getBalances().subscribe(new ResponseCallback() {
			public void onResponse(OffersResponse response) {
				// A response that arrives after isAdded() turns false is dropped before any view is
				// touched.
				if (!LoginFragment.this.isAdded()) {
					return;
				}
				// An unsuccessful response, or one arriving when there is no activity, leaves the
				// offers view as it was.
				if (!response.isSuccess()) {
					return;
				}
				FragmentActivity activity = LoginFragment.this.getActivity();
				if (activity == null) {
					return;
				}
				offersView.setOffers(activity.getSupportFragmentManager(), response.getOffers());
			}

			@Override
			public void onResult(Object response) {
				onResponse((OffersResponse) response);
			}
		}, (error) -> ignoreError((Throwable) error));
	}

	private static void ignoreError(Throwable throwable) {}

	private void setupAdditionalModule() {
		// Takes the ConfirmationActions object from ObjectRegistry. A title resource of -1 adds
		// its view to the container and creates a listener that submits through submitLogin and
		// shows messages as toasts; any other value only shows that title as a toast.
		ConfirmationActions actions = ObjectRegistry.get(ConfirmationActions.class);
		if (actions != null && additionalContainer != null) {
			if (actions.isVisible()) {
				int titleRes = actions.getTitleRes();
				if (titleRes == -1) {
					additionalContainer.addView(actions.createView(getActivity()));
					moduleHandle = actions.createListener(this::onModuleLoginSubmit, this::showToast);
				} else {
					Toast.makeText(getContext(), getString(titleRes), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private void onModuleLoginSubmit(String input) {
		submitLogin(input);
	}

	private void showToast(String message) {
		Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Mode trace: no arguments gives SAVED_LOGIN; the complete-login flag with an empty stored
		// login gives ENTER_LOGIN, and with a stored login gives ALREADY_REGISTERED.
		String login = ConfigHelper.getLogin();

		Bundle args = getArguments();
		if (args != null && args.getBoolean(IS_COMPLETE_LOGIN)) {
			loginMode = LoginMode.ENTER_LOGIN;
			if (StringUtils.isNotEmpty(login)) {
				loginMode = LoginMode.ALREADY_REGISTERED;
			}
		}

		// SAVED_LOGIN inflates fragment_saved_login; the other two modes share fragment_login.
		int layoutId = loginMode == LoginMode.SAVED_LOGIN ? R.layout.fragment_saved_login : R.layout.fragment_login;
		View view = inflater.inflate(layoutId, container, false);

		haveAccountView = view.findViewById(R.id.text_have_account);
		resetPasswordView = view.findViewById(R.id.reset_password);
		passwordField = view.findViewById(R.id.password);
		startAfreshView = view.findViewById(R.id.start_afresh);
		continueButton = view.findViewById(R.id.button);
		loginField = view.findViewById(R.id.login);
		offersView = view.findViewById(R.id.view_offers);
		additionalContainer = view.findViewById(R.id.container_additional);

		if (loginMode != LoginMode.SAVED_LOGIN) {
			// Outside SAVED_LOGIN mode the logo is hidden for every flavor except KASSA.
			if (BankFlavor.detectCurrent() != BankFlavor.KASSA) {
				View logoView = view.findViewById(R.id.logo);
				if (logoView != null) {
					logoView.setVisibility(View.GONE);
				}
			}

			savedLoginView = view.findViewById(R.id.saved_login_view);
			savedLoginField = view.findViewById(R.id.saved_login);

			if (loginMode == LoginMode.ALREADY_REGISTERED) {
				// The row uses isNotBlank while the mode used isNotEmpty, so a whitespace-only
				// stored login gives ALREADY_REGISTERED with the row hidden.
				savedLoginView.setVisibility(StringUtils.isNotBlank(login) ? View.VISIBLE : View.GONE);
				savedLoginField.setText(login);
			}

			if (loginMode == LoginMode.ENTER_LOGIN) {
				haveAccountView.setVisibility(View.GONE);
				savedLoginField.setText(login);
			}
		}

		// The additional module is set up only for the saved-login layout.
		if (loginMode == LoginMode.SAVED_LOGIN) {
			setupAdditionalModule();
		}

		// For KASSA, the reset-password link and the login description are hidden in every mode.
		if (BankFlavor.detectCurrent() == BankFlavor.KASSA) {
			resetPasswordView.setVisibility(View.GONE);
			view.findViewById(R.id.login_description).setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Both redirects return before any listener is wired, so the rest of this method runs only
		// when neither applies.
		if (injector.isEnabled()) {
			replaceFragment(new RootedDeviceFragment());
			return;
		}

		if (loginMode == LoginMode.SAVED_LOGIN && !ConfigHelper.hasLogin()) {
			restartRegistration();
			return;
		}

		setupListeners();
		// The button starts disabled until the password watcher changes its state.
		continueButton.setButtonState(ContinueButton.STATE_DISABLED);
		continueButton.setOnClickListener(v -> onLoginClicked(v));

		passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					LoginFragment.this.submitLogin(passwordField.getText().toString());
				}
				// Returning false leaves the editor action unconsumed, so the default Done
				// handling still runs after submitLogin.
				return false;
			}
		});

		if (loginMode == LoginMode.SAVED_LOGIN) {
			// In SAVED_LOGIN mode the stored login is only displayed, and submitLogin takes it
			// from ConfigHelper.
			loginField.setText(ConfigHelper.getLogin());
		}

		loadOffers();

		if (resetPasswordView != null) {
			resetPasswordView.setOnClickListener(v -> onResetPasswordClicked(v));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only ENTER_LOGIN focuses the password field and asks the window to always show the soft
		// keyboard.
		if (loginMode == LoginMode.ENTER_LOGIN) {
			passwordField.requestFocus();
			FragmentActivity activity = getActivity();
			Window window = activity.getWindow();
			if (window != null) {
				window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// onPause confirms the module handle and onResume cancels it. Both do nothing when no module was set
		// up.
		if (moduleHandle != null) {
			moduleHandle.onConfirm();
		}
		passwordField.clearFocus();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (moduleHandle != null) {
			moduleHandle.onCancel();
		}
	}

	/**
	 * Chosen once in onCreateView; it decides the layout, which views are bound, whether the
	 * module is set up, and where submitLogin gets the login.
	 */
	private enum LoginMode {
		ENTER_LOGIN,
		SAVED_LOGIN,
		ALREADY_REGISTERED
	}
}
