/*
 * Offers transfers from a card into a deposit account and runs them through the shared
 * TransferOperationCheckActivity. Source and target entries are both built in the constructor and
 * passed on every launch. buildRequest marks each request with flags 1 and the deposit subtype,
 * and isSupported recognizes saved transfers by that same subtype, so the two stay linked. The
 * three launch methods differ only in the flow: direct, recent or template.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers;

import android.content.Context;
import android.os.Bundle;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams;
import ru.garvefen.mobilebanksdk.activity.common.TransferOperationCheckActivity;
import ru.garvefen.mobilebanksdk.dto.PaymentKeys;
import ru.garvefen.mobilebanksdk.dto.item.TransferItem;
import ru.garvefen.mobilebanksdk.dto.item.TransferLimits;
import ru.garvefen.mobilebanksdk.dto.item.OperationSubtype;
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.helpers.creator.AllCardsEntryCreator;
import ru.garvefen.mobilebanksdk.helpers.creator.DepositAccountEntryCreator;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import app.transfer.DirectTransferFlow;
import app.transfer.RecentTransferFlow;
import app.transfer.TemplateTransferFlow;

public class ToDepositTransferType extends TransferModule {

    /**
     * Built during field initialization, before the constructor body runs; unlike the other kinds
     * it also sets a target title and hint.
     */
    private OperationActivityParams titleInfo = new OperationActivityParams.Builder()
            .title(R.string.transfer_activity_title)
            .description(R.string.transfer_to_deposit_description)
            .icon(R.drawable.transfer_deposits_refill)
            .confirmationDescription(R.string.transfer_confirmation_desc)
            .sourceTitle(R.string.source_transfer)
            .sourceHint(R.string.select_source_for_source)
            .targetTitle(R.string.target_account)
            .targetHint(R.string.transfer_choice_target)
            .successMessage(R.string.transfer_success)
            .failureMessage(R.string.transfer_failed)
            .build();

    private final MoneyStorageEntry sourceEntry;

    private final MoneyStorageEntry targetEntry;

    public ToDepositTransferType(TransferLimits account, int ord) {
        super(account, ord, R.drawable.transfer_deposits_refill, R.string.transfer_to_deposit,
                R.string.transfer_to_deposit_description);
        // Cards are the source pool and deposit accounts the target pool, each under its own
        // payment key.
        this.sourceEntry = new AllCardsEntryCreator(PaymentKeys.TRANSFER_SOURCES).get();
        this.targetEntry = new DepositAccountEntryCreator(PaymentKeys.TRANSFER_TARGETS).get();
    }

    private TransferExecuteRequest buildRequest() {
        TransferExecuteRequest request = new TransferExecuteRequest();
        // Flags 1 and the subtype make up the whole request; no params map is set.
        request.setFlags(1);
        request.setOperationSubtype(OperationSubtype.TRANSFER_TO_DEPOSIT);
        return request;
    }

    @Override
    public boolean isSupported(TransferItem transfer) {
        // Matched by subtype alone; flags and target type are not checked.
        return transfer.getOperationSubtype() == OperationSubtype.TRANSFER_TO_DEPOSIT;
    }

    @Override
    public String getTitle() {
        return "ToDepositTransfer";
    }

    @Override
    public boolean isEnabledForUser() {
        // Requires the card-to-account flag to be exactly 1.
        return account.getTransferFromCardToAccount() == 1;
    }

    @Override
    public boolean canPayFrom(PaymentSourceItem source) {
        // The item is tested against the deposit-account entry here and against the card entry in
        // canPayTo; both first require the user flag.
        return isEnabledForUser() && source.isAllowed(targetEntry);
    }

    @Override
    public boolean canPayTo(PaymentSourceItem source) {
        return isEnabledForUser() && source.isAllowed(sourceEntry);
    }

    @Override
    public void onCreate(Context ctx, Bundle args) {
        // New transfer with no saved item; both entries follow the screen params.
        TransferOperationCheckActivity.start(ctx, args, new DirectTransferFlow(buildRequest()),
                null, titleInfo, sourceEntry, targetEntry);
    }

    @Override
    public boolean onSelected(Context ctx, TransferItem transfer) {
        if (!isSupported(transfer)) {
            return false;
        }
        // The saved item is passed in the flow and to the activity, with both entries.
        TransferOperationCheckActivity.start(ctx, null,
                new RecentTransferFlow(transfer, buildRequest()), transfer, titleInfo, sourceEntry, targetEntry);
        return true;
    }

    @Override
    public boolean onDeselected(Context ctx, TransferItem transfer) {
        if (!isSupported(transfer)) {
            return false;
        }
        // Template launch, guarded by the same subtype check as onSelected.
        TransferOperationCheckActivity.start(ctx, null,
                new TemplateTransferFlow(transfer, buildRequest()), transfer, titleInfo, sourceEntry, targetEntry);
        return true;
    }
}
