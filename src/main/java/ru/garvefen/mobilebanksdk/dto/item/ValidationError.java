/*
 * Holds one validation error read from JSON: the id of the input field and the message to show for
 * it, with unknown fields ignored.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The server's error for one input field, by field id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ValidationError implements Serializable {

    private String id;
    private String message;

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }
}
