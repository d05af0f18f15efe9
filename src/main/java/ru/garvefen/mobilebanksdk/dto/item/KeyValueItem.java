/*
 * Holds a label and value read from JSON, with getters only; either is null when absent.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An option of a selection list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class KeyValueItem implements Serializable {

    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
