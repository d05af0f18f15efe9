/*
 * Unchecked, so it can travel through streams and lambdas without being declared; it keeps the
 * whole response but sets no message.
 */
package exceptions;

import ru.garvefen.mobilebanksdk.dto.response.CommonPayloadResponse;

/**
 * An unsuccessful payload inside an otherwise accepted response, carried as an error.
 */
public class PayloadErrorException extends RuntimeException {
    private final CommonPayloadResponse response;

    public PayloadErrorException(CommonPayloadResponse response) {
        this.response = response;
    }

    public CommonPayloadResponse getResponse() {
        return response;
    }
}
