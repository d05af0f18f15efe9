/*
 * Builds a five-entry transfer list: createModules reads one TransferLimits snapshot from the
 * CapabilitiesManager singleton and passes it, with a string resource id, to two card modules and
 * three account modules. The list has no credit or payment-by-details entries. A new list with new
 * modules is created on each call.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers.list;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.LinkedList;
import java.util.List;

import ru.garvefen.mobilebank.android.modulity.facilities.transfers.AnotherAccountTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.AnotherCardTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.KazAnotherBankTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.OwnAccountTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.OwnCardTransfer;
import ru.garvefen.mobilebanksdk.DI.capabilities.CapabilitiesManager;
import ru.garvefen.mobilebanksdk.dto.item.TransferLimits;
import ru.garvefen.mobilebanksdk.modulity.facilities.CachedModuleSource;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleInfo;
import ru.garvefen.mobilebanksdk.modulity.module.PaymentModule2;

@ModuleInfo(moduleName = "transferList_kassaNova")
public class KassaNovaTransferList extends CachedModuleSource {

    @Override
    protected List<PaymentModule2> createModules() {
        // Read once and given to all five modules, so they share one capability snapshot.
        TransferLimits limits = CapabilitiesManager.getInstance().getSupportedFunctions();

        // The add order below is kept in the returned list.
        List<PaymentModule2> modules = new LinkedList<>();

        modules.add(new OwnCardTransfer(limits, R.string.transfer_cards));
        modules.add(new AnotherCardTransfer(limits, R.string.transfer_cards));
        modules.add(new OwnAccountTransfer(limits, R.string.transfer_accounts));
        modules.add(new AnotherAccountTransfer(limits, R.string.transfer_accounts));
        // KazAnotherBankTransfer is the third entry passing R.string.transfer_accounts, after own
        // and another-account, and ends the list at five.
        modules.add(new KazAnotherBankTransfer(limits, R.string.transfer_accounts));

        return modules;
    }

}
