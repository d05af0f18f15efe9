/*
 * Returns a fresh MainResponse from ResponseUtils with its result set to 113 on every call,
 * keeping no state.
 */
package ru.garvefen.mobilebanksdk.simulator.fakeservices;

import responses.ResponseUtils;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;

public class FakeBlockService {
    
    public MainResponse getBlockedResponse() {
        MainResponse response = ResponseUtils.createMainResponse();
        response.setResult(113);
        return response;
    }

}
