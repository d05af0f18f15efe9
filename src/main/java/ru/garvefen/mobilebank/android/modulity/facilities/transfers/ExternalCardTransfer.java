/*
 * Defines the transfer module for operations with the TRANSFER_FROM_EXTERNAL_CARD subtype. The
 * constructor builds a card entry from two transfer-limit flags. Every path that opens the
 * transfer screen passes the same screen config and the same two storage entries, and only the
 * flow object changes. onCreate starts a fresh direct flow with no item. onSelected and
 * onDeselected first check the item's subtype with isSupported, then wrap a new direct flow in a
 * recent or template flow built around that item.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers;

import android.content.Context;
import android.os.Bundle;

import com.bpc.mobilebank.turkmenbashybank.R;

import app.transfer.DirectTransferFlow;
import app.transfer.RecentTransferFlow;
import app.transfer.TemplateTransferFlow;
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams;
import ru.garvefen.mobilebanksdk.activity.common.TransferOperationCheckActivity;
import ru.garvefen.mobilebanksdk.dto.PaymentKeys;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.OperationSubtype;
import ru.garvefen.mobilebanksdk.dto.item.TransferItem;
import ru.garvefen.mobilebanksdk.dto.item.TransferLimits;
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.helpers.creator.ConfigurableEntryCreator;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

public class ExternalCardTransfer extends TransferModule {
    /**
     * Built once per instance and shared by all three launch methods, so the screen texts and icon
     * are identical whether the transfer starts fresh or from an item.
     */
    private final OperationActivityParams uiConfig = new OperationActivityParams.Builder()
            .title(R.string.transfer_activity_title)
            .description(R.string.transfer_from_another_card_description)
            .icon(R.drawable.transfer_any_card)
            .confirmationDescription(R.string.transfer_confirmation_desc)
            .sourceTitle(R.string.source_transfer)
            .sourceHint(R.string.select_source_for_source)
            .targetTitle(R.string.target_card)
            .targetHint(R.string.transfer_choice_target)
            .successMessage(R.string.transfer_success)
            .failureMessage(R.string.transfer_failed)
            .build();
    /**
     * Matches storage items of the EXTERNAL card category. canPayTo tests items against it, and it
     * is handed to the screen ahead of the card entry.
     */
    private final MoneyStorageEntry externalSourceEntry = new MoneyStorageEntry.Builder()
            .withCardCategories(Card.CardCategory.EXTERNAL)
            .build();

    private final MoneyStorageEntry cardSourceEntry;


    public ExternalCardTransfer(TransferLimits account, int order) {
        super(account, order,
                R.drawable.transfer_any_card,
                R.string.transfer_from_another_card_title,
                R.string.transfer_from_another_card_description);
        // Reads the constructor parameter, since the base constructor has just run. It passes the
        // card-to-account flag, then the card-to-card flag, which are the same two flags
        // isEnabledForUser reads.
        this.cardSourceEntry = new ConfigurableEntryCreator(PaymentKeys.TRANSFER_SOURCES,
                account.getTransferFromCardToAccount(),
                account.getTransferFromCardToCard()).get();
    }

    /**
     * Creates a new request on each call, so every flow owns its own instance. Only the subtype is
     * set, and it is the same subtype isSupported compares against.
     */
    private TransferExecuteRequest buildExecuteRequest() {
        final TransferExecuteRequest request = new TransferExecuteRequest();
        request.setOperationSubtype(OperationSubtype.TRANSFER_FROM_EXTERNAL_CARD);
        return request;
    }

    @Override
    public boolean isSupported(TransferItem item) {
        return OperationSubtype.TRANSFER_FROM_EXTERNAL_CARD == item.getOperationSubtype();
    }

    @Override
    public String getTitle() {
        return "FromExternalCardTransfer";
    }

    /**
     * Either flag must equal exactly 1. For example, card-to-account 0 with card-to-card 1 gives
     * true, while 0 with 2 gives false.
     */
    @Override
    public boolean isEnabledForUser() {
        return account.getTransferFromCardToAccount() == 1 || account.getTransferFromCardToCard() == 1;
    }

    @Override
    public boolean canPayFrom(PaymentSourceItem item) {
        return item.isAllowed(cardSourceEntry);
    }

    @Override
    public boolean canPayTo(PaymentSourceItem item) {
        return item.isAllowed(externalSourceEntry);
    }

    @Override
    public void onCreate(Context context, Bundle params) {
        TransferOperationCheckActivity.start(
                context,
                params,
                new DirectTransferFlow(buildExecuteRequest()),
                null,
                uiConfig,
                externalSourceEntry,
                cardSourceEntry
        );
    }

    /**
     * Returns false and starts nothing for an item with another subtype. Otherwise it starts the
     * screen with the item and returns true.
     */
    @Override
    public boolean onSelected(Context context, TransferItem item) {
        if (!isSupported(item)) {
            return false;
        }

        // Params are null because the data comes from the item. A fresh direct flow is wrapped in
        // the recent flow.
        TransferOperationCheckActivity.start(context, null,
                new RecentTransferFlow(item, new DirectTransferFlow(buildExecuteRequest())),
                item,
                uiConfig,
                externalSourceEntry,
                cardSourceEntry
        );
        return true;
    }

    @Override
    public boolean onDeselected(Context context, TransferItem item) {
        if (!isSupported(item)) {
            return false;
        }

        // Same launch as onSelected, but the direct flow is wrapped in a template flow instead.
        TransferOperationCheckActivity.start(context, null,
                new TemplateTransferFlow(item, new DirectTransferFlow(buildExecuteRequest())),
                item,
                uiConfig,
                externalSourceEntry,
                cardSourceEntry
        );
        return true;
    }

}
