/*
 * Supplies a one-entry transfer list: createModules fetches the current TransferLimits from the
 * CapabilitiesManager singleton and passes it, with the accounts string resource, to a single
 * OwnAccountTransfer that is returned in a new list.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers.list;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.LinkedList;
import java.util.List;

import ru.garvefen.mobilebank.android.modulity.facilities.transfers.OwnAccountTransfer;
import ru.garvefen.mobilebanksdk.DI.capabilities.CapabilitiesManager;
import ru.garvefen.mobilebanksdk.dto.item.TransferLimits;
import ru.garvefen.mobilebanksdk.modulity.facilities.CachedModuleSource;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleInfo;
import ru.garvefen.mobilebanksdk.modulity.module.PaymentModule2;

@ModuleInfo(moduleName = "transferList_bankmed")
public class BankMedTransfersList extends CachedModuleSource {

    @Override
    protected List<PaymentModule2> createModules() {
        TransferLimits limits = CapabilitiesManager.getInstance().getSupportedFunctions();

        List<PaymentModule2> modules = new LinkedList<>();

        // The returned list holds exactly this one module, so any other transfer type needs its
        // own add call here.
        modules.add(new OwnAccountTransfer(limits, R.string.transfer_accounts));

        return modules;
    }

}
