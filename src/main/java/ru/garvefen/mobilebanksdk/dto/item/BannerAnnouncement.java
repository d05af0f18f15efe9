/*
 * Holds a banner's title, text and image id as strings, set either by JSON or by setters.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An announcement shown as a banner; image is an image id for the image loader.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerAnnouncement implements Serializable {

    private String title;
    private String text;
    /**
     * The value is stored exactly as given; turning the id into an image happens outside this
     * class.
     */
    private String image;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
