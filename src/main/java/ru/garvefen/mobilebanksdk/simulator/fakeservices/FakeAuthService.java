/*
 * Simulates storing and checking a password held in the FakeWebService singleton, reporting the
 * outcome as result codes on a MainResponse. savePassword overwrites the stored value, and
 * verifyPassword may also store one.
 */
package ru.garvefen.mobilebanksdk.simulator.fakeservices;

import responses.ResponseUtils;
import ru.garvefen.mobilebanksdk.dto.response.MainResponse;

public class FakeAuthService {
    
    public MainResponse savePassword(String password) {
        FakeWebService.getInstance().setPassword(password);
        return ResponseUtils.createMainResponse();
    }
    
    public MainResponse verifyPassword(String password) {
        MainResponse response = ResponseUtils.createMainResponse();
        // A null or empty stored value counts as no password, so the first verify call both stores
        // the given password and reports 107.
        if (FakeWebService.getInstance().getPassword() == null
                || FakeWebService.getInstance().getPassword().isEmpty()) {
            // No password stored yet: the given one becomes the stored password
            response.setResult(107);
            FakeWebService.getInstance().setPassword(password);
        } else {
            if (!FakeWebService.getInstance().getPassword().equals(password)) {
                response.setResult(121);
            }
        }
        // This check runs last, so this literal overrides both branches above, even right after it
        // was stored as the first password.
        if ("666666q".equals(password)) {
            response.setResult(134);
        }
        return response;
    }
    
}
