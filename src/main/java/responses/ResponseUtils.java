/*
 * Every builder returns a new object; fillResponse sets result 0 on any CommonResponse, and
 * createMainResponse applies it to a new MainResponse.
 */
package responses;

import ru.garvefen.mobilebanksdk.dto.response.CommonResponse;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonExecuteResponse;

/**
 * Builders for the simulator's responses.
 */
public final class ResponseUtils {

    public static MainResponse createMainResponse() {
        MainResponse response = new MainResponse();
        fillResponse(response);
        return response;
    }

    /**
     * Result 109: the confirmation value was wrong.
     */
    public static CommonExecuteResponse createWrongConfirmResponse() {
        // fillResponse is not applied here, so 109 is the only value set on this response.
        CommonExecuteResponse response = new CommonExecuteResponse();
        response.setResult(109);
        return response;
    }

    public static void fillResponse(CommonResponse response) {
        response.setResult(0);
    }
}
