/*
 * Splits the operation dialog into a passive view and a presenter. The presenter tells the view
 * what to bind, which controls to show or enable, whether the dialog can be cancelled and when to
 * show progress, and it may open a module for a parameterized operation. The only value the view
 * answers with is the status type at a given list position. The presenter side adds status checks
 * and cancelling to the dialog lifecycle.
 */
package contracts;

import android.content.DialogInterface;

import mvp.MvpView;
import ru.garvefen.mobilebanksdk.dto.item.BaseOperation;
import ru.garvefen.mobilebanksdk.dto.item.OperationDetails;
import ru.garvefen.mobilebanksdk.dto.item.ParameterizedOperation;
import ru.garvefen.mobilebanksdk.modulity.module.ItemFilter;
import text.TextProvider;

/**
 * Dialog of one operation with its statuses, and the presenter that checks, cancels or repeats it.
 */
public interface OperationDialogContract {

    interface View extends MvpView {
        void bindOperation(BaseOperation item, boolean isRecord, TextProvider typeProvider);

        OperationDetails.OperationStatus getStatusType(int pos);

        void showOperationStatus(OperationDetails status);

        void reloadOperations();

        void setCancellable(boolean cancellable);

        void setLoadingVisible(boolean visible);

        void setButtonsVisible(boolean visible);

        void setCancelActionEnabled(boolean enabled);

        void setCheckActionEnabled(boolean enabled);

        void openModule(ItemFilter filter, ParameterizedOperation operation);

        void showProgress(DialogInterface.OnCancelListener cancelListener);

        void hideProgress();
    }

    interface Presenter extends DialogContract.Presenter {
        void checkStatus();

        void cancelOperation(boolean preload);
    }
}
