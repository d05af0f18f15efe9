/*
 * Holds the four strings of a 3-D Secure form, read-only: acsUrl is where the form goes, and md,
 * paReq and termUrl fill its MD, PaReq and TermUrl fields.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A 3-D Secure challenge: the form that is posted to the issuer's access control server.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class D3SRequest implements Serializable {

    private String acsUrl;
    private String md;
    private String paReq;
    private String termUrl;

    public String getAcsUrl() {
        return acsUrl;
    }

    public String getMd() {
        return md;
    }

    public String getPaReq() {
        return paReq;
    }

    public String getTermUrl() {
        return termUrl;
    }
}
