/*
 * Defines the transfer module for moving money to the user's own accounts. The constructor picks
 * the source and target entries by bank flavor. All three launch paths pass those entries and one
 * shared screen config to TransferOperationCheckActivity. Requests are built with flags set to 1.
 * isSupported accepts only "transfer" items that target an ACCOUNT and carry flags 1, which tells
 * them apart from the items OwnCardTransfer claims with a CARD target.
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
import ru.garvefen.mobilebanksdk.helpers.creator.AllFinanceEntryCreator;
import ru.garvefen.mobilebanksdk.helpers.creator.ConfigurableEntryCreator;
import ru.garvefen.mobilebanksdk.helpers.creator.DebitEntryCreator;
import ru.garvefen.mobilebanksdk.helpers.creator.MultiAccountEntryCreator;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

public class OwnAccountTransfer extends TransferModule {
    private final MoneyStorageEntry sourceEntry;
    private final MoneyStorageEntry targetEntry;

    /**
     * Shared by every launch path, so fresh, recent and template starts show the same texts and
     * icon.
     */
    private OperationActivityParams uiConfig = new OperationActivityParams.Builder()
            .title(R.string.transfer_activity_title)
            .description(R.string.transfer_own_account_description)
            .icon(R.drawable.transfer_own_account)
            .confirmationDescription(R.string.transfer_confirmation_desc)
            .sourceTitle(R.string.source_transfer)
            .sourceHint(R.string.select_source_for_source)
            .targetTitle(R.string.target_account)
            .targetHint(R.string.transfer_choice_target)
            .successMessage(R.string.transfer_success)
            .failureMessage(R.string.transfer_failed)
            .build();

    public OwnAccountTransfer(TransferLimits account, int order) {
        super(account, order,
                R.drawable.transfer_own_account,
                R.string.transfer_own_account_title,
                R.string.transfer_own_account_description);



        // Flavors other than SGB and KASSA get a debit-based source and a multi-account target.
        // SGB and KASSA get a configurable source and an all-finance target. Both branches pass
        // card-to-account, then account-to-account.
        if (BankFlavor.isNotOneOf(BankFlavor.SGB, BankFlavor.KASSA)) {
            this.sourceEntry = new DebitEntryCreator(PaymentKeys.TRANSFER_SOURCES,
                    account.getTransferFromCardToAccount(),
                    account.getTransferFromAccountToAccount()).get();
            this.targetEntry = new MultiAccountEntryCreator(PaymentKeys.TRANSFER_TARGETS).get();
        } else {
            this.sourceEntry = new ConfigurableEntryCreator(PaymentKeys.TRANSFER_SOURCES,
                    account.getTransferFromCardToAccount(),
                    account.getTransferFromAccountToAccount()).get();
            this.targetEntry = new AllFinanceEntryCreator(PaymentKeys.TRANSFER_TARGETS).get();
        }
    }

    /**
     * The flags value 1 is the same value isSupported requires on items.
     */
    private TransferExecuteRequest buildExecuteRequest() {
        final TransferExecuteRequest request = new TransferExecuteRequest();
        request.setFlags(1);
        return request;
    }

    @Override
    public boolean isSupported(TransferItem item) {
        // The constant-first equals makes a null type a plain false. All three conditions must
        // hold, so a "transfer" item to an ACCOUNT with flags 0 is rejected.
        return "transfer".equals(item.getType())
                && item.getTargetType() == FundingSourceType.ACCOUNT
                && item.getFlags() == 1;
    }

    @Override
    public String getTitle() {
        return "OwnAccountTransfer";
    }

    /**
     * Either flag equal to exactly 1 enables the module. Both at 0 disables it.
     */
    @Override
    public boolean isEnabledForUser() {
        return account.getTransferFromAccountToAccount() == 1
                || account.getTransferFromCardToAccount() == 1;
    }

    /**
     * Gated on isEnabledForUser before testing targetEntry. canPayTo has no such gate and tests
     * sourceEntry.
     */
    @Override
    public boolean canPayFrom(PaymentSourceItem item) {
        return isEnabledForUser() && item.isAllowed(targetEntry);
    }

    @Override
    public boolean canPayTo(PaymentSourceItem item) {
        return item.isAllowed(sourceEntry);
    }

    @Override
    public void onCreate(Context context, Bundle params) {
        // A fresh direct flow with a null item. The bundle goes to the screen unchanged.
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
        // Returns false and launches nothing for unsupported items. The recent flow here takes the
        // request directly rather than a direct flow.
        if (!isSupported(item)) {
            return false;
        }

        TransferOperationCheckActivity.start(context, null,
                new RecentTransferFlow(item, buildExecuteRequest()),
                item,
                uiConfig,
                sourceEntry,
                targetEntry
        );
        return true;
    }

    @Override
    public boolean onDeselected(Context context, TransferItem item) {
        if (!isSupported(item)) {
            return false;
        }

        // Mirrors onSelected, with a template flow around the item.
        TransferOperationCheckActivity.start(context, null,
                new TemplateTransferFlow(item, buildExecuteRequest()),
                item,
                uiConfig,
                sourceEntry,
                targetEntry
        );
        return true;
    }

}
