/*
 * Holds an id, label and value read from JSON; visible defaults to false, so a parameter without
 * the flag stays hidden.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A parameter that the payment check adds, shown when visible.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DynamicParameter implements Serializable {

    private String id;
    private String label;
    private String value;
    private boolean visible;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public boolean isVisible() {
        return visible;
    }
}
