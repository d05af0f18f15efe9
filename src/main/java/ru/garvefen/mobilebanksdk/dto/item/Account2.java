/*
 * Holds a region's rid and name, exposed only through getters, and ignores any other JSON fields.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A payment region of the bank's capabilities; rid is the id that other items refer to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Account2 implements Serializable {

    private String rid;
    private String name;

    public String getRid() {
        return rid;
    }

    public String getName() {
        return name;
    }
}
