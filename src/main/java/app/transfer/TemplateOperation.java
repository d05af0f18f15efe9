/*
 * Executes a transfer from a saved template. confirm builds a RecentExecuteRequest from the item's
 * uid, the transRef, the passcode and the check request's amount and secure params, and sends it
 * to repeatRecent. complete goes to completeTemplateOperation. On success, both calls invalidate
 * the cached data for the template item's source and target accounts. Every execute response is
 * logged as an analytics event with its success flag.
 */
package app.transfer;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import ru.garvefen.mobilebanksdk.dto.item.TransferItem;
import ru.garvefen.mobilebanksdk.dto.request.OperationCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.OperationCompleteRequest;
import ru.garvefen.mobilebanksdk.dto.request.RecentExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.response.OperationCompleteResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonExecuteResponse;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.mobilebanksdk.net.cache.ResponseCacheHelper;

public class TemplateOperation implements TransferOperation {

    private OperationCheckRequest request;
    private String transRef;
    private TransferItem item;

    public TemplateOperation(TransferItem item, String transRef, OperationCheckRequest request) {

        this.item = item;
        this.transRef = transRef;
        this.request = request;
    }

    private void cacheAccounts() {
        ResponseCacheHelper.CacheInvalidator.invalidateByType(item.getSourceId(), item.getSourceType());
        ResponseCacheHelper.CacheInvalidator.invalidateByType(item.getTargetId(), item.getTargetType());
    }

    private void cacheOnSuccess(OperationCompleteResponse response) {
        if (response.isSuccess()) {
            cacheAccounts();
        }
    }

    @Override
    public String getCardNumber() {
        // Always null, because the card number is not read from this operation's secure params.
        return null;
    }

    @Override
    public rx.Observable complete(OperationCompleteRequest completeRequest) {
        // This is the template-specific completion endpoint, not the confirmOperation call that
        // RecentOperation uses.
        return ServiceApi.completeTemplateOperation(completeRequest)
                .doOnNext(response -> cacheOnSuccess((OperationCompleteResponse) response));
    }

    /**
     * The Success attribute holds "true" or "false". Cache invalidation happens only when the
     * execution succeeded.
     */
    private void logAndCache(CommonExecuteResponse response) {
        Answers.getInstance()
                .logCustom(new CustomEvent("Open transfer from template")
                        .putCustomAttribute("Success", String.valueOf(response.isSuccess())));
        if (response.isSuccess()) {
            cacheAccounts();
        }
    }

    @Override
    public rx.Observable confirm(String passcode) {
        RecentExecuteRequest executeRequest = new RecentExecuteRequest();
        executeRequest.setUid(item.getUid());
        executeRequest.setTransRef(transRef);
        executeRequest.setAmountMoney(request.getAmountMoney());
        executeRequest.setConfirmVal(passcode);
        executeRequest.setSecureParams(request.getSecureParams());

        // Same request type as RecentOperation, but sent to repeatRecent instead of executeRecent.
        return ServiceApi.repeatRecent(executeRequest)
                .doOnNext(response -> logAndCache((CommonExecuteResponse) response));
    }

}
