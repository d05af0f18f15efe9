/*
 * Offers card-to-external-card transfers and opens ToAnotherCardFromCardActivity. Unlike the
 * tagged kinds, it builds no request: every flow wraps a new DirectTransferFlow made without
 * arguments. isSupported recognizes saved items by type "transfer", an EXTERNAL_CARD target and
 * zero flags. The launch methods reuse that check before wrapping the item in a recent or template
 * flow, and all share one card source entry built in the constructor.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers;

import android.content.Context;
import android.os.Bundle;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebank.android.activity.transfer.ToAnotherCardFromCardActivity;
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams;
import ru.garvefen.mobilebanksdk.dto.PaymentKeys;
import ru.garvefen.mobilebanksdk.dto.item.TransferItem;
import ru.garvefen.mobilebanksdk.dto.item.TransferLimits;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.helpers.creator.AllCardsEntryCreator;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import app.transfer.DirectTransferFlow;
import app.transfer.RecentTransferFlow;
import app.transfer.TemplateTransferFlow;

public class ToAnotherCardFromCardTransferType extends TransferModule {

    private final OperationActivityParams titleInfo;

    private final MoneyStorageEntry sourceEntry;

    public ToAnotherCardFromCardTransferType(TransferLimits account, int ord) {
        // Unlike the unspecified-target kinds, a real description resource is passed here.
        super(account, ord, R.drawable.transfer_any_card, R.string.transfer_another_card_title,
                R.string.transfer_another_card_description);
        this.titleInfo = new OperationActivityParams.Builder()
                .title(R.string.transfer_activity_title)
                .description(R.string.transfer_another_card_title)
                .icon(R.drawable.transfer_any_card)
                .confirmationDescription(R.string.transfer_confirmation_desc)
                .sourceTitle(R.string.source_transfer)
                .sourceHint(R.string.select_source_for_source)
                .successMessage(R.string.transfer_success)
                .failureMessage(R.string.transfer_failed)
                .build();
        // Any of the user's cards may serve; the creator gets no flavor or limit flags.
        this.sourceEntry = new AllCardsEntryCreator(PaymentKeys.TRANSFER_SOURCES).get();
    }

    @Override
    public boolean isSupported(TransferItem transfer) {
        // All three conditions must hold; for example an EXTERNAL_CARD transfer with flags 1 is
        // not accepted by this module.
        return "transfer".equals(transfer.getType()) &&
                transfer.getTargetType() == FundingSourceType.EXTERNAL_CARD &&
                transfer.getFlags() == 0;
    }

    @Override
    public String getTitle() {
        return "ToAnotherCardFromCardTransfer";
    }

    @Override
    public boolean isEnabledForUser() {
        // Only the card-to-card flag equal to 1 enables this kind.
        return account.getTransferFromCardToCard() == 1;
    }

    @Override
    public boolean canPayFrom(PaymentSourceItem source) {
        return false;
    }

    @Override
    public boolean canPayTo(PaymentSourceItem source) {
        // With the user flag off no item is accepted, even one that fits the entry.
        return isEnabledForUser() && source.isAllowed(sourceEntry);
    }

    @Override
    public void onCreate(Context ctx, Bundle args) {
        // The direct flow is created without a request, and the caller's bundle is forwarded with
        // no saved item.
        ToAnotherCardFromCardActivity.start(ctx, args, new DirectTransferFlow(),
                null, titleInfo, sourceEntry);
    }

    /**
     * Returns false for unsupported transfers. Otherwise a RecentTransferFlow is built around a
     * fresh DirectTransferFlow instead of a request.
     */
    @Override
    public boolean onSelected(Context ctx, TransferItem transfer) {
        if (!isSupported(transfer)) {
            return false;
        }
        ToAnotherCardFromCardActivity.start(ctx, null,
                new RecentTransferFlow(transfer, new DirectTransferFlow()), transfer, titleInfo, sourceEntry);
        return true;
    }

    @Override
    public boolean onDeselected(Context ctx, TransferItem transfer) {
        // Mirrors onSelected, but with a TemplateTransferFlow around a fresh DirectTransferFlow.
        if (!isSupported(transfer)) {
            return false;
        }
        ToAnotherCardFromCardActivity.start(ctx, null,
                new TemplateTransferFlow(transfer, new DirectTransferFlow()), transfer, titleInfo, sourceEntry);
        return true;
    }
}
