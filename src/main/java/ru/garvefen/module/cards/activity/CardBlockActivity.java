/*
 * Drives a card status change as a small state machine held in two fields: form is set once the
 * form arrives, and confirmation once the submission is answered. onContinue, onError and the
 * button state all choose their behaviour from which of these is set. Every request first puts the
 * continue button into its loading state, and the success and error callbacks restore it. The card
 * comes in as a serializable intent extra from launchForResult, and its id goes with all three
 * requests.
 */
package ru.garvefen.module.cards.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.form.model.FormItem;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.response.OperationConfirmResponse;
import ru.garvefen.mobilebanksdk.dto.response.OperationRequestResponse;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.settings.ModuleSettings;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.OpConfirmationLayout;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.InputFactorySettings;
import ru.garvefen.mobilebanksdk.ui.views.parameters.input.ParameterInputFactory;
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.Parameter;
import ru.garvefen.module.cards.R;

/**
 * Blocks an active card (status 0) or lifts the block of a blocked one (status 20) in three
 * requests: the form of the status change, its submission with the first offered confirmation
 * strategy, and the confirmed change. A done change ends the screen with RESULT_OK.
 */
public class CardBlockActivity extends NavigationDrawerActivity {
    private static final String EXTRA_CARD = "card";

    private Card card;
    private ViewGroup inputsView;
    private OpConfirmationLayout confirmationLayout;
    private ContinueButton continueButton;
    /**
     * Holds only the inputs the factory could build, in form order; submitForm validates and reads
     * them back in that order.
     */
    private final List<Parameter<?>> inputs = new ArrayList<>();
    private OperationRequestResponse form;
    private OperationConfirmResponse confirmation;

    public static void launchForResult(Activity activity, int requestCode, Card card) {
        Intent intent = new Intent(activity, CardBlockActivity.class);
        intent.putExtra(EXTRA_CARD, card);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_block);
        inputsView = findViewById(R.id.container_parameters);
        confirmationLayout = findViewById(R.id.confirmation_view);
        continueButton = findViewById(R.id.continue_button);
        continueButton.setOnClickListener(v -> onContinue());

        // The extra is read without a null check and its status is used at once, so the screen
        // must be started with a card, as launchForResult does.
        card = (Card) getIntent().getSerializableExtra(EXTRA_CARD);
        if (card.getStatus() != 0) {
            setTitle(R.string.title_card_unblock);
        }
        continueButton.setButtonState(ContinueButton.STATE_LOADING);
        // The requested status is chosen from the current one: status 0 asks for 20, and any other
        // status, such as 20, asks for 0 under the unblock title set above.
        ServiceApi.getHistoryPage(card.getId(), card.getStatus() == 0 ? 20 : 0)
                .subscribe(response -> showForm((OperationRequestResponse) response), error -> onError((Throwable) error));
    }

    private void showForm(OperationRequestResponse response) {
        form = response;
        ParameterInputFactory factory = ParameterInputFactory.createForKind(ModuleSettings.getMainInputsFactory(),
                new InputFactorySettings(ModuleSettings.isDateExpireEnabled()));
        for (FormItem item : response.inputs) {
            Parameter<?> input = factory.createInput(this, item);
            // Items for which the factory returns null get no view and no entry in inputs.
            if (input != null) {
                inputs.add(input);
                inputsView.addView(input.getView());
            }
        }
        continueButton.setButtonState(ContinueButton.STATE_ENABLED);
    }

    private void onContinue() {
        // The first press submits the form. Once a confirmation has arrived, later presses send
        // the confirmation value, and they do nothing while a required confirmation is still not
        // entered.
        if (confirmation == null) {
            submitForm();
        } else if (isConfirmed()) {
            continueButton.setButtonState(ContinueButton.STATE_LOADING);
            ServiceApi.getAccountTransactions(confirmationLayout.getConfirmVal(), card.getId(), confirmation.operationId)
                    .subscribe(response -> onStatusChanged(), error -> onError((Throwable) error));
        }
    }

    private void submitForm() {
        // Hidden values go in first, so a shown input with the same key overrides them. The loop
        // stops at the first invalid input without sending anything or changing the button, so the
        // user can correct it and press again.
        Map<String, String> params = new HashMap<>(ParameterInputFactory.collectHiddenValues(form.inputs));
        for (Parameter<?> input : inputs) {
            if (!input.validate()) {
                return;
            }
            params.putAll(input.getValues());
        }
        continueButton.setButtonState(ContinueButton.STATE_LOADING);
        // Only the first offered strategy is sent; a null or empty list sends null.
        ServiceApi.submitForm(card.getId(), form.confirmationStrategies == null || form.confirmationStrategies.isEmpty()
                        ? null : form.confirmationStrategies.get(0), params)
                .subscribe(response -> showConfirmation((OperationConfirmResponse) response), error -> onError((Throwable) error));
    }

    private void showConfirmation(OperationConfirmResponse response) {
        // This field stays set if the confirmed request later fails, so the next press retries the
        // confirmation rather than resubmitting the form.
        confirmation = response;
        inputsView.setVisibility(View.GONE);
        confirmationLayout.bind(response.confirmReq, response.operationId, this);
        // The layout gets its own way to trigger onContinue and a hook to refresh the button's
        // state.
        confirmationLayout.setListeners(this::onContinue, this::updateButton);
        updateButton();
    }

    private boolean isConfirmed() {
        return !confirmationLayout.isConfirmationRequired() || confirmationLayout.isConfirmationEntered();
    }

    private void updateButton() {
        // Uses state 1 when confirmed and 0 otherwise, the same two numbers onError uses before a
        // confirmation exists.
        continueButton.setButtonState(isConfirmed() ? 1 : 0);
    }

    private void onStatusChanged() {
        setResult(RESULT_OK);
        finish();
    }

    private void onError(Throwable error) {
        errorHandler.handleThrowable(error);
        if (confirmation == null) {
            // Before a confirmation, a failed submission leaves the button at 1 because the form
            // is loaded, while a failed form load leaves it at 0.
            continueButton.setButtonState(form != null ? 1 : 0);
        } else {
            // After a confirmation, the button goes back to what the entered confirmation allows.
            updateButton();
        }
    }
}
