/*
 * Root dialog presenter that holds the view it was built with; close asks that view to close.
 */
package ru.garvefen.mobilebanksdk.fragments.dialogs.presenter;

import contracts.DialogContract;
import mvp.MvpPresenter;
import mvp.MvpView;

public abstract class BasePresenter extends MvpPresenter
        implements DialogContract.Presenter {

    private final MvpView view;

    public BasePresenter(MvpView view) {
        this.view = view;
    }

    protected MvpView getView() {
        return view;
    }

    @Override
    public void close() {
        view.close();
    }
}
