/*
 * Describes the transfers module and acts as its entry point from other screens. A change of
 * payment sources opens TransfersActivity with both sources in its arguments. isAvailable routes a
 * TransferItem to whichever payment module ModuleLookup2 finds for it. The module is enabled only
 * when at least one payment module exists and the transfers capability check passes.
 */
package ru.garvefen.mobilebank.android.modulity.facilities;

import android.content.Context;
import android.os.Bundle;

import com.bpc.mobilebank.turkmenbashybank.R;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import ru.garvefen.mobilebank.android.activity.transfer.TransfersActivity;
import ru.garvefen.mobilebanksdk.dto.item.ParameterizedOperation;
import ru.garvefen.mobilebanksdk.dto.item.TransferItem;
import ru.garvefen.mobilebanksdk.helpers.AccessHelper;
import ru.garvefen.mobilebanksdk.helpers.ModuleLookup2;
import ru.garvefen.mobilebanksdk.modulity.facilities.ActivityRoute;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.modulity.module.Enableable;
import ru.garvefen.mobilebanksdk.modulity.module.ItemAvailabilityChecker;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleDescriptor;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleInfo;
import ru.garvefen.mobilebanksdk.modulity.module.PaymentModule2;
import ru.garvefen.mobilebanksdk.modulity.module.PaymentSourceChangeListener;

@ModuleInfo(moduleName = "transfers")
public class TransfersModule implements ModuleDescriptor, Enableable,
        PaymentSourceChangeListener, ItemAvailabilityChecker {
    @Override
    public void onPaymentSourcesChanged(Context context, PaymentSourceItem fromSource, PaymentSourceItem toSource) {
        Bundle args = new Bundle();
        // TransfersActivity receives the sources under the keys source and target; a null source
        // is stored as null.
        args.putSerializable("source", fromSource);
        args.putSerializable("target", toSource);

        TransfersActivity.start(context, args);
    }

    @Override
    public boolean isAvailable(Context context, ParameterizedOperation item) {
        // Any other kind of operation, including null, is reported as unavailable.
        if (!(item instanceof TransferItem)) {
            return false;
        }
        TransferItem transfer = (TransferItem) item;
        PaymentModule2 module = ModuleLookup2.findModuleForItem(transfer);
        if (module != null) {
            Answers.getInstance().logCustom(new CustomEvent("Open transfer from template"));
            // The answer is whatever the found module's onDeselected returns; the event is logged
            // before that call, so it is recorded even when the module returns false.
            return module.onDeselected(context, transfer);
        }
        return false;
    }

    @Override
    public ActivityRoute getFacility() {
        return new ActivityRoute<>(
                R.string.transfers,
                R.drawable.ic_sidebar_transfer,
                TransfersActivity.class
        );
    }

    @Override
    public int getIconRes() {
        return 200;
    }

    @Override
    public String getDescription() {
        return "transfers_menu";
    }

    @Override
    public boolean isEnabled() {
        // Both conditions must hold; the lookup runs first, so the capability check is skipped
        // when no payment module is found.
        return !ModuleLookup2.findModulesForPayment(null, null).isEmpty()
                && AccessHelper.lacksAnyCapability("transfers");
    }

}
