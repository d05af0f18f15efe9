/*
 * Login screen where the user types a login and password. The continue button, or the keyboard's
 * done action, passes both to a LoginPresenter. onViewCreated binds the views, creates the
 * presenter and then wires the listeners. The presenter's constructor calls back into this view
 * right away, so the views must already be bound. Other links start a new registration after a
 * confirmation dialog or open the password reset screen. The presenter reports back through
 * setButtonState, showOffers and the prompts in the base class.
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
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.mobilebanksdk.ui.views.OffersView;
import ru.garvefen.mobilebanksdk.ui.watchers.FieldsFilledWatcher;

/**
 * Initial application screen with login prompt and/or additional authentication details.
 */
public class LoginFragment extends BaseLoginFragment implements LoginContracts.View2 {
    private View resetPasswordView;
    private EditText passwordField;
    private View startAfreshView;
    private OffersView offersView;
    private ContinueButton continueButton;

    /**
     * UI field to display user login.
     */
    private EditText loginField;
    /**
     * A new presenter is created in each onViewCreated.
     */
    private LoginContracts.Presenter presenter;
    private LinearLayout additionalContainer;


    /**
     * Creates an instance of detached {@link LoginFragment}.
     */
    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    /**
     * Initializes view references.
     */
    private void bindViews(View view) {
        resetPasswordView = view.findViewById(R.id.reset_password);
        passwordField = view.findViewById(R.id.password);
        startAfreshView = view.findViewById(R.id.start_afresh);
        continueButton = view.findViewById(R.id.button);
        loginField = view.findViewById(R.id.saved_login);
        additionalContainer = view.findViewById(R.id.container_additional);
        offersView = view.findViewById(R.id.view_offers);
    }

    /**
     * Returning false leaves the action unconsumed, so the system still applies its default
     * handling.
     */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Only the done action submits; other editor actions only get the default handling.
            submitLogin();
        }
        return false;
    }

    private void onContinueClick(View view) {
        submitLogin();
    }

    private void onStartAfreshClick(View view) {
        // Starting afresh needs confirmation because the presenter's openRegistration resets the
        // login manager before it opens registration.
        DialogHelper.showDialog(getContext(), -1, R.string.resign_alert, this::onResignConfirmed, null);
    }

    /**
     * Invoked after the new registration is confirmed.
     */
    private void onResignConfirmed(DialogInterface dialog, int which) {
        presenter.openRegistration();
    }

    private void onResetPasswordClick(View view) {
        // The reset screen is added to the back stack, so back returns to this login screen.
        showFragment(new RequestPasswordResetFragment(), true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        passwordField.clearFocus();
    }

    @Override
    public void onViewCreated(View view, Bundle saveInstance) {
        super.onViewCreated(view, saveInstance);
        bindViews(view);
        // The presenter's constructor calls setSavedLogin and may call addAdditionalView, which
        // use loginField and additionalContainer, so it is created only after bindViews.
        presenter = new LoginPresenter(this);
        attachView(presenter);

        // One watcher instance is added to both fields, so an edit in either one triggers the same
        // check on the button.
        FieldsFilledWatcher fieldsFilledWatcher = new FieldsFilledWatcher(continueButton, loginField, passwordField);
        loginField.addTextChangedListener(fieldsFilledWatcher);
        passwordField.addTextChangedListener(fieldsFilledWatcher);
        passwordField.setOnEditorActionListener(this::onEditorAction);
        continueButton.setOnClickListener(this::onContinueClick);
        startAfreshView.setOnClickListener(this::onStartAfreshClick);
        resetPasswordView.setOnClickListener(this::onResetPasswordClick);

        // Only the KASSA flavor hides the reset link and the login description. The have-account
        // text below is hidden for every flavor.
        if (BankFlavor.detectCurrent() == BankFlavor.KASSA) {
            resetPasswordView.setVisibility(View.GONE);
            view.findViewById(R.id.login_description).setVisibility(View.GONE);
        }

        view.findViewById(R.id.text_have_account).setVisibility(View.GONE);
    }

    @Override
    public void showOffers(List<Offer> offers) {
        // Offers that arrive while offersView is null are dropped.
        if (offersView != null) {
            offersView.setOffers(getFragmentManager(), offers);
        }
    }

    /**
     * Initializes UI elements.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void setButtonState(int state) {
        // The presenter passes 2 when a login request starts and 1 after a failed result, a login
        // error or a retry.
        continueButton.setButtonState(state);
    }

    /**
     * Sends user credentials (or saved login) to the server.
     */
    private void submitLogin() {
        // Both fields are read as text, so an empty field is sent as an empty string, not null.
        // The presenter then saves that login before sending the request.
        presenter.login(loginField.getText().toString(), passwordField.getText().toString());
        // The keyboard is hidden after the request has been started.
        hideSoftKeyboard();
    }

    @Override
    public void setSavedLogin(String login) {
        loginField.setText(login);
    }

    @Override
    public void addAdditionalView(View view) {
        // Each view is added after the ones already in the container.
        additionalContainer.addView(view);
    }
}
