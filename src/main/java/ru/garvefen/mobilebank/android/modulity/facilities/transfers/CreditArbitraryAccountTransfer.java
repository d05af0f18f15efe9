/*
 * Drives repayment to an arbitrary credit account, passing only a source entry to
 * TransferArbitraryCreditAccountActivity. Its source comes from a configurable creator fed the
 * credit-repayment limit flags, with no flavor check. Every launch builds a new empty request and
 * wraps it in a RepaymentTransferFlow. onSelected and onDeselected nest that flow inside a recent
 * or template flow once isSupported accepts the item. isSupported and isEnabledForUser here match
 * CreditAccountTransfer's rules exactly, so an item accepted there is accepted here too.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers;

import android.content.Context;
import android.os.Bundle;

import com.bpc.mobilebank.turkmenbashybank.R;

import app.transfer.RecentTransferFlow;
import app.transfer.RepaymentTransferFlow;
import app.transfer.TemplateTransferFlow;
import ru.garvefen.mobilebank.android.activity.transfer.TransferArbitraryCreditAccountActivity;
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams;
import ru.garvefen.mobilebanksdk.dto.PaymentKeys;
import ru.garvefen.mobilebanksdk.dto.item.TransferItem;
import ru.garvefen.mobilebanksdk.dto.item.TransferLimits;
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.helpers.creator.ConfigurableEntryCreator;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

public class CreditArbitraryAccountTransfer extends TransferModule {
    private final MoneyStorageEntry source;
    /**
     * Screen parameters without target fields, because no target entry is passed to the activity.
     */
    private OperationActivityParams screen =  new OperationActivityParams.Builder()
            .title(R.string.transfer_activity_title)
            .description(R.string.transfer_credit_account_description)
            .icon(R.drawable.transfer_credit_account)
            .confirmationDescription(R.string.credit_confirmation_desc)
            .sourceTitle(R.string.source_transfer)
            .sourceHint(R.string.select_source_for_source)
            .successMessage(R.string.transfer_success)
            .failureMessage(R.string.transfer_failed)
            .build();

    public CreditArbitraryAccountTransfer(TransferLimits account, int layoutId) {
        super(account, layoutId, R.drawable.transfer_credit_account, R.string.transfer_credit_account_title, R.string.transfer_credit_account_description);
        // The card-to-account flag comes first, the account-to-account flag second.
        source = new ConfigurableEntryCreator(PaymentKeys.TRANSFER_SOURCES, account.getCreditRepaymentFromCardToAccount(), account.getCreditRepaymentFromAccountToAccount()).get();
    }

    private TransferExecuteRequest createRequest() {
        // Plain request with no subtype or flags.
        return new TransferExecuteRequest();
    }

    @Override
    public boolean isSupported(TransferItem item) {
        // Any "repayment" aimed at an ACCOUNT matches, whatever its flags.
        return "repayment".equals(item.getType())
                && item.getTargetType() == FundingSourceType.ACCOUNT;
    }

    @Override
    public String getTitle() {
        return "CreditArbitraryAccountTransfer";
    }

    @Override
    public boolean isEnabledForUser() {
        return account.getCreditRepaymentFromAccountToAccount() == 1
                || account.getCreditRepaymentFromCardToAccount() == 1;
    }

    @Override
    public boolean canPayFrom(PaymentSourceItem item) {
        // Refuses every item.
        return false;
    }

    @Override
    public boolean canPayTo(PaymentSourceItem item) {
        // Checks the item against the source entry.
        return item.isAllowed(source);
    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        // No item is given, so the activity opens with an empty repayment flow.
        TransferArbitraryCreditAccountActivity.start(context, savedInstanceState, new RepaymentTransferFlow(createRequest()), null, screen, source);
    }

    @Override
    public boolean onSelected(Context context, TransferItem item) {
        // An unsupported item returns false and starts no activity.
        if (!isSupported(item)) {
            return false;
        }

        TransferArbitraryCreditAccountActivity.start(context, null, new RecentTransferFlow(item, new RepaymentTransferFlow(createRequest())), item, screen, source);
        return true;
    }

    @Override
    public boolean onDeselected(Context context, TransferItem item) {
        if (!isSupported(item)) {
            return false;
        }

        // Template variant: same check and entry, with a template flow on the outside.
        TransferArbitraryCreditAccountActivity.start(context, null, new TemplateTransferFlow(item, new RepaymentTransferFlow(createRequest())), item, screen, source);
        return true;
    }
}
