/*
 * Drives repayment of a credit card through TransferOperationCheckActivity, using both a source
 * and a target entry. The source comes from the card-to-card and account-to-card credit-repayment
 * flags. The target depends on flavor: every flavor except GPB gets credit cards only, while GPB
 * accepts all cards keyed by transfer targets. Each launch builds a request with flags set to 1
 * and wraps it in a RepaymentTransferFlow, nested in a recent or template flow when an item is
 * replayed.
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
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;
import ru.garvefen.mobilebanksdk.helpers.creator.AllCardsEntryCreator;
import ru.garvefen.mobilebanksdk.helpers.creator.ConfigurableEntryCreator;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

public class CreditCardTransfer extends TransferModule {
    private final MoneyStorageEntry source;
    private final MoneyStorageEntry target;
    /**
     * The target title and hint are set because a target entry is passed alongside the source.
     */
    private final OperationActivityParams screen =  new OperationActivityParams.Builder()
            .title(R.string.transfer_activity_title)
            .description(R.string.transfer_another_card_title)
            .icon(R.drawable.transfer_any_card)
            .confirmationDescription(R.string.transfer_confirmation_desc)
            .sourceTitle(R.string.source_transfer)
            .sourceHint(R.string.select_source_for_source)
            .targetTitle(R.string.target_card)
            .targetHint(R.string.transfer_choice_target)
            .successMessage(R.string.transfer_success)
            .failureMessage(R.string.transfer_failed)
            .build();

    public CreditCardTransfer(TransferLimits account, int layoutId) {
        // The module icon here is transfer_credit_card, while the screen parameters above use
        // transfer_any_card.
        super(account, layoutId, R.drawable.transfer_credit_card, R.string.transfer_credit_card_title, R.string.transfer_credit_card_description);
        source = new ConfigurableEntryCreator(PaymentKeys.TRANSFER_SOURCES, account.getCreditRepaymentFromCardToCard(), account.getCreditRepaymentFromAccountToCard()).get();

        // Inverted test: any flavor other than GPB limits the target to CREDIT cards built
        // directly, while GPB takes every card through AllCardsEntryCreator.
        if (BankFlavor.detectCurrent() != BankFlavor.GPB) {
            target = new MoneyStorageEntry.Builder().withCardTypes(MoneyStorageEntry.CardType.CREDIT).build();
        } else {
            target = new AllCardsEntryCreator(PaymentKeys.TRANSFER_TARGETS).get();
        }
    }

    private TransferExecuteRequest createRequest() {
        TransferExecuteRequest transferExecuteRequest = new TransferExecuteRequest();
        // Every request from this module carries flags 1, whereas AnotherAccountTransfer and
        // AnotherCardTransfer accept only items with flags 0.
        transferExecuteRequest.setFlags(1);
        return transferExecuteRequest;
    }

    @Override
    public boolean isSupported(TransferItem item) {
        // Matches a "repayment" to a CARD; flags are not checked, so an item with flags 1 still
        // passes.
        return "repayment".equals(item.getType())
                && item.getTargetType() == FundingSourceType.CARD;
    }

    @Override
    public String getTitle() {
        return "CreditCardTransfer";
    }

    @Override
    public boolean isEnabledForUser() {
        // Either card-target repayment flag equal to 1 enables the module.
        return account.getCreditRepaymentFromAccountToCard() == 1
                || account.getCreditRepaymentFromCardToCard() == 1;
    }

    @Override
    public boolean canPayFrom(PaymentSourceItem item) {
        // Short-circuits: while the module is disabled, isAllowed is never called and the result
        // is false.
        return isEnabledForUser() && item.isAllowed(target);
    }

    @Override
    public boolean canPayTo(PaymentSourceItem item) {
        return item.isAllowed(source);
    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        // Both entries travel with a fresh flagged request.
        TransferOperationCheckActivity.start(context, savedInstanceState, new RepaymentTransferFlow(createRequest()), null, screen, source, target);
    }

    @Override
    public boolean onSelected(Context context, TransferItem item) {
        if (!isSupported(item)) {
            return false;
        }

        // Unsupported items return false and launch nothing; otherwise the recent flow wraps a new
        // repayment flow.
        TransferOperationCheckActivity.start(context, null, new RecentTransferFlow(item, new RepaymentTransferFlow(createRequest())), item, screen, source, target);
        return true;
    }

    @Override
    public boolean onDeselected(Context context, TransferItem item) {
        if (!isSupported(item)) {
            return false;
        }

        // The template path mirrors onSelected.
        TransferOperationCheckActivity.start(context, null, new TemplateTransferFlow(item, new RepaymentTransferFlow(createRequest())), item, screen, source, target);
        return true;
    }
}
