/*
 * Lists saved payment templates by specializing RecentOperationsFragment's hooks. newInstance
 * stores the response in the arguments through putResponse. Tapping an item opens a loading
 * details dialog for PaymentModule, the create action opens PaymentCategoriesFragment, and reload
 * asks the hosting PaymentsActivity to load templates again.
 */
package ru.garvefen.module.components.payment.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import utils.ProviderTitle;

import ru.garvefen.mobilebanksdk.dto.item.ParameterizedOperation;
import ru.garvefen.mobilebanksdk.dto.item.PaymentService;
import ru.garvefen.mobilebanksdk.dto.response.TemplateResponse;
import ru.garvefen.mobilebanksdk.fragments.RecentOperationsFragment;
import ru.garvefen.mobilebanksdk.fragments.dialogs.presenter.LoadingPresenter;
import ru.garvefen.mobilebanksdk.modulity.module.PaymentModule2;
import ru.garvefen.module.components.payment.PaymentModule;
import ru.garvefen.module.components.payment.activity.PaymentsActivity;

public class TemplateFragment extends RecentOperationsFragment {

    public static TemplateFragment newInstance(TemplateResponse templatesResponse) {
        Bundle args = new Bundle();
        putResponse(args, templatesResponse);

        TemplateFragment fragment = new TemplateFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void onItemAction(PaymentModule2 module, ParameterizedOperation operation) {
        // Remains null for operations that are not a PaymentService, so the factory receives no
        // provider title for them.
        ProviderTitle moduleValue = null;
        if (operation instanceof PaymentService) {
            PaymentService paymentService = (PaymentService) operation;
            moduleValue = new ProviderTitle(paymentService.getProviderName());
        }

        showDetailsDialog(new LoadingPresenter.Factory(new PaymentModule(), operation, moduleValue));
    }

    @Override
    protected void onCreateOperation() {
        showFragment(new PaymentCategoriesFragment(), true);
    }

    @Override
    protected void reloadOperations() {
        FragmentActivity activity = getActivity();
        // The instanceof test also rules out null; under any other host activity a reload request
        // does nothing.
        if (activity != null && activity instanceof PaymentsActivity) {
            PaymentsActivity paymentsActivity = (PaymentsActivity) getActivity();
            paymentsActivity.loadTemplates();
        }
    }
}
