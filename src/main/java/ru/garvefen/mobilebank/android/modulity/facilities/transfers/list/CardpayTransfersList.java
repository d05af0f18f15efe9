/*
 * Builds a ten-entry transfer list by overriding the createModules hook of CachedModuleSource. One
 * TransferLimits snapshot from the CapabilitiesManager singleton is passed, with a string resource
 * id, to card, external-card, account, credit and payment-by-details modules. The only difference
 * from the basic list is ExternalCardTransfer, inserted right after the two card entries. Each
 * call returns a new list of new modules.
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
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.ExternalCardTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.GovernmentTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.OwnAccountTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.OwnCardTransfer;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.PersonTransfer;
import ru.garvefen.mobilebanksdk.DI.capabilities.CapabilitiesManager;
import ru.garvefen.mobilebanksdk.dto.item.TransferLimits;
import ru.garvefen.mobilebanksdk.modulity.facilities.CachedModuleSource;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleInfo;
import ru.garvefen.mobilebanksdk.modulity.module.PaymentModule2;

@ModuleInfo(moduleName = "transferList_cardpay")
public class CardpayTransfersList extends CachedModuleSource {

    @Override
    protected List<PaymentModule2> createModules() {
        // Read once so that all ten modules share one view of the supported functions.
        TransferLimits limits = CapabilitiesManager.getInstance().getSupportedFunctions();

        // The insertion order of the adds below is the order of the returned list.
        List<PaymentModule2> modules = new LinkedList<>();

        modules.add(new OwnCardTransfer(limits, R.string.transfer_cards));
        modules.add(new AnotherCardTransfer(limits, R.string.transfer_cards));
        // The only entry in these lists that uses R.string.transfer_from_cards; it sits between
        // the card and account groups.
        modules.add(new ExternalCardTransfer(limits, R.string.transfer_from_cards));
        modules.add(new OwnAccountTransfer(limits, R.string.transfer_accounts));
        modules.add(new AnotherAccountTransfer(limits, R.string.transfer_accounts));
        // Credit card and arbitrary-account entries both pass R.string.transfer_credit.
        modules.add(new CreditCardTransfer(limits, R.string.transfer_credit));
        modules.add(new CreditArbitraryAccountTransfer(limits, R.string.transfer_credit));
        // The last three entries share R.string.transfer_details, bringing the count to ten.
        modules.add(new PersonTransfer(limits, R.string.transfer_details));
        modules.add(new EntityTransfer(limits, R.string.transfer_details));
        modules.add(new GovernmentTransfer(limits, R.string.transfer_details));

        return modules;
    }

}
