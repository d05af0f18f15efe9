/*
 * Drives a repayment transfer. Before a check is sent, any params from an optional execute request
 * are merged into the check request. Confirmation strategies are requested with the REPAYMENT
 * action type, and execution goes through ExecutedTransferOperation.
 */
package app.transfer;

import ru.garvefen.mobilebanksdk.dto.request.GetConfirmationStrategiesRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.net.ServiceApi;

public class RepaymentTransferFlow implements TransferFlow {

    private final TransferExecuteRequest executeRequest;

    public RepaymentTransferFlow() {
        // With no execute request, check adds no params, and strategies go out with a null subtype
        // and flags set to 0.
        this(null);
    }

    public RepaymentTransferFlow(TransferExecuteRequest executeRequest) {
        this.executeRequest = executeRequest;
    }

    @Override
    public rx.Observable check(TransferCheckRequest checkRequest) {
        if (executeRequest != null && executeRequest.getParams() != null) {
            // A check request with no params takes the execute request's map itself. Otherwise the
            // execute request's entries replace any entries with matching keys.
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
        // Subtype and flags come from the execute request when one was given.
        GetConfirmationStrategiesRequest request =
                new GetConfirmationStrategiesRequest(GetConfirmationStrategiesRequest.ActionType.REPAYMENT, checkRequest,
                        executeRequest != null ? executeRequest.getOperationSubtype() : null,
                        executeRequest != null ? executeRequest.getFlags() : 0);
        return ServiceApi.getConfirmationStrategies(request);
    }

    @Override
    public TransferOperation createOperation(String transRef, TransferCheckRequest checkRequest) {
        return new ExecutedTransferOperation(transRef, checkRequest);
    }
}
