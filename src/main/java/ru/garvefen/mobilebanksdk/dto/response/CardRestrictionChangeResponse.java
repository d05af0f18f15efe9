/*
 * A MainResponse read from JSON with only the active flag added; unknown fields are ignored.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The restriction flag as the server set it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardRestrictionChangeResponse extends MainResponse {

    /**
     * Boxed, so it stays null when the response leaves it out.
     */
    private Integer active;

    public void setActive(Integer active) {
        this.active = active;
    }
}
