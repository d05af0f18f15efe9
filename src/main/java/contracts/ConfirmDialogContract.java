/*
 * Defines only the view side: one method shows the record alone, the other adds a confirmation
 * marked by a tag, together with a Card.
 */
package contracts;

import mvp.MvpView;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.TransactionInfo;

/**
 * Details dialog of an operation record, with the confirmation actions of the registered modules.
 */
public interface ConfirmDialogContract {

    interface View extends MvpView {
        void showOperation(TransactionInfo operation);

        void showConfirmation(TransactionInfo operation, String tag, Card details);
    }
}
