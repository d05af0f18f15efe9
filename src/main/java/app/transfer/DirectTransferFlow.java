/*
 * Sends a transfer through its check, confirmation-strategy and execute steps on ServiceApi, with
 * an optional preset execute request shaping each step. The preset's params are merged into the
 * check request, and its subtype and flags go into the strategies request. The operation built by
 * createOperation copies the same flags and subtype into the request it sends to confirmTransfer.
 * Without a preset, the check and execute requests pass through unchanged, and the strategies
 * request gets a null subtype and flags 0.
 */
package app.transfer;

import ru.garvefen.mobilebanksdk.dto.request.GetConfirmationStrategiesRequest;
import ru.garvefen.mobilebanksdk.dto.request.OperationCompleteRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.net.ServiceApi;

/**
 * Flow of a new transfer, checked and executed as a transfer; the execute request's params and
 * subtype go along with the check.
 */
public class DirectTransferFlow implements TransferFlow {

    /**
     * May be null, as the no-argument constructor leaves it; every use checks for that first.
     */
    private final TransferExecuteRequest executeRequest;

    public DirectTransferFlow() {
        this(null);
    }

    public DirectTransferFlow(TransferExecuteRequest executeRequest) {
        this.executeRequest = executeRequest;
    }

    @Override
    public rx.Observable check(TransferCheckRequest checkRequest) {
        // Preset params win over check params with the same key, because they are put in last; the
        // caller's check request is changed in place rather than copied.
        if (executeRequest != null && executeRequest.getParams() != null) {
            if (checkRequest.getParams() == null) {
                checkRequest.setParams(executeRequest.getParams());
            } else {
                checkRequest.getParams().putAll(executeRequest.getParams());
            }
        }
        return ServiceApi.checkTransfer(checkRequest);
    }

    @Override
    public rx.Observable getConfirmationStrategies(TransferCheckRequest checkRequest) {
        return ServiceApi.getConfirmationStrategies(
                new GetConfirmationStrategiesRequest(GetConfirmationStrategiesRequest.ActionType.TRANSFER, checkRequest,
                        executeRequest != null ? executeRequest.getOperationSubtype() : null,
                        executeRequest != null ? executeRequest.getFlags() : 0));
    }

    @Override
    public TransferOperation createOperation(String transRef, TransferCheckRequest checkRequest) {
        // The preset is handed on as is, so the executed operation uses the same subtype and flags
        // that the strategies request was built with.
        return new DirectOperation(transRef, checkRequest, executeRequest);
    }

    /** Executes the checked transfer as a transfer (transferExec) with this flow's flags and subtype. */
    private static class DirectOperation extends ExecutedTransferOperation {
        private final TransferExecuteRequest preset;

        DirectOperation(String transRef, TransferCheckRequest checkRequest, TransferExecuteRequest preset) {
            super(transRef, checkRequest);
            this.preset = preset;
        }

        @Override
        protected rx.Observable send(TransferExecuteRequest request) {
            // Only flags and subtype come from the preset; every other field of the request is
            // left as the caller filled it.
            if (preset != null) {
                request.setFlags(preset.getFlags());
                request.setOperationSubtype(preset.getOperationSubtype());
            }
            return ServiceApi.confirmTransfer(request);
        }

        @Override
        protected rx.Observable sendComplete(OperationCompleteRequest completeRequest) {
            return ServiceApi.completeTransferOperation(completeRequest);
        }
    }
}
