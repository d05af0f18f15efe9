/*
 * A MainResponse read from JSON with three string fields and only getters, filled by
 * deserialization; unknown fields are ignored.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Result of an executed or completed operation: its authorization code, the id of the recent
 * operation it created and its transaction reference.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OperationCompleteResponse extends MainResponse {

    /**
     * Named authid in lower case, and the getter getAuthid maps to that same property.
     */
    private String authid;
    private String recentOpId;
    private String transRef;

    public String getAuthid() {
        return authid;
    }

    public String getRecentOpId() {
        return recentOpId;
    }

    public String getTransRef() {
        return transRef;
    }
}
