/*
 * Each call builds a new response object, so callers can change it freely; both responses come
 * from ResponseUtils and carry result 0.
 */
package responses;

import ru.garvefen.mobilebanksdk.dto.response.CardLinkResponse;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;

/**
 * Fixed answers of the simulator for calls that change no simulator state.
 */
public final class FakeResponses {

    public static MainResponse mainResponse() {
        return ResponseUtils.createMainResponse();
    }

    public static CardLinkResponse cardLinkResponse() {
        CardLinkResponse response = new CardLinkResponse();
        ResponseUtils.fillResponse(response);
        return response;
    }
}
