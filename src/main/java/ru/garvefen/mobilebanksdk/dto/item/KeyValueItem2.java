/*
 * Holds a mutable id-value pair: JSON can fill it through the no-argument constructor, and code
 * can build it directly with the two-argument one.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A parameter value of a transfer, by parameter id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class KeyValueItem2 implements Serializable {

    private String id;
    private String value;

    public KeyValueItem2() {
    }

    /**
     * Neither argument is checked, so null ids or values are stored as given.
     */
    public KeyValueItem2(String id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
