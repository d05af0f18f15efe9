/*
 * Holds a submitted application as plain strings set through setters. There are no getters, so the
 * values are carried only as a Serializable object.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A recently submitted application to a provider.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplicationItem implements Serializable {

    private String id;
    private String categoryName;
    private String providerName;
    private String image;
    private String pid;
    /**
     * The timestamp is kept as an unparsed string, so any check of its format falls to whoever
     * reads it.
     */
    private String timestamp;

    public void setId(String id) {
        this.id = id;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
