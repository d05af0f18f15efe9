/*
 * Builds the transfer menu for the module name given in @ModuleInfo by overriding the
 * createModules hook of CachedModuleSource. The method reads the current TransferLimits from the
 * CapabilitiesManager singleton and passes it, with a string resource id, into each of nine
 * PaymentModule2 entries. The class keeps no fields, so each call produces a new list of new
 * module objects built from the limits current at that moment.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers.list;

import com.bpc.mobilebank.turkmenbashybank.R;

import java.util.LinkedList;
import java.util.List;

import ru.garvefen.mobilebank.android.modulity.facilities.transfers.AnotherAccountTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.AnotherCardTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.CreditAccountTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.OwnAccountTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.OwnCardTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.RusToBudgetTransferType;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.RusToIndividualTransferType;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.RusToLegalTransferType;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.ToDepositTransferType;
import ru.garvefen.mobilebanksdk.DI.capabilities.CapabilitiesManager;
import ru.garvefen.mobilebanksdk.dto.item.TransferLimits;
import ru.garvefen.mobilebanksdk.modulity.facilities.CachedModuleSource;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleInfo;
import ru.garvefen.mobilebanksdk.modulity.module.PaymentModule2;

@ModuleInfo(moduleName = "transferList_avers")
public class AversTransfersList extends CachedModuleSource {

    @Override
    protected List<PaymentModule2> createModules() {
        // Read once per call and shared: every module below gets the same TransferLimits
        // reference, so all nine see one snapshot of the supported functions.
        TransferLimits limits = CapabilitiesManager.getInstance().getSupportedFunctions();

        // LinkedList keeps insertion order, so the order of the add calls below is the order of
        // the returned list.
        List<PaymentModule2> modules = new LinkedList<>();

        // Own-card and another-card entries both pass R.string.transfer_cards, so they carry the
        // same string resource.
        modules.add(new OwnCardTransfer(limits, R.string.transfer_cards));
        modules.add(new AnotherCardTransfer(limits, R.string.transfer_cards));
        modules.add(new OwnAccountTransfer(limits, R.string.transfer_accounts));
        modules.add(new AnotherAccountTransfer(limits, R.string.transfer_accounts));
        // Credit is covered by CreditAccountTransfer alone, not the card and arbitrary-account
        // pair that other lists here use.
        modules.add(new CreditAccountTransfer(limits, R.string.transfer_credit));
        modules.add(new ToDepositTransferType(limits, R.string.transfer_deposits));
        // The last three entries share R.string.transfer_details and close the list at nine
        // modules.
        modules.add(new RusToIndividualTransferType(limits, R.string.transfer_details));
        modules.add(new RusToLegalTransferType(limits, R.string.transfer_details));
        modules.add(new RusToBudgetTransferType(limits, R.string.transfer_details));

        return modules;
    }

}
