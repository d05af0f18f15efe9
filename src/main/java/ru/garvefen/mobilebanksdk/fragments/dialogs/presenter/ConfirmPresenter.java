/*
 * Shows one transaction in a confirmation dialog. On start it displays the operation, then shows
 * the confirmation UI with the operation, tag and card only if at least one
 * ButtonConfirmationBinder is registered in ObjectRegistry. Factory holds the same three values
 * until a view is available.
 */
package ru.garvefen.mobilebanksdk.fragments.dialogs.presenter;

import contracts.ConfirmDialogContract;
import contracts.DialogContract;
import app.mvp.PresenterCreator;
import registry.ObjectRegistry;

import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.TransactionInfo;
import ru.garvefen.mobilebanksdk.modulity.module.ButtonConfirmationBinder;

public class ConfirmPresenter extends BasePresenter
        implements DialogContract.Presenter {

    private final TransactionInfo operation;
    private final String tag;
    private final Card details;

    public ConfirmPresenter(ConfirmDialogContract.View view, TransactionInfo operation, String tag, Card details) {
        super(view);
        this.operation = operation;
        this.tag = tag;
        this.details = details;
    }

    public void onMenuClick() {

        // With no binder registered, nothing happens, and the dialog keeps showing just the
        // operation.
        if (!ObjectRegistry.getAll(ButtonConfirmationBinder.class).isEmpty()) {
            getView().showConfirmation(operation, tag, details);
        }
    }

    @Override
    protected ConfirmDialogContract.View getView() {
        // The cast holds because the constructor only accepts a ConfirmDialogContract.View.
        return (ConfirmDialogContract.View) super.getView();
    }

    @Override
    public void onStart() {
        getView().showOperation(operation);
        // onMenuClick is reused here, so the confirmation appears at start whenever a binder is
        // present.
        onMenuClick();
    }

    public static class Factory implements PresenterCreator<ConfirmPresenter, ConfirmDialogContract.View> {

        private final TransactionInfo operation;
        private final String tag;
        private final Card details;


        public Factory(TransactionInfo operation, String tag, Card details) {

            this.operation = operation;
            this.tag = tag;
            this.details = details;
        }

        @Override
        public ConfirmPresenter create(ConfirmDialogContract.View view) {
            return new ConfirmPresenter(view, operation, tag, details);
        }
    }
}
