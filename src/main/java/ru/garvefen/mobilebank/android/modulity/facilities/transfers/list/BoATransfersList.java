/*
 * Builds a six-entry transfer list: createModules reads one TransferLimits snapshot from the
 * CapabilitiesManager singleton and passes it, with a string resource id, to card, account and
 * credit transfer modules. The entries and their order match the first six of the basic list, with
 * no payment-by-details types. A new list and new module objects are created on each call.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers.list;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.LinkedList;
import java.util.List;

import ru.garvefen.mobilebank.android.modulity.facilities.transfers.AnotherAccountTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.AnotherCardTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.CreditArbitraryAccountTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.CreditCardTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.OwnAccountTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.OwnCardTransfer;
import ru.garvefen.mobilebanksdk.DI.capabilities.CapabilitiesManager;
import ru.garvefen.mobilebanksdk.dto.item.TransferLimits;
import ru.garvefen.mobilebanksdk.modulity.facilities.CachedModuleSource;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleInfo;
import ru.garvefen.mobilebanksdk.modulity.module.PaymentModule2;

@ModuleInfo(moduleName = "transferList_boa")
public class BoATransfersList extends CachedModuleSource {

    @Override
    protected List<PaymentModule2> createModules() {
        // Every module below receives this same TransferLimits reference.
        TransferLimits limits = CapabilitiesManager.getInstance().getSupportedFunctions();

        // LinkedList preserves the add order below, which is the order returned.
        List<PaymentModule2> modules = new LinkedList<>();

        modules.add(new OwnCardTransfer(limits, R.string.transfer_cards));
        modules.add(new AnotherCardTransfer(limits, R.string.transfer_cards));
        modules.add(new OwnAccountTransfer(limits, R.string.transfer_accounts));
        modules.add(new AnotherAccountTransfer(limits, R.string.transfer_accounts));
        // The two credit entries close the list and share R.string.transfer_credit, for six
        // modules in total.
        modules.add(new CreditCardTransfer(limits, R.string.transfer_credit));
        modules.add(new CreditArbitraryAccountTransfer(limits, R.string.transfer_credit));

        return modules;
    }

}
