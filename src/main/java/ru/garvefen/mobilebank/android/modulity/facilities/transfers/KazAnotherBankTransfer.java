/*
 * Defines the transfer module for items with the TRANSFER_KASSA_ANOTHER_BANK subtype, which opens
 * KAZTransferAnotherBankActivity. Each instance builds one entry from the CHECKING account type
 * and the KZT currency. canPayTo tests items against that entry, and all three launch paths pass
 * the same entry to the activity, so the eligibility check and the screen use one filter.
 * canPayFrom is always false. Either not-specified-target flag equal to 1 enables the module.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers;

import android.content.Context;
import android.os.Bundle;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebank.android.activity.transfer.KAZTransferAnotherBankActivity;
import ru.garvefen.mobilebanksdk.dto.item.OperationSubtype;
import ru.garvefen.mobilebanksdk.dto.item.TransferItem;
import ru.garvefen.mobilebanksdk.dto.item.TransferLimits;
import ru.garvefen.mobilebanksdk.helpers.Currency;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

public class KazAnotherBankTransfer extends TransferModule {

    private final MoneyStorageEntry kztAccountEntry = new MoneyStorageEntry.Builder()
            .withAccountTypes(MoneyStorageEntry.AccountType.CHECKING)
            .withCurrencies(Currency.KZT)
            .build();

    public KazAnotherBankTransfer(TransferLimits account, int order) {
        super(account, order,
                R.drawable.transfer_government,
                R.string.transfer_another_bank_title,
                R.string.transfer_another_bank_description);
    }

    @Override
    public boolean isSupported(final TransferItem item) {
        return OperationSubtype.TRANSFER_KASSA_ANOTHER_BANK == item.getOperationSubtype();
    }

    @Override
    public String getTitle() {
        return "KAZToAnotherBankTransfer";
    }

    /**
     * Reads the same two not-specified-target flags as the person and government modules, not a
     * flag of its own.
     */
    @Override
    public boolean isEnabledForUser() {
        return account.getTransferFromAccountToNotSpecifiedTarget() == 1
                || account.getTransferFromCardToNotSpecifiedTarget() == 1;
    }

    @Override
    public boolean canPayFrom(PaymentSourceItem item) {
        return false;
    }

    @Override
    public boolean canPayTo(PaymentSourceItem item) {
        return item.isAllowed(kztAccountEntry);
    }

    @Override
    public void onCreate(Context context, Bundle bundle) {
        KAZTransferAnotherBankActivity.startWithSource(context, bundle, kztAccountEntry);
    }

    /**
     * Returns false with no screen for another subtype. A supported item opens the from-template
     * start and returns true.
     */
    @Override
    public boolean onSelected(Context context, TransferItem item) {
        if (!isSupported(item)) {
            return false;
        }

        KAZTransferAnotherBankActivity.startFromTemplate(context, item, kztAccountEntry);
        return true;
    }

    /**
     * Same check as onSelected. It starts the executing-template variant, still with the shared
     * entry.
     */
    @Override
    public boolean onDeselected(final Context context, final TransferItem item) {
        if (!isSupported(item)) {
            return false;
        }

        KAZTransferAnotherBankActivity.startExecutingTemplate(context, item, kztAccountEntry);
        return true;
    }
}
