/*
 * Reads a result code and description from JSON, with unknown fields ignored.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The result carried inside a custom scenario's payload; 0 means success.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonPayloadResponse implements Serializable {
    public int result;
    public String description;

    /**
     * Kept out of JSON, so no success property is written or expected; any nonzero result,
     * negative included, is a failure.
     */
    @JsonIgnore
    public boolean isSuccess() {
        return result == 0;
    }
}
