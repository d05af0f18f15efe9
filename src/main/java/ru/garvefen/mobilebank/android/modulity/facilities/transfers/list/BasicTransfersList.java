/*
 * Builds the transfer list registered under the plain module name "transferList", overriding the
 * createModules hook of CachedModuleSource. One TransferLimits snapshot is read from the
 * CapabilitiesManager singleton and handed, with a string resource id, to nine PaymentModule2
 * entries. The entries are grouped in order as cards, accounts, credit and payment-by-details. The
 * class holds no state, so each call returns a new list with new module objects.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers.list;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.LinkedList;
import java.util.List;

import ru.garvefen.mobilebank.android.modulity.facilities.transfers.AnotherAccountTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.AnotherCardTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.CreditArbitraryAccountTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.CreditCardTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.EntityTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.GovernmentTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.OwnAccountTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.OwnCardTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.PersonTransfer;
import ru.garvefen.mobilebanksdk.DI.capabilities.CapabilitiesManager;
import ru.garvefen.mobilebanksdk.dto.item.TransferLimits;
import ru.garvefen.mobilebanksdk.modulity.facilities.CachedModuleSource;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleInfo;
import ru.garvefen.mobilebanksdk.modulity.module.PaymentModule2;

@ModuleInfo(moduleName = "transferList")
public class BasicTransfersList extends CachedModuleSource {

    @Override
    protected List<PaymentModule2> createModules() {

        // Fetched once and shared by all nine modules, so they work from the same capability data
        // for this call.
        TransferLimits limits = CapabilitiesManager.getInstance().getSupportedFunctions();

        // Insertion order is kept, so the sequence of add calls fixes the order of the modules in
        // the result.
        List<PaymentModule2> modules = new LinkedList<>();

        // Own-card and another-card entries share R.string.transfer_cards.
        modules.add(new OwnCardTransfer(limits, R.string.transfer_cards));
        modules.add(new AnotherCardTransfer(limits, R.string.transfer_cards));
        modules.add(new OwnAccountTransfer(limits, R.string.transfer_accounts));
        modules.add(new AnotherAccountTransfer(limits, R.string.transfer_accounts));
        // Credit is split into a card variant and an arbitrary-account variant, both passing
        // R.string.transfer_credit.
        modules.add(new CreditCardTransfer(limits, R.string.transfer_credit));
        modules.add(new CreditArbitraryAccountTransfer(limits, R.string.transfer_credit));
        // The person, entity and government transfers all pass R.string.transfer_details and make
        // up the last three of nine entries.
        modules.add(new PersonTransfer(limits, R.string.transfer_details));
        modules.add(new EntityTransfer(limits, R.string.transfer_details));
        modules.add(new GovernmentTransfer(limits, R.string.transfer_details));

        return modules;
    }

}
