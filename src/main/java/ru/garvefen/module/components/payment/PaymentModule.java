/*
 * Registers the payments-only menu entry and opens PaymentsActivity from the module framework's
 * entry points. accepts and isAvailable both open a PaymentService through
 * PaymentsActivity.startFromTemplate and differ only in the logged event and the isRecent flag,
 * which makes PaymentsActivity pick the recent or the template confirm screen. Any other item type
 * is refused with false and nothing is opened.
 */
package ru.garvefen.module.components.payment;

import android.content.Context;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.io.Serializable;

import resources.R;

import ru.garvefen.mobilebanksdk.dto.item.ParameterizedOperation;
import ru.garvefen.mobilebanksdk.dto.item.PaymentService;
import ru.garvefen.mobilebanksdk.helpers.AccessHelper;
import ru.garvefen.mobilebanksdk.modulity.facilities.ActivityRoute;
import ru.garvefen.mobilebanksdk.modulity.module.ContextInitializer;
import ru.garvefen.mobilebanksdk.modulity.module.Enableable;
import ru.garvefen.mobilebanksdk.modulity.module.ItemAvailabilityChecker;
import ru.garvefen.mobilebanksdk.modulity.module.ItemFilter;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleDescriptor;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleInfo;
import ru.garvefen.module.components.payment.activity.PaymentsActivity;

@ModuleInfo(moduleName = "payments")
public class PaymentModule implements ModuleDescriptor, ContextInitializer, Enableable, ItemAvailabilityChecker, ItemFilter, Serializable
{
	@Override
	public void initialize(Context context) 
	{
		PaymentsActivity.start(context);
	}
	
	@Override
	public boolean accepts(Context context, ParameterizedOperation item)
	{
		// Only PaymentService items are taken; isRecent true here leads PaymentsActivity to build
		// PaymentConfirmFragment2.newRecentInstance.
		if (item instanceof PaymentService)
		{
			Answers.getInstance().logCustom(new CustomEvent("Open payment from recent"));
			PaymentsActivity.startFromTemplate(context, (PaymentService) item, true);
			return true;
		}

		return false;
	}

    @Override
    public boolean isAvailable(Context context, ParameterizedOperation item)
    {
        if (item instanceof PaymentService)
        {
            Answers.getInstance().logCustom(new CustomEvent("Open payment from template"));
            // isRecent false sends the item to newTemplateInstance instead of the recent-payment
            // screen.
            PaymentsActivity.startFromTemplate(context, (PaymentService) item, false);
            return true;
        }

        return false;
    }

    @Override
	public String getDescription() 
	{
		return "payments_menu";
	}

	@Override
	public boolean isEnabled() 
	{
		// Evaluated on each call through AccessHelper, with no caching here, so the entry follows
		// the current access rights.
		return AccessHelper.lacksAnyCapability("payments");
	}

	@Override
	public ActivityRoute getFacility() 
	{
		return new ActivityRoute<>(R.string.payments, R.drawable.ic_payments, PaymentsActivity.class);
	}

	@Override
	public int getIconRes() 
	{
		return 100;
	}
}
