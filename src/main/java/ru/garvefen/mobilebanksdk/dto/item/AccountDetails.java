/*
 * Adds a status code and a list of detail elements to Account, and keeps Account's enum
 * conversions.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * An account with its status and detail elements (hold amount, credit limit, ...).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountDetails extends Account {

    /**
     * status is a plain int with no enum mapping, so it is 0 when JSON omits it.
     */
    private int status;
    private List<UiElement> details;

    public int getStatus() {
        return status;
    }

    public List<UiElement> getDetails() {
        return details;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDetails(List<UiElement> details) {
        this.details = details;
    }
}
