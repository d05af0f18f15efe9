/*
 * An unchecked carrier of a MainResponse whose description becomes the exception message.
 */
package exceptions;

import ru.garvefen.mobilebanksdk.dto.response.MainResponse;

/**
 * An unsuccessful server response, carried as an error.
 */
public class ServerErrorException extends RuntimeException {
    private final MainResponse response;

    public ServerErrorException(MainResponse response) {
        // A null response throws NullPointerException here.
        super(response.getDescription());
        this.response = response;
    }

    public MainResponse getResponse() {
        return response;
    }
}
