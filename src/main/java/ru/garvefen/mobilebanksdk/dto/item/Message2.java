/*
 * Holds an inbox message's sender, title, text and 14-digit timestamp, read-only, with the
 * timestamp left as an unparsed string.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An inbox message; timestamp is yyyyMMddHHmmss.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Message2 implements Serializable {

    private String sender;
    private String text;
    private String timestamp;
    private String title;

    public String getSender() {
        return sender;
    }

    public String getText() {
        return text;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }
}
