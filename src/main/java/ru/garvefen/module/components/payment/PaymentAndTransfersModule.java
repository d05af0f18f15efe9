/*
 * Registers the combined payments-and-transfers menu entry with the module framework and sends its
 * entry points into PaymentsAndTransfersActivity. initialize opens the screen with no extras, and
 * onPaymentSourcesChanged opens it with the chosen source and target in a Bundle so the activity
 * skips template loading. isAvailable opens a saved item: a PaymentService goes to
 * PaymentsActivity, and a TransferItem is handed to whatever module ModuleLookup2 finds for it.
 * The class holds no state, so each call works only from its arguments and the static helpers.
 */
package ru.garvefen.module.components.payment;

import android.content.Context;
import android.os.Bundle;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import resources.R;

import ru.garvefen.mobilebanksdk.dto.item.ParameterizedOperation;
import ru.garvefen.mobilebanksdk.dto.item.PaymentService;
import ru.garvefen.mobilebanksdk.dto.item.TransferItem;
import ru.garvefen.mobilebanksdk.helpers.AccessHelper;
import ru.garvefen.mobilebanksdk.helpers.ModuleLookup2;
import ru.garvefen.mobilebanksdk.modulity.facilities.ActivityRoute;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.modulity.module.ContextInitializer;
import ru.garvefen.mobilebanksdk.modulity.module.Enableable;
import ru.garvefen.mobilebanksdk.modulity.module.ItemAvailabilityChecker;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleDescriptor;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleInfo;
import ru.garvefen.mobilebanksdk.modulity.module.PaymentModule2;
import ru.garvefen.mobilebanksdk.modulity.module.PaymentSourceChangeListener;
import ru.garvefen.module.components.payment.activity.PaymentsActivity;
import ru.garvefen.module.components.payment.activity.PaymentsAndTransfersActivity;

@ModuleInfo(moduleName = "payments_and_transfers")
public class PaymentAndTransfersModule implements ModuleDescriptor, ContextInitializer, Enableable, ItemAvailabilityChecker, PaymentSourceChangeListener
{
	@Override
	public void initialize(Context context) 
	{
		PaymentsAndTransfersActivity.start(context);
	}
	
    @Override
    public void onPaymentSourcesChanged(Context context, PaymentSourceItem source, PaymentSourceItem target)
    {
        // The keys "source" and "target" must match the ones PaymentsAndTransfersActivity.onCreate
        // checks; if either value is non-null there, the activity shows PaymentSourcesFragment
        // with these extras instead of loading templates.
        Bundle args = new Bundle();
        args.putSerializable("source", source);
        args.putSerializable("target", target);
        PaymentsAndTransfersActivity.startWithExtras(context, args);
    }

    @Override
    public boolean isAvailable(Context context, ParameterizedOperation item)
    {
        // Besides answering, this opens the item: a PaymentService is started at once as a
        // template, with isRecent false, and reported as handled with true.
        if (item instanceof PaymentService)
        {
            Answers.getInstance().logCustom(new CustomEvent("Open payment from template"));
            PaymentsActivity.startFromTemplate(context, (PaymentService) item, false);
            return true;
        }
        else if (item instanceof TransferItem)
        {
            TransferItem transfer = (TransferItem)item;
            // Transfers are delegated; when no module is registered for the item, nothing is
            // logged and the method falls through to false.
            PaymentModule2 module = ModuleLookup2.findModuleForItem(transfer);
            if (module != null)
            {
                Answers.getInstance().logCustom(new CustomEvent("Open transfer from template"));
                // The delegate's result becomes this method's result, so a transfer counts as
                // handled only if that module returns true.
                return module.onDeselected(context, transfer);
            }
        }
        
        return false;
    }
	
	@Override
	public String getDescription() 
	{
		return "payments_and_transfers_menu";
	}

	@Override
	public boolean isEnabled()
	{
		// True when either capability check from AccessHelper is true; the checks run on each call
		// with no caching here, so the entry follows the current access rights.
		return AccessHelper.lacksAnyCapability("payments") || AccessHelper.lacksAnyCapability("transfers");
	}

	@Override
	public ActivityRoute getFacility() 
	{
		return new ActivityRoute<>(R.string.payments_and_transfers, R.drawable.ic_payments, PaymentsAndTransfersActivity.class);
	}

	@Override
	public int getIconRes() 
	{
		return 100;
	}
}
