/*
 * A MainResponse read from JSON that adds only the url; unknown fields are ignored.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The page to show, by url.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AboutResponse extends MainResponse {

    private String url;

    public String getUrl() {
        return url;
    }
}
