/*
 * Drives the transfer to an external card, with no flavor-dependent logic. The constructor builds
 * one source entry from the card-to-card and account-to-card limit flags, and each launch passes
 * it with the shared screen parameters to TransferAnotherCardActivity. onCreate opens a direct
 * flow with no item, while onSelected and onDeselected check the item with isSupported first and
 * then reopen it as a recent or template flow.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers;

import android.content.Context;
import android.os.Bundle;

import com.bpc.mobilebank.turkmenbashybank.R;

import app.transfer.RecentTransferFlow;
import app.transfer.DirectTransferFlow;
import app.transfer.TemplateTransferFlow;
import ru.garvefen.mobilebank.android.activity.transfer.TransferAnotherCardActivity;
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams;
import ru.garvefen.mobilebanksdk.dto.PaymentKeys;
import ru.garvefen.mobilebanksdk.dto.item.TransferItem;
import ru.garvefen.mobilebanksdk.dto.item.TransferLimits;
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.helpers.creator.ConfigurableEntryCreator;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

public class AnotherCardTransfer extends TransferModule {
    private final MoneyStorageEntry source;
    private final OperationActivityParams screen =  new OperationActivityParams.Builder()
            .title(R.string.transfer_activity_title)
            .description(R.string.transfer_another_card_description)
            .icon(R.drawable.transfer_any_card)
            .confirmationDescription(R.string.transfer_confirmation_desc)
            .sourceTitle(R.string.source_transfer)
            .sourceHint(R.string.select_source_for_source)
            .successMessage(R.string.transfer_success)
            .failureMessage(R.string.transfer_failed)
            .build();

    public AnotherCardTransfer(TransferLimits account, int layoutId) {
        super(account, layoutId, R.drawable.transfer_any_card, R.string.transfer_another_card_title, R.string.transfer_another_card_description);
        // Card-to-card is passed before account-to-card, the same card-first, account-second order
        // used by the account transfer.
        source = new ConfigurableEntryCreator(PaymentKeys.TRANSFER_SOURCES, account.getTransferFromCardToCard(), account.getTransferFromAccountToCard()).get();
    }

    private TransferExecuteRequest createRequest() {
        // The request carries no subtype or flags; a new one per launch keeps flows from sharing a
        // request.
        return new TransferExecuteRequest();
    }

    @Override
    public boolean isSupported(TransferItem item) {
        // Accepts only a "transfer" whose target is EXTERNAL_CARD and whose flags are 0, so a
        // repayment or a flagged item is rejected.
        return "transfer".equals(item.getType())
                && item.getTargetType() == FundingSourceType.EXTERNAL_CARD
                && item.getFlags() == 0;
    }

    @Override
    public String getTitle() {
        return "AnotherCardTransfer";
    }

    @Override
    public boolean isEnabledForUser() {
        // Either flag equal to 1 enables the module.
        return account.getTransferFromAccountToCard() == 1 || account.getTransferFromCardToCard() == 1;
    }

    @Override
    public boolean canPayFrom(PaymentSourceItem item) {
        // No item qualifies here.
        return false;
    }

    @Override
    public boolean canPayTo(PaymentSourceItem item) {
        return item.isAllowed(source);
    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        TransferAnotherCardActivity.start(context, savedInstanceState, new DirectTransferFlow(createRequest()), null, screen, source);
    }

    @Override
    public boolean onSelected(Context context, TransferItem item) {
        // Returning false before starting the activity means an unsupported item launches nothing.
        if (!isSupported(item)) {
            return false;
        }

        TransferAnotherCardActivity.start(context, null, new RecentTransferFlow(item, createRequest()), item, screen, source);
        return true;
    }

    @Override
    public boolean onDeselected(Context context, TransferItem item) {
        if (!isSupported(item)) {
            return false;
        }

        // Same as onSelected, but the item is wrapped in a template flow.
        TransferAnotherCardActivity.start(context, null, new TemplateTransferFlow(item, createRequest()), item, screen, source);
        return true;
    }
}
