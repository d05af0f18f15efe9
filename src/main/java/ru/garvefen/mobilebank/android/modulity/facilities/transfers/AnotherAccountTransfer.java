/*
 * Drives the transfer to another account, with its entry rules and request subtype chosen by the
 * detected bank flavor. The constructor builds one source entry from the user's card-to-account
 * and account-to-account limit flags. Every launch passes that entry and the shared screen
 * parameters to TransferAnotherAccountActivity. onCreate starts a direct flow with no item, while
 * onSelected and onDeselected first test the item with isSupported and then wrap a new request in
 * a recent or template flow. The KASSA check appears in the constructor, createRequest and
 * isSupported, so these three must stay in agreement.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers;

import android.content.Context;
import android.os.Bundle;

import com.bpc.mobilebank.turkmenbashybank.R;

import app.transfer.RecentTransferFlow;
import app.transfer.DirectTransferFlow;
import app.transfer.TemplateTransferFlow;
import ru.garvefen.mobilebank.android.activity.transfer.TransferAnotherAccountActivity;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams;
import ru.garvefen.mobilebanksdk.dto.PaymentKeys;
import ru.garvefen.mobilebanksdk.dto.item.OperationSubtype;
import ru.garvefen.mobilebanksdk.dto.item.TransferItem;
import ru.garvefen.mobilebanksdk.dto.item.TransferLimits;
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.helpers.creator.ConfigurableEntryCreator;
import ru.garvefen.mobilebanksdk.helpers.creator.DebitEntryCreator;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

public class AnotherAccountTransfer extends TransferModule {
    /**
     * Built once in the constructor and handed unchanged to canPayTo and to each activity launch;
     * its creator and key depend on the flavor.
     */
    private final MoneyStorageEntry source;
    /**
     * Text and icon resources for the transfer screen, shared by all three launch paths.
     */
    private final OperationActivityParams screen =  new OperationActivityParams.Builder()
            .title(R.string.transfer_activity_title)
            .description(R.string.transfer_another_account_description)
            .icon(R.drawable.transfer_bank_clients)
            .confirmationDescription(R.string.transfer_confirmation_desc)
            .sourceTitle(R.string.source_transfer)
            .sourceHint(R.string.select_source_for_source)
            .successMessage(R.string.transfer_success)
            .failureMessage(R.string.transfer_failed)
            .build();

    public AnotherAccountTransfer(TransferLimits account, int layoutId) {
        super(account, layoutId, R.drawable.transfer_bank_clients, R.string.transfer_another_account_title, R.string.transfer_another_account_description);

        // KASSA uses a debit entry keyed by transfer targets; other flavors use a configurable
        // entry keyed by transfer sources, both fed the same two limit flags.
        if (BankFlavor.detectCurrent() == BankFlavor.KASSA) {
            source = new DebitEntryCreator(PaymentKeys.TRANSFER_TARGETS, account.getTransferFromCardToAccount(), account.getTransferFromAccountToAccount()).get();
        } else {
            source = new ConfigurableEntryCreator(PaymentKeys.TRANSFER_SOURCES, account.getTransferFromCardToAccount(), account.getTransferFromAccountToAccount()).get();
        }
    }

    /**
     * A fresh request is built per launch, so flows never share one; only KASSA sets a subtype,
     * and other flavors send the request's default subtype.
     */
    private TransferExecuteRequest createRequest() {
        TransferExecuteRequest request = new TransferExecuteRequest();
        if (BankFlavor.detectCurrent() == BankFlavor.KASSA) {
            request.setOperationSubtype(OperationSubtype.TRANSFER_KASSA_ANOTHER_ACCOUNT_WITHIN_BANK);
        }
        return request;
    }

    @Override
    public boolean isSupported(TransferItem item) {
        // KASSA matches on subtype alone; elsewhere the item must be a plain "transfer" to an
        // ACCOUNT with zero flags and no subtype, so a transfer item with flags 1 is rejected
        // here.
        if (BankFlavor.detectCurrent() == BankFlavor.KASSA) {
            return item.getOperationSubtype() == OperationSubtype.TRANSFER_KASSA_ANOTHER_ACCOUNT_WITHIN_BANK;
        } else {
            return "transfer".equals(item.getType())
                    && item.getTargetType() == FundingSourceType.ACCOUNT
                    && item.getFlags() == 0
                    && item.getOperationSubtype() == OperationSubtype.NO_SUB_TYPE;
        }
    }

    @Override
    public String getTitle() {
        return "AnotherAccountTransfer";
    }

    @Override
    public boolean isEnabledForUser() {
        // Enabled when either limit flag equals 1; a value such as 2 in both counts as disabled.
        return account.getTransferFromAccountToAccount() == 1 || account.getTransferFromCardToAccount() == 1;
    }

    @Override
    public boolean canPayFrom(PaymentSourceItem item) {
        // Returns false for every item.
        return false;
    }

    @Override
    public boolean canPayTo(PaymentSourceItem item) {
        // Delegates to the item's own check against the source entry.
        return item.isAllowed(source);
    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        // No item is passed, so the activity starts empty with a direct flow.
        TransferAnotherAccountActivity.start(context, savedInstanceState, new DirectTransferFlow(createRequest()), null, screen, source);
    }

    @Override
    public boolean onSelected(Context context, TransferItem item) {
        // An unsupported item returns false and launches nothing.
        boolean supported = isSupported(item);
        if (supported) {
            TransferAnotherAccountActivity.start(context, null, new RecentTransferFlow(item, createRequest()), item, screen, source);
        }
        return supported;
    }

    @Override
    public boolean onDeselected(Context context, TransferItem item) {
        boolean supported = isSupported(item);
        if (supported) {
            TransferAnotherAccountActivity.start(context, null, new TemplateTransferFlow(item, createRequest()), item, screen, source);
        }
        return supported;
    }
}
