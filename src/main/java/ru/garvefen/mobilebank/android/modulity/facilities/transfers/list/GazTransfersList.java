/*
 * Builds the transfer list for its @ModuleInfo name. createModules reads one TransferLimits
 * snapshot from the CapabilitiesManager singleton and passes it, with a string resource id, to
 * nine PaymentModule2 entries. The modules, resource ids and order are the same as in
 * BasicTransfersList, so a change meant for both must be made in each. A new list is built on
 * every call.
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

@ModuleInfo(moduleName = "transferList_gaz")
public class GazTransfersList extends CachedModuleSource {

    @Override
    protected List<PaymentModule2> createModules() {
        // One shared TransferLimits reference for all nine modules of this call.
        TransferLimits limits = CapabilitiesManager.getInstance().getSupportedFunctions();

        // LinkedList keeps the add order, which the caller receives unchanged.
        List<PaymentModule2> modules = new LinkedList<>();

        // Card entries first, both with R.string.transfer_cards, then accounts and credit in
        // pairs.
        modules.add(new OwnCardTransfer(limits, R.string.transfer_cards));
        modules.add(new AnotherCardTransfer(limits, R.string.transfer_cards));
        modules.add(new OwnAccountTransfer(limits, R.string.transfer_accounts));
        modules.add(new AnotherAccountTransfer(limits, R.string.transfer_accounts));
        modules.add(new CreditCardTransfer(limits, R.string.transfer_credit));
        modules.add(new CreditArbitraryAccountTransfer(limits, R.string.transfer_credit));
        // The person, entity and government entries share R.string.transfer_details and end the
        // list at nine.
        modules.add(new PersonTransfer(limits, R.string.transfer_details));
        modules.add(new EntityTransfer(limits, R.string.transfer_details));
        modules.add(new GovernmentTransfer(limits, R.string.transfer_details));

        return modules;
    }

}
