/*
 * Drives a dialog for one transaction, where the user can check its status or cancel it through
 * ServiceApi. Each request disables its button, shows progress and registers the subscription with
 * addSubscription. The result handlers show a new status only when the call succeeds and the
 * returned type differs from the view's status type at index 0. Both response handlers and both
 * error handlers then hide progress and enable the button again, and the response handlers also
 * recompute the cancellable flag. Factory carries the transaction so the presenter can be built
 * once the view exists.
 */
package ru.garvefen.mobilebanksdk.fragments.dialogs.presenter;

import android.content.DialogInterface;

import contracts.OperationDialogContract;
import app.mvp.PresenterCreator;

import ru.garvefen.mobilebanksdk.dto.item.OperationDetails;
import ru.garvefen.mobilebanksdk.dto.item.TransactionInfo;
import ru.garvefen.mobilebanksdk.dto.response.CancelOperationResponse;
import ru.garvefen.mobilebanksdk.dto.response.CheckStatusResponse;
import ru.garvefen.mobilebanksdk.net.ServiceApi;

public class CancelOperationPresenter extends BaseItemPresenter<TransactionInfo> {

    public CancelOperationPresenter(OperationDialogContract.View view, TransactionInfo operation) {
        super(view, operation);
    }

    /**
     * Only the first entry in the status list counts, and an empty list means the operation cannot
     * be cancelled.
     */
    private boolean canCancel() {

        return !getItem().getOperationStatuses().isEmpty()
                && getItem().getOperationStatuses().get(0).isCancellable();
    }

    private void onCancelDialog(DialogInterface dialog) {
        getView().close();
    }

    private void handleCancelResponse(boolean preload, CancelOperationResponse response) {
        // A null response skips the status update, but the controls are still restored below.
        if (response != null) {
            OperationDetails operationStatus = response.getOperationStatus();
            // The else branch also gets a successful response whose type matches the status
            // already shown, so that response goes to the error handler too.
            if (response.isSuccess() && !getView().getStatusType(0).equals(operationStatus.getType())) {
                // With preload set, the operation list is reloaded before the new status is shown.
                if (preload) {
                    getView().reloadOperations();
                }
                getView().showOperationStatus(operationStatus);
            } else {
                getView().getErrorHandler().handleResponse(response);
            }
        }
        getView().setCancellable(canCancel());
        getView().hideProgress();
        getView().setCancelActionEnabled(true);
    }

    private void handleCancelError(Throwable throwable) {
        getView().hideProgress();
        getView().getErrorHandler().handleThrowable(throwable);
        getView().setCancelActionEnabled(true);
    }

    @Override
    public void onMenuClick() {
    }

    private void onDismissDialog(DialogInterface dialog) {
        getView().close();
    }

    private void handleStatusResponse(CheckStatusResponse response) {

        // Unlike the cancel path, a failed response here is not passed to the error handler; only
        // thrown errors reach it, through handleStatusError.
        if (response != null) {
            OperationDetails operationStatus = response.getOperationStatus();
            if (response.isSuccess() && !getView().getStatusType(0).equals(operationStatus.getType())) {

                getView().showOperationStatus(operationStatus);
            }
        }
        getView().setCancellable(canCancel());
        getView().hideProgress();
        getView().setCheckActionEnabled(true);
    }

    private void handleStatusError(Throwable throwable) {
        getView().hideProgress();
        getView().getErrorHandler().handleThrowable(throwable);
        getView().setCheckActionEnabled(true);
    }

    @Override
    public void checkStatus() {
        getView().setCheckActionEnabled(false);
        // Dismissing the progress indicator closes the whole dialog, not just the pending check.
        getView().showProgress(dialog -> onDismissDialog(dialog));

        addSubscription(ServiceApi.checkStatus(getItem().getTid())
                .subscribe(response -> handleStatusResponse((CheckStatusResponse) response), throwable -> handleStatusError((Throwable) throwable)));
    }

    protected void updateControls() {
        getView().setLoadingVisible(false);
        getView().setButtonsVisible(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The operation is bound with true and no text provider, and then the buttons are shown in
        // place of the loading view.
        getView().bindOperation(getItem(), true, null);
        updateControls();
        getView().setCancellable(canCancel());
    }

    @Override
    public void cancelOperation(boolean preload) {
        getView().setCancelActionEnabled(false);
        // As in checkStatus, dismissing progress closes the dialog.
        getView().showProgress(dialog -> onCancelDialog(dialog));

        addSubscription(ServiceApi.getProfileById(getItem().getTid())
                .subscribe(response -> handleCancelResponse(preload, (CancelOperationResponse) response), throwable -> handleCancelError((Throwable) throwable)));
    }

    public static class Factory implements PresenterCreator<CancelOperationPresenter, OperationDialogContract.View> {

        private final TransactionInfo operation;

        public Factory(TransactionInfo operation) {
            this.operation = operation;
        }

        @Override
        public CancelOperationPresenter create(OperationDialogContract.View view) {
            return new CancelOperationPresenter(view, operation);
        }
    }
}
