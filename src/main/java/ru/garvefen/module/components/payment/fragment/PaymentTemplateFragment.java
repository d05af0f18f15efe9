/*
 * Lists saved templates through RecentOperationsFragment and handles a chosen entry by its runtime
 * type. A PaymentService opens a details dialog backed by PaymentModule, and a TransferItem opens
 * one whose filter, acceptItem, hands the item to its transfer module. Reloading is delegated to
 * PaymentsAndTransfersActivity when that is the host, and creating a new operation opens
 * PaymentSourcesFragment without arguments.
 */
package ru.garvefen.module.components.payment.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import utils.ProviderTitle;

import resources.R;

import ru.garvefen.mobilebanksdk.dto.item.ParameterizedOperation;
import ru.garvefen.mobilebanksdk.dto.item.PaymentService;
import ru.garvefen.mobilebanksdk.dto.item.TransferItem;
import ru.garvefen.mobilebanksdk.dto.response.TemplateResponse;
import ru.garvefen.mobilebanksdk.fragments.RecentOperationsFragment;
import ru.garvefen.mobilebanksdk.fragments.dialogs.presenter.LoadingPresenter;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;
import ru.garvefen.mobilebanksdk.modulity.module.ItemFilter;
import ru.garvefen.mobilebanksdk.modulity.module.PaymentModule2;
import ru.garvefen.module.components.payment.PaymentModule;
import ru.garvefen.module.components.payment.activity.PaymentsAndTransfersActivity;

public class PaymentTemplateFragment extends RecentOperationsFragment {

    /**
     * Shows a cancelable error dialog and returns false when the module is null or not enabled for
     * the user. Otherwise it returns module.onSelected, which gets the fragment's own context and
     * the operation cast to TransferItem.
     */
    private boolean acceptItem(PaymentModule2 module, Context context, ParameterizedOperation operation) {
        if (module == null || !module.isEnabledForUser()) {
            DialogHelper.showCancelableDialog(context, R.string.error_title,
                    R.string.credit_not_available, null);
            return false;
        }
        return module.onSelected(getContext(), (TransferItem) operation);
    }

    private void showTemplateDialog(PaymentService operation) {
        ProviderTitle title = new ProviderTitle(operation.getProviderName());
        // The dialog title is the provider name of the saved payment.
        showDetailsDialog(new LoadingPresenter.Factory(new PaymentModule(), operation, title));
    }

    private void showTransferDialog(PaymentModule2 module, TransferItem item) {
        ItemFilter itemFilter = (context, operation)
                -> acceptItem(module, context, operation);
        // With a null module there is no title, and the filter then rejects the item with the
        // error dialog.
        ProviderTitle title = module != null ? new ProviderTitle(getString(module.getSettings().getContentRes())) : null;
        showDetailsDialog(new LoadingPresenter.Factory(itemFilter, item, title));
    }

    public static PaymentTemplateFragment newInstance(TemplateResponse response) {
        Bundle args = new Bundle();
        RecentOperationsFragment.putResponse(args, response);
        PaymentTemplateFragment fragment = new PaymentTemplateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onItemAction(PaymentModule2 module, ParameterizedOperation operation) {
        // Operations of any other type are ignored.
        if (operation instanceof PaymentService) {
            showTemplateDialog((PaymentService) operation);
        } else if (operation instanceof TransferItem) {
            showTransferDialog(module, (TransferItem) operation);
        }
    }

    @Override
    protected void reloadOperations() {
        FragmentActivity activity = getActivity();
        // Other host activities get no reload.
        if (activity != null && activity instanceof PaymentsAndTransfersActivity) {
            ((PaymentsAndTransfersActivity) getActivity()).loadTemplates();
        }
    }

    @Override
    protected void onCreateOperation() {
        // No arguments are set, so PaymentSourcesFragment sees no source or target and may show
        // payment categories.
        showFragment(new PaymentSourcesFragment(), true);
    }


}
