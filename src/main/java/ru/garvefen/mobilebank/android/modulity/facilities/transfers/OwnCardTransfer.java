/*
 * Defines the transfer module for moving money to the user's own cards, and mirrors the
 * own-account module with CARD in place of ACCOUNT. The source entry depends on bank flavor and on
 * the card-to-card and account-to-card flags. The target entry is the same for every flavor.
 * Requests are built with flags 1, and isSupported accepts "transfer" items with a CARD target and
 * flags 1. All launches pass the same config and entries to TransferOperationCheckActivity, with
 * recent and template flows wrapped around a direct flow.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers;

import android.content.Context;
import android.os.Bundle;

import com.bpc.mobilebank.turkmenbashybank.R;

import app.transfer.DirectTransferFlow;
import app.transfer.RecentTransferFlow;
import app.transfer.TemplateTransferFlow;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams;
import ru.garvefen.mobilebanksdk.activity.common.TransferOperationCheckActivity;
import ru.garvefen.mobilebanksdk.dto.PaymentKeys;
import ru.garvefen.mobilebanksdk.dto.item.TransferItem;
import ru.garvefen.mobilebanksdk.dto.item.TransferLimits;
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.helpers.creator.AllCardsEntryCreator;
import ru.garvefen.mobilebanksdk.helpers.creator.ConfigurableEntryCreator;
import ru.garvefen.mobilebanksdk.helpers.creator.DebitEntryCreator;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

public class OwnCardTransfer extends TransferModule {
    private final MoneyStorageEntry sourceEntry;
    private final MoneyStorageEntry targetEntry;

    /**
     * Built once per instance and reused by onCreate, onSelected and onDeselected.
     */
    private OperationActivityParams uiConfig = new OperationActivityParams.Builder()
            .title(R.string.transfer_activity_title)
            .description(R.string.transfer_own_card_description)
            .icon(R.drawable.transfer_own_card)
            .confirmationDescription(R.string.transfer_confirmation_desc)
            .sourceTitle(R.string.source_transfer)
            .sourceHint(R.string.select_source_for_source)
            .targetTitle(R.string.target_card)
            .targetHint(R.string.transfer_choice_target)
            .successMessage(R.string.transfer_success)
            .failureMessage(R.string.transfer_failed)
            .build();

    public OwnCardTransfer(TransferLimits account, int order) {
        super(account, order,
                R.drawable.transfer_own_card,
                R.string.transfer_own_card_title,
                R.string.transfer_own_card_description);

        // Only SGB gets the debit-based source. Every other flavor, KASSA included, gets the
        // configurable one. Both pass card-to-card, then account-to-card.
        if (BankFlavor.detectCurrent() == BankFlavor.SGB) {
            this.sourceEntry = new DebitEntryCreator(PaymentKeys.TRANSFER_SOURCES,
                    account.getTransferFromCardToCard(),
                    account.getTransferFromAccountToCard()).get();
        } else {
            this.sourceEntry = new ConfigurableEntryCreator(PaymentKeys.TRANSFER_SOURCES,
                    account.getTransferFromCardToCard(),
                    account.getTransferFromAccountToCard()).get();
        }


        // Unlike the source entry, the target does not depend on flavor.
        this.targetEntry = new AllCardsEntryCreator(PaymentKeys.TRANSFER_TARGETS).get();
    }

    /**
     * Sets flags to 1, the value isSupported checks alongside the CARD target type.
     */
    private TransferExecuteRequest buildExecuteRequest() {
        final TransferExecuteRequest request = new TransferExecuteRequest();
        request.setFlags(1);
        return request;
    }

    @Override
    public boolean isSupported(TransferItem item) {
        // A null type fails the constant-first equals. For example, a "transfer" item with flags 1
        // but an ACCOUNT target belongs to the own-account module, not this one.
        return "transfer".equals(item.getType())
                && item.getTargetType() == FundingSourceType.CARD
                && item.getFlags() == 1;
    }

    @Override
    public String getTitle() {
        return "OwnCardTransfer";
    }

    @Override
    public boolean isEnabledForUser() {
        // Either flag equal to exactly 1 enables the module.
        return account.getTransferFromAccountToCard() == 1
                || account.getTransferFromCardToCard() == 1;
    }

    @Override
    public boolean canPayFrom(PaymentSourceItem item) {
        // Checks enablement before testing targetEntry. canPayTo tests sourceEntry without that
        // gate.
        return isEnabledForUser() && item.isAllowed(targetEntry);
    }

    @Override
    public boolean canPayTo(PaymentSourceItem item) {
        return item.isAllowed(sourceEntry);
    }

    @Override
    public void onCreate(Context context, Bundle params) {
        TransferOperationCheckActivity.start(
                context,
                params,
                new DirectTransferFlow(buildExecuteRequest()),
                null,
                uiConfig,
                sourceEntry,
                targetEntry
        );
    }

    @Override
    public boolean onSelected(Context context, TransferItem item) {
        // Returns false with no launch for unsupported items. The recent flow wraps a fresh direct
        // flow holding a new request.
        if (!isSupported(item)) {
            return false;
        }

        TransferOperationCheckActivity.start(context, null,
                new RecentTransferFlow(item, new DirectTransferFlow(buildExecuteRequest())),
                item,
                uiConfig,
                sourceEntry,
                targetEntry
        );
        return true;
    }

    @Override
    public boolean onDeselected(Context context, TransferItem item) {
        // Same as onSelected but with a template flow.
        if (!isSupported(item)) {
            return false;
        }

        TransferOperationCheckActivity.start(context, null,
                new TemplateTransferFlow(item, new DirectTransferFlow(buildExecuteRequest())),
                item,
                uiConfig,
                sourceEntry,
                targetEntry
        );
        return true;
    }

}
