/*
 * Runs a transfer that starts from a recent item. While the user's check request still matches the
 * item, it uses the recent endpoints and RecentOperation. Once the details differ, check,
 * getConfirmationStrategies and createOperation are handed to the delegate. check has to run
 * before createOperation, because only check updates the checked flag.
 */
package app.transfer;

import ru.garvefen.mobilebanksdk.dto.item.TransferItem;
import ru.garvefen.mobilebanksdk.dto.request.GetConfirmationStrategiesRequest;
import ru.garvefen.mobilebanksdk.dto.request.TemplatesCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.net.ServiceApi;

public class RecentTransferFlow implements TransferFlow {

    //true when the last check found the transfer to differ from the item;
    //operations are then passed to the delegate.
    private boolean checked = false;

    private final TransferItem item;

    private final TransferFlow delegate;
    private TransferExecuteRequest executeRequest;

    /**
     * executeRequest stays null with this constructor, so mergeAndMatch adds no params to the
     * check request.
     */
    public RecentTransferFlow(TransferItem item, TransferFlow delegate) {
        this.item = item;
        this.delegate = delegate;
    }

    public RecentTransferFlow(TransferItem item, TransferExecuteRequest executeRequest) {
        this.item = item;
        this.executeRequest = executeRequest;
        // The delegate is built from the same execute request, so a diverging transfer continues
        // as a direct transfer.
        this.delegate = new DirectTransferFlow(executeRequest);
    }

    @Override
    public rx.Observable check(TransferCheckRequest checkRequest) {
        // Built before the merge from the uid, amount, confirmation strategy and secure params
        // only. Changes to other fields reach the server only on the delegate path.
        TemplatesCheckRequest templateCheckRequest =
                new TemplatesCheckRequest(item.getUid(), checkRequest.getAmountMoney(),
                        checkRequest.getConfirmationStrategy(), checkRequest.getSecureParams());
        // mergeAndMatch returns true when the request DIFFERS from the item. It also changes
        // checkRequest by merging the execute request's params into it, so the delegate receives
        // the merged params.
        checked = TemplateTransferFlow.mergeAndMatch(executeRequest, item, checkRequest);
        if (checked) {
            return delegate.check(checkRequest);
        } else {
            return ServiceApi.checkTemplate(templateCheckRequest);
        }
    }

    @Override
    public rx.Observable getConfirmationStrategies(TransferCheckRequest checkRequest) {
        // Re-evaluated on every call and does not update checked, so it can choose a different
        // branch from the last check.
        if (TemplateTransferFlow.mergeAndMatch(executeRequest, item, checkRequest)) {
            return delegate.getConfirmationStrategies(checkRequest);
        } else {
            return ServiceApi.getConfirmationStrategies(
                    new GetConfirmationStrategiesRequest(GetConfirmationStrategiesRequest.ActionType.RECENT, item));
        }
    }

    @Override
    public TransferOperation createOperation(String transRef, TransferCheckRequest checkRequest) {
        // Depends on the result of the last check. Without any check, checked is false and a
        // RecentOperation is returned.
        if (checked) {
            return delegate.createOperation(transRef, checkRequest);
        } else {
            return new RecentOperation(item, transRef, checkRequest);
        }
    }

}
