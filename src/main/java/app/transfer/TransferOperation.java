package app.transfer;

import java.io.Serializable;

import ru.garvefen.mobilebanksdk.dto.request.OperationCompleteRequest;

/**
 * Operation that can be completed or confirmed
 */
public interface TransferOperation extends Serializable {

    /**
     * May return null; operations built from a saved item never know a card number.
     */
    String getCardNumber();

    rx.Observable complete(OperationCompleteRequest completeRequest);

    rx.Observable confirm(String passcode);
}
