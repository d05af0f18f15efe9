/*
 * Runs the final confirmation of an operation whose check has already passed, using the
 * TransferOperation and fee passed in the intent. The first confirm call records the transaction
 * reference it returns, so a later confirmation goes to the complete call instead of a second
 * execute. Failed results are sent by code to confirmation, 3-D Secure, a specific message or a
 * generic error. A successful 3-D Secure result comes back through onActivityResult and completes
 * the operation with the returned md and pares values. Success and described failures open the
 * result screen and finish this activity.
 */
package ru.garvefen.mobilebanksdk.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.strings.StringUtils;

import java.math.BigDecimal;

import app.transfer.TransferOperation;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.activity.ResultActivity;
import ru.garvefen.mobilebanksdk.activity.ResultPresenterImpl;
import ru.garvefen.mobilebanksdk.activity.Secure3dActivity;
import ru.garvefen.mobilebanksdk.dto.item.D3SRequest;
import ru.garvefen.mobilebanksdk.dto.request.OperationCompleteRequest;
import ru.garvefen.mobilebanksdk.dto.response.OperationCompleteResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonCheckResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonExecuteResponse;

import callbacks.ResponseCallback;

/**
 * Operations execute activity implementation
 */
public class OperationExecuteActivity extends ParametersOutputsOperationActivity {
    private static final String FEE_EXTRA_KEY = "fee";
    private TransferOperation executeApi;
    /**
     * Null until the first execute response; from then on each confirmation goes through
     * completeOperation.
     */
    protected String transRef;
    /**
     * Fee taken from the check response; it is shown on the success screen and may be null if the
     * extra was not set.
     */
    private BigDecimal fee;

    /**
     * Request code that onActivityResult uses to recognize the 3-D Secure screen's result.
     */
    private static final int REQUEST_3DS = 1;

    private void open3ds(D3SRequest d3SRequest) {
        Secure3dActivity.startForResult(this, REQUEST_3DS, d3SRequest);
    }

    /**
     * md and paRes are null when no 3-D Secure step is involved, as when the transaction reference
     * is already known.
     */
    private void completeOperation(String md, String paRes) {
        setLoading(true);
        addSubscription(
                executeApi.complete(buildCompleteRequest(md, paRes))
                        .subscribe(new ResponseCallback<OperationCompleteResponse>() {
                            @Override
                            public void onResult(OperationCompleteResponse response) {
                                setLoading(false);
                                if (response.isSuccess()) {
                                    showResultSuccess(OperationExecuteActivity.this, response, fee);
                                } else {
                                    // A failure with a non-empty description goes to the result
                                    // screen; without one the generic error handler shows it.
                                    if(response.getDescription() != null && !response.getDescription().isEmpty()) {
                                        showResultError(OperationExecuteActivity.this, response);
                                    }else
                                        errorHandler.handleResponse(response);
                                }
                            }
                        }, new ResponseCallback<Throwable>() {
                            @Override
                            public void onResult(Throwable response) {
                                setLoading(false);
                                errorHandler.handleThrowable(response);
                            }
                        })
        );
    }

    /**
     * If a transaction reference is already known, the operation only has to be completed.
     * Otherwise it is executed first; the result decides whether further confirmation
     * (confirmation request, 3-D Secure) is needed.
     */
    private void executeOperation() {
        if (transRef != null) {
            completeOperation(null, null);
        } else {

            setLoading(true);

            addSubscription(executeApi.confirm(getConfirmVal())
                    .subscribe(new ResponseCallback<CommonExecuteResponse>() {
                        @Override
                        public void onResult(CommonExecuteResponse response) {
                            setLoading(false);
                            // Stored before the success check, so after a failed attempt the next
                            // confirmation completes the existing transaction instead of executing
                            // again.
                            transRef = response.getTransRef();
                            if (response.isSuccess()) {
                                showResultSuccess(OperationExecuteActivity.this, response, fee);
                            } else {
                                continueButton.setButtonState(1);
                                // Codes 108, 109, 111, 124 and 129 each have their own path; any
                                // other failure goes to the result screen or the error handler
                                // depending on the description.
                                if (response.getResult() == 108) {
                                    // Result 108 starts another confirmation step with the
                                    // server's confirmation request and the transaction reference.
                                    confirmOperation(response.getConfirmReq(), response.getTransRef());
                                } else if (response.getResult() == 109) {
                                    handleCheckError(errorHandler, response);
                                } else if (response.getResult() == 111) {
                                    errorHandler.handleResponseOrMessage(response, getString(R.string.error_code_111));
                                } else if (response.getResult() == 124) {
                                    errorHandler.handleResponseOrMessage(response, getString(R.string.error_code_124));
                                } else if (response.getResult() == 129) {
                                    // Result 129 opens the 3-D Secure screen; its result comes
                                    // back through onActivityResult.
                                    launch3ds(OperationExecuteActivity.this, response.getD3SReq());
                                } else {
                                    if (StringUtils.isNotEmpty(response.getDescription())) {
                                        showResultError(OperationExecuteActivity.this, response);
                                    } else {
                                        errorHandler.handleResponse(response);
                                    }
                                }
                            }
                        }
                    }, new ResponseCallback<Throwable>() {
                        @Override
                        public void onResult(Throwable response) {
                            setLoading(false);
                            errorHandler.handleThrowable(response);
                        }
                    }));
        }
    }

    private OperationCompleteRequest buildCompleteRequest(String md, String paRes) {
        OperationCompleteRequest request = new OperationCompleteRequest();
        request.md = md;
        request.paRes = paRes;
        // The request carries the stored transaction reference and the current confirmation value
        // along with the 3-D Secure fields.
        request.transRef = transRef;
        request.confirmVal = getConfirmVal();
        return request;
    }

    public static void start(Context context, CommonCheckResponse response,
                             ParametersOutputsOperationActivity.OperationOutputData outputData,
                             TransferOperation executeAdapter, OperationActivityParams params) {
        Intent intent = new Intent(context, OperationExecuteActivity.class);
        intent.putExtra("execution_adapter", executeAdapter);
        // The fee comes from the check response and is read back in onCreate under the same key.
        intent.putExtra(FEE_EXTRA_KEY, response.getFee());

        ParametersOutputsOperationActivity.fillIntent(intent, outputData, params);
        context.startActivity(intent);
    }

    @Override
    protected void onConfirm() {
        executeOperation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        executeApi = (TransferOperation) getIntent().getSerializableExtra("execution_adapter");

        fee = (BigDecimal) getIntent().getSerializableExtra(FEE_EXTRA_KEY);

    }

    public static String formatAuthId(Context context, String id) {
        String result = "";
        if (id != null && !id.isEmpty()) {
            // Formats the id with the auth_id_format string; a null or empty id gives an empty
            // string, so no description is shown.
            result = String.format(context.getString(R.string.auth_id_format), id);
        }
        return result;
    }

    public void showResultError(Activity activity, OperationCompleteResponse response) {

        ResultActivity.ResultParameters params = new ResultActivity.ResultParameters.ResultParametersBuilder()
                .withTitle(getTitle().toString())
                .withSubtitle(StringUtils.getString(this, operationParams.getFailureSubtitle()))
                .withDescription(response.getDescription()).build();

        ResultActivity.start(activity, params);
        // Finishes the given activity so that back from the result screen does not return to the
        // confirmation.
        activity.finish();
    }

    public void showResultSuccess(Activity activity, OperationCompleteResponse response, BigDecimal fee) {

        ResultActivity.ResultParameters params = new ResultActivity.ResultParameters.ResultParametersBuilder()
                .withTitle(getTitle().toString())
                .withSubtitle(StringUtils.getString(this, operationParams.getSuccessSubtitle()))
                .withDescription(formatAuthId(activity, response.getAuthid()))
                .build();

        // Card info is sent to the result screen only when the operation reports a non-empty card
        // number.
        String cardNumber = executeApi.getCardNumber();

        ResultPresenterImpl.CardInfo cardInfo = StringUtils.isNotEmpty(cardNumber)
                ? new ResultPresenterImpl.CardInfo(response.getTransRef(), cardNumber)
                : null;

        ResultActivity.startWithCardInfo(activity, params, response.getRecentOpId(), fee, cardInfo);
        activity.finish();
    }

    /**
     * Called when the 3-D Secure screen is finished. On success the operation is completed
     * with the returned md and pares values.
     *
     * @param requestCode - code of the 3-D Secure request
     * @param resultCode  - result of the 3-D Secure screen
     * @param data        - should contain md and pares fields
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the 3-D Secure request that has data continues the operation; any
        // other result does nothing here.
        if (Activity.RESULT_OK == resultCode && REQUEST_3DS == requestCode && data != null) {
            completeOperation(data.getStringExtra("md"), data.getStringExtra("pares"));
        }
    }

    static void launch3ds(OperationExecuteActivity activity, D3SRequest d3SRequest) {
        // Static entry point that delegates to the private open3ds.
        activity.open3ds(d3SRequest);
    }
}
