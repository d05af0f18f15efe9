package ru.garvefen.mobilebanksdk.fragments.dialogs.presenter;

import contracts.OperationDialogContract;
import text.TextProvider;
import app.mvp.PresenterCreator;

import java.io.Serializable;

import ru.garvefen.mobilebanksdk.dto.item.ParameterizedOperation;
import ru.garvefen.mobilebanksdk.modulity.module.ItemFilter;

/**
 * Shows an operation in a busy state. onMenuClick opens the given module for the item and then closes
 * this dialog. checkStatus and cancelOperation do nothing here.
 */
public class LoadingPresenter extends BaseItemPresenter<ParameterizedOperation>
    implements Serializable {

  private final ItemFilter module;
  private final TextProvider listener;

  public LoadingPresenter(OperationDialogContract.View view, ItemFilter module,
                          ParameterizedOperation operation, TextProvider listener) {
    super(view, operation);
    this.module = module;
    this.listener = listener;
  }

  @Override
  public void onMenuClick() {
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
   * state; onMenuClick closes the dialog instead.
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
  public static class Factory implements PresenterCreator<LoadingPresenter, OperationDialogContract.View> {

    private final ItemFilter module;
    private final ParameterizedOperation operation;
    private TextProvider listener;

    public Factory(ItemFilter module, ParameterizedOperation operation,
                   TextProvider listener) {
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
