/*
 * Executes a transfer that has already been checked, built from the stored TransferCheckRequest.
 * confirm copies that request into a TransferExecuteRequest, adds the transRef and the passcode,
 * and sends it through send. complete sends the completion request through sendComplete. After
 * either call, a successful response drops the cached data for the source and the target. Each
 * execute response is also logged as an analytics event. By default, send and sendComplete call
 * executeTransfer and completeOperation, and a subclass can override them to reach other
 * endpoints.
 */
package app.transfer;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import ru.garvefen.mobilebanksdk.dto.request.OperationCompleteRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.response.OperationCompleteResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonExecuteResponse;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.net.cache.ResponseCacheHelper;

public class ExecutedTransferOperation implements TransferOperation {

    private final String transRef;
    private TransferCheckRequest request;

    public ExecutedTransferOperation(String transRef, TransferCheckRequest request) {
        this.transRef = transRef;
        this.request = request;
    }

    /**
     * Invalidates cached responses for both sides of the transfer, each keyed by id and type, so
     * that later reads of either account are not served from the cache.
     */
    private void cacheAccounts() {
        ResponseCacheHelper.CacheInvalidator.invalidateByType(request.getSourceId(), request.getSourceType());
        ResponseCacheHelper.CacheInvalidator.invalidateByType(request.getTargetId(), request.getTargetType());
    }

    private void cacheOnSuccess(OperationCompleteResponse response) {
        if (response.isSuccess()) {
            cacheAccounts();
        }
    }

    @Override
    public String getCardNumber() {
        // The result stays null when there are no secure params or no "cardNumber" key. The cast
        // throws ClassCastException if that key holds a value that is not a String.
        String cardNumber = null;
        if (request.getSecureParams() != null) {
            cardNumber = (String) request.getSecureParams().get("cardNumber");
        }
        return cardNumber;
    }

    @Override
    public rx.Observable complete(OperationCompleteRequest completeRequest) {
        // doOnNext runs the cache step on each emitted response and passes the response on
        // unchanged. The cast assumes the stream emits OperationCompleteResponse.
        return sendComplete(completeRequest)
                .doOnNext(response -> cacheOnSuccess((OperationCompleteResponse) response));
    }

    /** Sends the complete request; a repayment goes to repayment/complete. */
    protected rx.Observable sendComplete(OperationCompleteRequest completeRequest) {
        return ServiceApi.completeOperation(completeRequest);
    }

    private void logAndCache(CommonExecuteResponse response) {
        // The Success attribute is the string "true" or "false". The event is logged for failed
        // executions as well, before the cache is touched.
        Answers.getInstance()
                .logCustom(new CustomEvent("Executed transfer")
                        .putCustomAttribute("Success", String.valueOf(response.isSuccess())));
        if (response.isSuccess()) {
            cacheAccounts();
        }
    }

    @Override
    public rx.Observable confirm(String passcode) {
        TransferExecuteRequest executeRequest = new TransferExecuteRequest();
        executeRequest.setAmountMoney(request.getAmountMoney());
        executeRequest.setSourceId(request.getSourceId());
        executeRequest.setSourceType(request.getSourceType());
        executeRequest.setTargetId(request.getTargetId());
        executeRequest.setTargetType(request.getTargetType());
        // If the new request has no params map, it takes the check request's map itself, not a
        // copy. Otherwise the check request's entries are added to it, replacing any entries with
        // the same keys.
        if (request.getParams() != null) {
            if (executeRequest.getParams() == null) {
                executeRequest.setParams(request.getParams());
            } else {
                executeRequest.getParams().putAll(request.getParams());
            }
        }
        // Secure params pass through unchanged, so the card number that getCardNumber reads also
        // travels with the execute call.
        executeRequest.setSecureParams(request.getSecureParams());
        // transRef ties this execution to the earlier check, and the passcode becomes the
        // confirmation value.
        executeRequest.setTransRef(transRef);
        executeRequest.setConfirmVal(passcode);
        executeRequest.setFullName(request.getFullName());

        return send(executeRequest)
                .doOnNext(response -> logAndCache((CommonExecuteResponse) response));
    }

    /** Sends the execute request; a repayment goes to repaymentExec. */
    protected rx.Observable send(TransferExecuteRequest executeRequest) {
        return ServiceApi.executeTransfer(executeRequest);
    }

}
