/*
 * One enrollment step reply: the next data capture form, any validation errors, and a login value
 * the client may store.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.DataCaptureForm;
import ru.garvefen.mobilebanksdk.dto.item.ValidationError;

/**
 * Unknown JSON properties are ignored, so extra server fields do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnrollmentResponse extends MainResponse implements Serializable {

    private DataCaptureForm step;
    /**
     * Starts as a mutable empty list, so callers get no null when the reply has no validation
     * errors.
     */
    private List<ValidationError> details = new ArrayList<>();
    /**
     * Defaults to an empty string rather than null when the server sends no login.
     */
    private String loginToStore = "";

    public List<ValidationError> getDetails() {
        return details;
    }

    public String getLoginToStore() {
        return loginToStore;
    }

    public DataCaptureForm getStep() {
        return step;
    }

    public void setDetails(List<ValidationError> details) {
        this.details = details;
    }

    public void setLoginToStore(String loginToStore) {
        this.loginToStore = loginToStore;
    }

    public void setStep(DataCaptureForm step) {
        this.step = step;
    }
}
