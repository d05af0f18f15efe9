/*
 * Offers a transfer to a target of unspecified type, tagged by a "type" parameter of "ru_budget",
 * and opens RusToBudgetActivity for it. The constructor fixes the screen texts and the source
 * entry once. buildRequest stamps a fresh request with the tag for every flow. isSupported
 * recognizes saved transfers by target type plus that tag, and onSelected and onDeselected use it
 * as a gate before launching with a recent or template flow; onCreate starts a direct flow with no
 * saved item.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers;

import android.content.Context;
import android.os.Bundle;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.HashMap;
import java.util.Map;

import ru.garvefen.mobilebank.android.activity.transfer.RusToBudgetActivity;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams;
import ru.garvefen.mobilebanksdk.dto.PaymentKeys;
import ru.garvefen.mobilebanksdk.dto.item.KeyValueItem2;
import ru.garvefen.mobilebanksdk.dto.item.TransferItem;
import ru.garvefen.mobilebanksdk.dto.item.TransferLimits;
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.helpers.creator.DebitCheckingEntryCreator;
import ru.garvefen.mobilebanksdk.helpers.creator.DebitCreditEntryCreator;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import app.transfer.DirectTransferFlow;
import app.transfer.RecentTransferFlow;
import app.transfer.TemplateTransferFlow;

public class RusToBudgetTransferType extends TransferModule {

    /**
     * Screen texts and icon shared by every launch; the description reuses the same string
     * resource handed to the superclass.
     */
    private final OperationActivityParams titleInfo;

    private final MoneyStorageEntry sourceEntry;

    /**
     * Tag written into each request and matched by isSupported, so both sides agree on what counts
     * as this kind of transfer.
     */
    private final String typeValue = "ru_budget";

    public RusToBudgetTransferType(TransferLimits account, int ord) {
        // Passes -1 in the slot where the card and deposit transfer types pass a description
        // string resource.
        super(account, ord, R.drawable.transfer_government, R.string.transfer_details_other_title, -1);
        this.titleInfo = new OperationActivityParams.Builder()
                .title(R.string.transfer_activity_title)
                .description(R.string.transfer_details_other_title)
                .icon(R.drawable.transfer_government)
                .confirmationDescription(R.string.transfer_confirmation_desc)
                .sourceTitle(R.string.source_transfer)
                .sourceHint(R.string.select_source_for_source)
                .successMessage(R.string.transfer_success)
                .failureMessage(R.string.transfer_failed)
                .build();
        // The entry creator depends on the bank flavor: BankFlavor.SGB gets
        // DebitCheckingEntryCreator, every other flavor DebitCreditEntryCreator. Both take the
        // card flag, then the account flag, and get() builds the entry once for this object's
        // lifetime.
        this.sourceEntry = ((BankFlavor.detectCurrent() == BankFlavor.SGB)
                ? new DebitCheckingEntryCreator(PaymentKeys.TRANSFER_SOURCES,
                    account.getTransferFromCardToNotSpecifiedTarget(), account.getTransferFromAccountToNotSpecifiedTarget())
                : new DebitCreditEntryCreator(PaymentKeys.TRANSFER_SOURCES,
                    account.getTransferFromCardToNotSpecifiedTarget(), account.getTransferFromAccountToNotSpecifiedTarget())
        ).get();
    }

    /**
     * A new request and params map per call, so no two flows share one; the only parameter is
     * type=ru_budget.
     */
    private TransferExecuteRequest buildRequest() {
        TransferExecuteRequest request = new TransferExecuteRequest();
        Map<String, String> params = new HashMap<>();
        params.put("type", typeValue);
        request.setParams(params);
        return request;
    }

    @Override
    public boolean isSupported(TransferItem transfer) {
        // Transfers with a specified target are rejected before any params are scanned.
        if (transfer.getTargetType() != FundingSourceType.NOT_SPECIFIED) {
            return false;
        }

        // The first param with id "type" and value "ru_budget" returns true; an empty list falls
        // through to false. For example [type=ru_legals] gives false and [type=ru_budget] gives
        // true.
        for (KeyValueItem2 param : transfer.getParams()) {
            if ("type".equals(param.getId()) && typeValue.equals(param.getValue())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String getTitle() {
        return "RusToBudgetTransfer";
    }

    @Override
    public boolean isEnabledForUser() {
        // Either flag equal to exactly 1 enables this kind; values such as 0 or 2 count as off.
        return (account.getTransferFromAccountToNotSpecifiedTarget() == 1) ||
                (account.getTransferFromCardToNotSpecifiedTarget() == 1);
    }

    @Override
    public boolean canPayFrom(PaymentSourceItem source) {
        return false;
    }

    @Override
    public boolean canPayTo(PaymentSourceItem source) {
        // No user-flag check here, unlike isEnabledForUser; the item is only tested against the
        // entry built in the constructor.
        return source.isAllowed(sourceEntry);
    }

    @Override
    public void onCreate(Context ctx, Bundle args) {
        // New transfer: no saved item, so null is passed, and the caller's bundle is forwarded.
        RusToBudgetActivity.launch(ctx, args, new DirectTransferFlow(buildRequest()),
                null, titleInfo, sourceEntry);
    }

    @Override
    public boolean onSelected(Context ctx, TransferItem transfer) {
        // Returning false lets the caller try another module for an item of a different kind.
        if (!isSupported(transfer)) {
            return false;
        }
        // Repeats a recent transfer; the saved item goes both into the flow and to the activity,
        // and no bundle is forwarded.
        RusToBudgetActivity.launch(ctx, null,
                new RecentTransferFlow(transfer, buildRequest()), transfer, titleInfo, sourceEntry);
        return true;
    }

    @Override
    public boolean onDeselected(Context ctx, TransferItem transfer) {
        // Same gate as onSelected, but the saved item is wrapped in a TemplateTransferFlow
        // instead.
        if (!isSupported(transfer)) {
            return false;
        }
        RusToBudgetActivity.launch(ctx, null,
                new TemplateTransferFlow(transfer, buildRequest()), transfer, titleInfo, sourceEntry);
        return true;
    }
}
