/*
 * Holds a news caption, timestamp and link, read-only; toString builds the key that the news list
 * uses to mark the item read or deleted.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A news entry; timestamp is yyyyMMddHHmmss, url the full article.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsItem implements Serializable {

    private String caption;
    private String timestamp;
    private String url;

    public String getCaption() {
        return caption;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The key under which the news list stores the item as read or deleted.
     */
    @Override
    public String toString() {
        // Two items with the same timestamp and caption produce the same key, and a null caption
        // shows up as "null" in the key.
        return timestamp + " " + caption;
    }
}
