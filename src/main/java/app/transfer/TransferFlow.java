package app.transfer;

import java.io.Serializable;

import ru.garvefen.mobilebanksdk.dto.request.TransferCheckRequest;

/**
 * Transfer flow
 * that encapsulates calls and data
 * common for particular types of transfer
 */
public interface TransferFlow extends Serializable {

    rx.Observable check(TransferCheckRequest request);

    rx.Observable getConfirmationStrategies(TransferCheckRequest request);

    /**
     * transRef is later put into the execute request that the returned operation sends on confirm.
     */
    TransferOperation createOperation(String transRef, TransferCheckRequest request);
}
