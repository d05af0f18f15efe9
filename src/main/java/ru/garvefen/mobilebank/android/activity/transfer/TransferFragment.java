/*
 * Builds on RecentOperationsFragment and answers its callbacks for transfer items. Tapping an item
 * opens a details dialog whose loading presenter gets a check that runs isTransferAllowed against
 * the item's payment module. The create action shows a TransfersFragment unless one is already in
 * the content container. A reload request is passed on to loadTemplates only when the host
 * activity is a TransfersActivity.
 */
package ru.garvefen.mobilebank.android.activity.transfer;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bpc.mobilebank.turkmenbashybank.R;

import utils.ProviderTitle;

import ru.garvefen.mobilebank.android.fragment.TransfersFragment;
import ru.garvefen.mobilebanksdk.dto.item.ParameterizedOperation;
import ru.garvefen.mobilebanksdk.dto.item.TransferItem;
import ru.garvefen.mobilebanksdk.dto.response.TemplateResponse;
import ru.garvefen.mobilebanksdk.fragments.RecentOperationsFragment;
import ru.garvefen.mobilebanksdk.fragments.dialogs.presenter.LoadingPresenter;
import ru.garvefen.mobilebanksdk.helpers.DialogHelper;
import ru.garvefen.mobilebanksdk.modulity.module.PaymentModule2;

public class TransferFragment extends RecentOperationsFragment {

    /**
     * If the module is null or not enabled for the user, a cancelable error dialog is shown and
     * false is returned. Otherwise the result is true only when the item is a TransferItem and the
     * module's onSelected accepts it. Any other item type gives false with no dialog.
     */
    private boolean isTransferAllowed(PaymentModule2 paymentModule, Context context, ParameterizedOperation operationItem) {
        boolean result;
        if (paymentModule == null || !paymentModule.isEnabledForUser()) {
            DialogHelper.showCancelableDialog(getActivity(), R.string.error, R.string.error_operation_is_not_allowed, null);
            result = false;
        } else {
            result = operationItem instanceof TransferItem && paymentModule.onSelected(getContext(), (TransferItem) operationItem);
        }
        return result;

    }

    public static TransferFragment newInstance(TemplateResponse model) {
        Bundle arguments = new Bundle();
        // The model goes into the arguments bundle before setArguments, so the fragment reads it
        // from its arguments rather than from a constructor.
        putResponse(arguments, model);

        TransferFragment transferFragment = new TransferFragment();
        transferFragment.setArguments(arguments);
        return transferFragment;

    }

    @Override
    protected void onItemAction(PaymentModule2 paymentModule, ParameterizedOperation operationItem) {

        // The provider title is built only when a module exists. With a null module, settings is
        // null, and the check lambda still catches that case by showing the error dialog.
        ProviderTitle settings = paymentModule != null ? new ProviderTitle(getString(paymentModule.getSettings().getContentRes())) : null;

        LoadingPresenter.Factory factory = new LoadingPresenter.Factory(
                (context, item) -> isTransferAllowed(paymentModule, context, item),
                operationItem,
                settings
        );

        showDetailsDialog(factory);
    }

    @Override
    protected void onCreateOperation() {
        Fragment currentFragment = getFragmentManager().findFragmentById(R.id.content);
        // This returns early so that a second TransfersFragment is not shown on top of one already
        // displayed in R.id.content.
        if (currentFragment instanceof TransfersFragment) {
            return;
        }
        showFragment(new TransfersFragment(), true);
    }

    @Override
    protected void reloadOperations() {
        FragmentActivity activity = getActivity();
        // Other host activities get no reload. The cast is made only after the instanceof check.
        if (activity != null && activity instanceof TransfersActivity) {
            ((TransfersActivity) getActivity()).loadTemplates();
        }
    }

}
