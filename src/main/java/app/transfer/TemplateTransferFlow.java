/*
 * Decides, on each check, whether a transfer still matches its template item. differsFromItem
 * compares source, target, full name and params, but not amount or confirmation strategy.
 * mergeAndMatch first merges any execute-request params into the check request, then runs that
 * comparison. While the transfer matches, the card-template endpoints and TemplateOperation are
 * used. Once it differs, the delegate takes over, and createOperation follows the checked flag
 * that check last set.
 */
package app.transfer;

import java.util.Map;

import ru.garvefen.mobilebanksdk.dto.item.KeyValueItem2;
import ru.garvefen.mobilebanksdk.dto.item.TransferItem;
import ru.garvefen.mobilebanksdk.dto.request.GetConfirmationStrategiesRequest;
import ru.garvefen.mobilebanksdk.dto.request.TemplatesCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.net.ServiceApi;

/**
 * Transfer flow that depends on template until it diverges from it
 */
public class TemplateTransferFlow implements TransferFlow {

    /**
     * Set only by check: true means the last check request differed from the item.
     */
    private boolean checked = false;
    private final TransferItem item;
    private final TransferFlow delegate;
    /**
     * Null when built with the first constructor, so nothing is merged into check requests.
     */
    private TransferExecuteRequest executeRequest;

    public TemplateTransferFlow(TransferItem item, TransferFlow delegate) {
        this.item = item;
        this.delegate = delegate;
    }

    public TemplateTransferFlow(TransferItem item, TransferExecuteRequest executeRequest) {
        this.item = item;
        this.executeRequest = executeRequest;
        this.delegate = new DirectTransferFlow(executeRequest);
    }

    private static boolean equalsSafe(Object o1, Object o2) {
        // Treats two nulls as equal, and a null first argument as unequal to any non-null second
        // argument.
        return o1 == o2 || o1 != null && o1.equals(o2);
    }

    /**
     * Determines whether transfer details DIFFER from template item.
     * Amount and confirmationStrategy are not compared
     */
    public static boolean differsFromItem(TransferItem item, TransferCheckRequest checkRequest) {
        // Having no item counts as differing, so the delegate handles the transfer.
        if (item == null) {
            return true;
        }
        // A null source id, or one that differs from the item's, also counts as differing. Target
        // ids match when both are null or equal. The full name is compared only when the item has
        // one.
        if (checkRequest.getSourceId() != null && checkRequest.getSourceId().equals(item.getSourceId())) {
            if ((checkRequest.getTargetId() == null && item.getTargetId() != null) ||
                    (checkRequest.getTargetId() != null && !checkRequest.getTargetId().equals(item.getTargetId()))) {
                return true;
            } else if (item.getFullName() != null && !item.getFullName().equals(checkRequest.getFullName())) {
                return true;
            } else if (item.getParams().size() != checkRequest.getParams().size()) {
                return true;
            } else {
                Map<String, String> params = checkRequest.getParams();
                for (KeyValueItem2 value : item.getParams()) {
                    String key = value.getId();
                    String val1 = value.getValue();
                    String val2 = params.get(key);
                    // containsKey tells a missing key apart from a key mapped to null, since get
                    // returns null in both cases.
                    if (!params.containsKey(key)) {
                        return true;
                    }
                    if (!equalsSafe(val1, val2)) {
                        return true;
                    }
                }
                return false;
            }
        }
        return true;
    }

    /**
     * The name hides the meaning: true means the request differs from the item. This method also
     * changes checkRequest by sharing the execute request's map, or by adding its entries to the
     * existing one.
     */
    public static boolean mergeAndMatch(TransferExecuteRequest executeRequest, TransferItem item, TransferCheckRequest checkRequest) {
        if (executeRequest != null && executeRequest.getParams() != null) {
            if (checkRequest.getParams() == null) {
                checkRequest.setParams(executeRequest.getParams());
            } else {
                checkRequest.getParams().putAll(executeRequest.getParams());
            }
        }
        return differsFromItem(item, checkRequest);
    }

    @Override
    public rx.Observable check(TransferCheckRequest request) {
        // Captured before the merge. Only the uid, amount, confirmation strategy and secure params
        // go to the template check.
        TemplatesCheckRequest templateCheckRequest =
                new TemplatesCheckRequest(item.getUid(), request.getAmountMoney(),
                        request.getConfirmationStrategy(), request.getSecureParams());
        checked = mergeAndMatch(executeRequest, item, request);
        if (checked) {
            return delegate.check(request);
        } else {
            // The template path uses checkCardTemplate, while RecentTransferFlow uses
            // checkTemplate.
            return ServiceApi.checkCardTemplate(templateCheckRequest);
        }
    }

    @Override
    public rx.Observable getConfirmationStrategies(TransferCheckRequest checkRequest) {
        // Compares again without updating checked.
        if (mergeAndMatch(executeRequest, item, checkRequest)) {
            return delegate.getConfirmationStrategies(checkRequest);
        } else {
            return ServiceApi.getConfirmationStrategies(
                    new GetConfirmationStrategiesRequest(GetConfirmationStrategiesRequest.ActionType.TEMPLATE, item));
        }
    }

    @Override
    public TransferOperation createOperation(String transRef, TransferCheckRequest checkRequest) {
        // If check was never called, checked is still false and a TemplateOperation is returned.
        if (checked) {
            return delegate.createOperation(transRef, checkRequest);
        } else {
            return new TemplateOperation(item, transRef, checkRequest);
        }
    }
}
