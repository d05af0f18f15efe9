/*
 * Runs the check step of a parameterized operation after the user has filled in its inputs.
 * onContinue builds the request and asks the TransferFlow from the intent for the confirmation
 * strategies it allows. Those strategies are matched against the available confirmation modules:
 * with no match the check is sent with no strategy, with one match that strategy is used, and
 * otherwise the user picks one in a dialog. A successful check response opens the execute screen,
 * built from the same request and the check's transaction reference.
 */
package ru.garvefen.mobilebanksdk.activity.common;

import android.content.Intent;
import android.os.Bundle;

import app.transfer.TransferFlow;

import java.util.List;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.DI.ErrorHandler;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmationRequest;
import ru.garvefen.mobilebanksdk.dto.item.ParameterizedOperation;
import ru.garvefen.mobilebanksdk.dto.request.TransferCheckRequest;
import ru.garvefen.mobilebanksdk.dto.response.GetConfirmationStrategiesResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonCheckResponse;
import ru.garvefen.mobilebanksdk.fragments.dialogs.ConfirmTypesDialog;
import ru.garvefen.mobilebanksdk.helpers.ModuleLookup;
import ru.garvefen.mobilebanksdk.modulity.module.OperationConfirmationModule;

public abstract class OperationCheckActivity extends ParametersInputOperationActivity {

    /**
     * An error handler of its own, used for every failure in the check flow.
     */
    private ErrorHandler errorHandler2;
    /**
     * Read back from the intent extra written by startCheck, so the flow object has to be
     * Serializable.
     */
    private TransferFlow checkApi;

    /**
     * Built in onContinue and reused later for the check call and for creating the execute
     * operation, so onContinue must run before either.
     */
    private TransferCheckRequest checkRequest;

    private String confirmationTag = "select_confirmation";

    protected rx.subscriptions.CompositeSubscription disposables2 = new rx.subscriptions.CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        errorHandler2 = new ErrorHandler(this);

        checkApi = (TransferFlow) getIntent().getSerializableExtra("execution_adapter");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables2.clear();
    }

    private void confirmStrategy(ConfirmationRequest.ConfirmationStrategy strategy) {

        setLoading(true);

        checkRequest.setConfirmationStrategy(strategy);

        // The strategy is set on the stored request, which is then sent to the check endpoint;
        // both the result and the error switch the loading state off.
        disposables2.add(checkApi.check(checkRequest)
                            .subscribe(response -> handleCheckResponse((CommonCheckResponse) response),
                                    error -> handleCheckError((Throwable) error)));

    }

    private void handleCheckResponse(CommonCheckResponse response) {
        setLoading(false);
        if (response.isSuccess()) {
            navigateToExecute(response);
        } else {
            String specificMessage = null;
            // Result code 124 gets a dedicated message text; every other failure passes null and
            // the handler chooses the text itself.
            if (response.getResult() == 124) {
                specificMessage = getString(R.string.error_code_124);
            }
            errorHandler2.handleResponseWithText(response, getTitle().toString(), specificMessage);
        }
    }

    private void handleCheckError(Throwable error) {
        setLoading(false);
        errorHandler2.handleThrowable(error);
    }

    private void handleStrategiesResponse(GetConfirmationStrategiesResponse response) {
        setLoading(false);
        if (response.isSuccess()) {
            showStrategyPicker(response.confirmationStrategies);
        } else {
            errorHandler2.handleResponse(response);
        }
    }

    private void handleStrategiesError(Throwable error) {
        setLoading(false);
        errorHandler2.handleThrowable(error);
    }

    private void showStrategyPicker(List<ConfirmationRequest.ConfirmationStrategy> strategies) {

        List<OperationConfirmationModule> list = ModuleLookup.findModulesByTypes(strategies);

        // With no matching module the check is sent without a strategy.
        if (list.isEmpty()) {
           confirmStrategy(null);
        } else {
            if (list.size() == 1) {
                confirmStrategy(list.get(0).getType());
            } else {
                // The dialog gets the full list from the server, not only the strategies that
                // matched a module.
                ConfirmTypesDialog dialog = ConfirmTypesDialog.newInstance(strategies);
                dialog.setListener((strategy) -> {
                    confirmStrategy(strategy);
                });
                dialog.show(getSupportFragmentManager(), confirmationTag);
            }
        }

    }

    public static void startCheck(Intent intent, TransferFlow api, ParameterizedOperation
            dto, OperationActivityParams params) {

        // Stores the flow under the same key that onCreate reads, then adds the operation data and
        // parameters.
        intent.putExtra("execution_adapter", api);

        ParametersInputOperationActivity.fillIntent(intent, dto, params);
    }

    @Override
    protected void onContinue() {

        setLoading(true);

        // Keep the request so the strategy chosen later can be set on this same object.
        checkRequest = buildTransferRequest();

        disposables2.add(checkApi.getConfirmationStrategies(checkRequest)
                            .subscribe(response -> handleStrategiesResponse((GetConfirmationStrategiesResponse) response),
                                    error -> handleStrategiesError((Throwable) error)));

    }

    /**
     * Creates the execute operation from the check's transaction reference and the stored request,
     * and passes it on with the check's fee and outputs.
     */
    protected void navigateToExecute(CommonCheckResponse checkResult) {
        OperationExecuteActivity.start(this, checkResult, buildOutputData(checkResult),
                checkApi.createOperation(checkResult.getTransRef(), checkRequest),
                operationParams);
    }

}
