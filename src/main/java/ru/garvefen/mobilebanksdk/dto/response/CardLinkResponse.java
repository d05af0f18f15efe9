/*
 * A MainResponse read from JSON that adds only the recentOpId field, with unknown fields ignored.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Result of linking a card; recentOpId is the recent operation it created.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardLinkResponse extends MainResponse {

    private String recentOpId;

    public String getRecentOpId() {
        return recentOpId;
    }
}
