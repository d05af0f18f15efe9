package ru.garvefen.mobilebanksdk.fragments.dialogs.presenter;

import contracts.OperationDialogContract;
import listeners.OperationListener;
import mvp.PresenterFactory;

import java.io.Serializable;

import ru.garvefen.mobilebanksdk.dto.item.ParameterizedOperation;
import ru.garvefen.mobilebanksdk.modulity.module.ItemFilter;

/**
 * Shows an operation in a busy state. proceed opens the given module for the item and then closes
 * this dialog. checkStatus and cancelOperation do nothing here.
 */
public class LoadingPresenter extends BaseItemPresenter<ParameterizedOperation>
    implements Serializable {

  private final ItemFilter module;
  private final OperationListener listener;

  public LoadingPresenter(OperationDialogContract.View view, ItemFilter module,
                          ParameterizedOperation operation, OperationListener listener) {
    super(view, operation);
    this.module = module;
    this.listener = listener;
  }

  @Override
  public void proceed() {
    getView().openModule(module, getItem());
    close();
  }

  @Override
  public void checkStatus() {
  }

  protected void setBusy() {
    getView().setLoadingVisible(true);
    getView().setButtonsVisible(false);
  }

  /**
   * After binding, loading is shown and the buttons are hidden. Nothing in this class clears that
   * state; proceed closes the dialog instead.
   */
  @Override
  public void onStart() {
    super.onStart();
    getView().bindOperation(getItem(), false, listener);
    setBusy();
  }

  @Override
  public void cancelOperation(boolean preload) {
  }

  /**
   * Holds the module, operation and listener until the view exists.
   */
  public static class Factory implements PresenterFactory<LoadingPresenter, OperationDialogContract.View> {

    private final ItemFilter module;
    private final ParameterizedOperation operation;
    private OperationListener listener;

    public Factory(ItemFilter module, ParameterizedOperation operation,
                   OperationListener listener) {
      this.module = module;
      this.operation = operation;
      this.listener = listener;
    }

    @Override
    public LoadingPresenter create(OperationDialogContract.View view) {
      return new LoadingPresenter(view, module, operation, listener);
    }
  }
}
