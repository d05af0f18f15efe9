/*
 * Login screen for a user whose login is already known. It shows that login formatted as a phone
 * number, takes only a password, and sends it to a LoginPresenter it creates for itself. The
 * presenter drives the screen back through the LoginContracts.View2 methods: saved login, offers,
 * button state and extra views. Local handlers cover submission, the start-afresh confirmation and
 * password reset. Views must be bound in onViewCreated before any of these callbacks can touch
 * them.
 */
package ru.garvefen.mobilebank.android.fragment.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.List;

import ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment.RequestPasswordResetFragment;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.dto.item.Offer;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;
import ru.garvefen.mobilebanksdk.helpers.FormatUtils;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.mobilebanksdk.ui.views.OffersView;
import ru.garvefen.mobilebanksdk.ui.watchers.FieldsFilledWatcher;

public class SavedLoginFragment extends BaseLoginFragment implements LoginContracts.View2 {
	private LoginContracts.Presenter presenter;
	private ContinueButton continueButton;
	private TextView loginView;
	private View startAfreshView;
	private OffersView offersView;
	private View resetPasswordView;
	private EditText passwordField;
	private LinearLayout additionalContainer;


	public static SavedLoginFragment newInstance() {
		return new SavedLoginFragment();
	}

	private void bindViews(View view) {
		resetPasswordView = view.findViewById(R.id.reset_password);
		passwordField = (EditText) view.findViewById(R.id.password);
		startAfreshView = view.findViewById(R.id.start_afresh);
		continueButton = (ContinueButton) view.findViewById(R.id.button);
		loginView = (TextView) view.findViewById(R.id.login);
		offersView = (OffersView) view.findViewById(R.id.view_offers);
		additionalContainer = view.findViewById(R.id.container_additional);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_saved_login, container, false);
	}

	/**
	 * Submits only for the Done action. Returning false leaves the event unconsumed, so the
	 * editor's default handling still runs.
	 */
	private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			submitPassword();
		}
		return false;
	}

	private void onContinueClick(View view) {
		submitPassword();
	}

	private void onResignConfirmed(DialogInterface dialog, int which) {
		presenter.openRegistration();
	}

	private void submitPassword() {
		String password = passwordField.getText().toString();

		// The login argument is null because this screen collects only the password. The keyboard
		// is hidden after the request is handed off.
		presenter.login((String) null, password);
		hideSoftKeyboard();
	}

	private void onStartAfreshClick(View view) {
		// Asks for confirmation first. Only the positive button gets a listener, which leads to
		// registration; the other button is given null.
		DialogHelper.showDialog(this.getContext(), -1, R.string.resign_alert, (dialog, which) -> onResignConfirmed(dialog, which), (DialogInterface.OnClickListener) null);
	}

	private void onResetPasswordClick(View view) {
		RequestPasswordResetFragment f = new RequestPasswordResetFragment();
		showFragment(f, true);
	}

	@Override
	public void addAdditionalView(View view) {
		// Views supplied through the contract are appended to the extra container in the order
		// they arrive.
		additionalContainer.addView(view);
	}

	@Override
	public void onPause() {
		super.onPause();
		passwordField.clearFocus();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views are bound before the presenter is created and attached, so any callback it makes
		// already finds these fields set.
		bindViews(view);
		presenter = new LoginPresenter(this);
		attachView(presenter);
		// The KASSA flavor hides both the reset-password entry and the login description.
		if (BankFlavor.detectCurrent() == BankFlavor.KASSA) {
			resetPasswordView.setVisibility(View.GONE);
			view.findViewById(R.id.login_description).setVisibility(View.GONE);
		}

		passwordField.addTextChangedListener(new FieldsFilledWatcher(continueButton, passwordField));
		passwordField.setOnEditorActionListener((textView, actionId, event) -> onEditorAction(textView, actionId, event));
		continueButton.setOnClickListener((clicked) -> onContinueClick(clicked));
		startAfreshView.setOnClickListener((clicked) -> onStartAfreshClick(clicked));
		resetPasswordView.setOnClickListener((clicked) -> onResetPasswordClick(clicked));
	}

	@Override
	public void setSavedLogin(String login) {
		// The saved login goes through the phone formatter rather than being shown as raw text.
		loginView.setText(FormatUtils.formatPhone(login));
	}

	@Override
	public void showOffers(List<Offer> offers) {
		offersView.setOffers(getFragmentManager(), offers);
	}

	@Override
	public void setButtonState(int state) {
		continueButton.setButtonState(state);
	}
}
