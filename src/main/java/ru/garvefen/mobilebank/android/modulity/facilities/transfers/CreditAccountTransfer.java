/*
 * Drives repayment of a credit account, passing both a source entry and a separate target entry to
 * TransferOperationCheckActivity. The constructor picks the source creator by flavor (SGB uses a
 * checking-debit creator) from the credit-repayment limit flags, while the target always comes
 * from the credit-account creator. Unlike the plain transfer modules, these flows wrap a
 * RepaymentTransferFlow built without a request. canPayFrom also depends on isEnabledForUser.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers;

import android.content.Context;
import android.os.Bundle;

import com.bpc.mobilebank.turkmenbashybank.R;

import app.transfer.RecentTransferFlow;
import app.transfer.RepaymentTransferFlow;
import app.transfer.TemplateTransferFlow;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams;
import ru.garvefen.mobilebanksdk.activity.common.TransferOperationCheckActivity;
import ru.garvefen.mobilebanksdk.dto.PaymentKeys;
import ru.garvefen.mobilebanksdk.dto.item.TransferItem;
import ru.garvefen.mobilebanksdk.dto.item.TransferLimits;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.helpers.creator.CreditAccountEntryCreator;
import ru.garvefen.mobilebanksdk.helpers.creator.DebitCheckingEntryCreator;
import ru.garvefen.mobilebanksdk.helpers.creator.DebitEntryCreator;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

public class CreditAccountTransfer extends TransferModule {
    private final MoneyStorageEntry source;
    /**
     * Target entry for credit accounts, keyed by transfer targets and built without the user's
     * limit flags.
     */
    private final MoneyStorageEntry target;
    /**
     * Adds a target title, hint and picker title, since this screen is given a target entry as
     * well as a source.
     */
    private final OperationActivityParams screen =  new OperationActivityParams.Builder()
            .title(R.string.transfer_activity_title)
            .description(R.string.transfer_credit_account_title)
            .icon(R.drawable.transfer_credit_account)
            .confirmationDescription(R.string.credit_confirmation_desc)
            .sourceTitle(R.string.source_transfer)
            .sourceHint(R.string.select_source_for_source)
            .targetTitle(R.string.target_account)
            .targetHint(R.string.select_source_for_target)
            .targetActivityTitle(R.string.target_account)
            .successMessage(R.string.transfer_success)
            .failureMessage(R.string.transfer_failed)
            .build();

    public CreditAccountTransfer(TransferLimits account, int layoutId) {
        super(account, layoutId, R.drawable.transfer_credit_account, R.string.transfer_credit_account_title, R.string.transfer_credit_account_description);
        // SGB gets a checking-debit entry; every other flavor gets a plain debit entry, both from
        // the same two limit flags.
        if (BankFlavor.detectCurrent() == BankFlavor.SGB) {
            source = new DebitCheckingEntryCreator(PaymentKeys.TRANSFER_SOURCES, account.getCreditRepaymentFromCardToAccount(), account.getCreditRepaymentFromAccountToAccount()).get();
        } else {
            source = new DebitEntryCreator(PaymentKeys.TRANSFER_SOURCES, account.getCreditRepaymentFromCardToAccount(), account.getCreditRepaymentFromAccountToAccount()).get();
        }
        target = new CreditAccountEntryCreator(PaymentKeys.TRANSFER_TARGETS).get();
    }

    @Override
    public boolean isSupported(TransferItem item) {
        // Any "repayment" to an ACCOUNT qualifies; flags and subtype are not checked.
        return "repayment".equals(item.getType())
                && item.getTargetType() == FundingSourceType.ACCOUNT;
    }

    @Override
    public String getTitle() {
        return "CreditAccountTransfer";
    }

    @Override
    public boolean isEnabledForUser() {
        // Enabled when either credit-repayment flag equals 1.
        return account.getCreditRepaymentFromAccountToAccount() == 1
                || account.getCreditRepaymentFromCardToAccount() == 1;
    }

    @Override
    public boolean canPayFrom(PaymentSourceItem item) {
        // Requires the module to be enabled and the item to pass the target entry check; with both
        // flags at 0 every item is refused before isAllowed runs.
        return isEnabledForUser() && item.isAllowed(target);
    }

    @Override
    public boolean canPayTo(PaymentSourceItem item) {
        // Checks the item against the source entry.
        return item.isAllowed(source);
    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        // Both entries are passed, and the repayment flow is created without a request.
        TransferOperationCheckActivity.start(context, savedInstanceState, new RepaymentTransferFlow(), null, screen, source, target);
    }

    @Override
    public boolean onSelected(Context context, TransferItem item) {
        if (!isSupported(item)) {
            return false;
        }

        // The recent flow wraps a new repayment flow, so each launch gets its own inner flow.
        TransferOperationCheckActivity.start(context, null, new RecentTransferFlow(item, new RepaymentTransferFlow()), item, screen, source, target);
        return true;
    }

    @Override
    public boolean onDeselected(Context context, TransferItem item) {
        if (!isSupported(item)) {
            return false;
        }

        // Template counterpart of onSelected, with the same support check and entries.
        TransferOperationCheckActivity.start(context, null, new TemplateTransferFlow(item, new RepaymentTransferFlow()), item, screen, source, target);
        return true;
    }
}
