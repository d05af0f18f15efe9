/*
 * Base for dialog presenters built around one operation item; it keeps the item and narrows the
 * view to the operation dialog contract.
 */
package ru.garvefen.mobilebanksdk.fragments.dialogs.presenter;

import contracts.OperationDialogContract;

import ru.garvefen.mobilebanksdk.dto.item.BaseOperation;

public abstract class BaseItemPresenter<T extends BaseOperation> extends BasePresenter
    implements OperationDialogContract.Presenter {

    private final T item;

    public BaseItemPresenter(OperationDialogContract.View view, T item) {
        super(view);
        this.item = item;
    }

    protected T getItem() {
        return item;
    }

    @Override
    protected OperationDialogContract.View getView() {
        // The cast holds because the only constructor takes an OperationDialogContract.View.
        return (OperationDialogContract.View) super.getView();
    }
}
