/*
 * Builds a seven-entry transfer list by overriding the createModules hook of CachedModuleSource.
 * One TransferLimits snapshot from the CapabilitiesManager singleton is passed, with a string
 * resource id, to each module. Own card and own account transfers come first under one shared
 * resource, followed by a card-to-external-card type, a credit-account transfer and three
 * payment-by-details types. Each call returns a new list of new modules.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers.list;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.LinkedList;
import java.util.List;

import ru.garvefen.mobilebank.android.modulity.facilities.transfers.CreditAccountTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.OwnAccountTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.OwnCardTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.RusToBudgetTransferType;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.RusToIndividualTransferType;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.RusToLegalTransferType;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.ToAnotherCardFromCardTransferType;
import ru.garvefen.mobilebanksdk.DI.capabilities.CapabilitiesManager;
import ru.garvefen.mobilebanksdk.dto.item.TransferLimits;
import ru.garvefen.mobilebanksdk.modulity.facilities.CachedModuleSource;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleInfo;
import ru.garvefen.mobilebanksdk.modulity.module.PaymentModule2;

@ModuleInfo(moduleName = "transferList_sgb")
public class SgbTransfersList extends CachedModuleSource {

    @Override
    protected List<PaymentModule2> createModules() {
        // Every one of the seven modules receives this same TransferLimits reference.
        TransferLimits limits = CapabilitiesManager.getInstance().getSupportedFunctions();

        List<PaymentModule2> modules = new LinkedList<>();

        // Own-card and own-account entries pass the same
        // R.string.transfer_between_own_accounts_cards, unlike other lists here, which give cards
        // and accounts separate resources.
        modules.add(new OwnCardTransfer(limits, R.string.transfer_between_own_accounts_cards));
        modules.add(new OwnAccountTransfer(limits, R.string.transfer_between_own_accounts_cards));
        // Card-to-external-card transfer uses R.string.transfer_to_external_cards and replaces the
        // another-card entry used by the other lists.
        modules.add(new ToAnotherCardFromCardTransferType(limits, R.string.transfer_to_external_cards));
        modules.add(new CreditAccountTransfer(limits, R.string.transfer_credit));
        // The individual, legal and budget transfers share R.string.transfer_details and end the
        // list at seven.
        modules.add(new RusToIndividualTransferType(limits, R.string.transfer_details));
        modules.add(new RusToLegalTransferType(limits, R.string.transfer_details));
        modules.add(new RusToBudgetTransferType(limits, R.string.transfer_details));

        return modules;
    }

}
