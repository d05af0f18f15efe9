/*
 * The reply of a custom scenario step: a confirmation request, a transaction reference, a flash
 * string and a JSON payload string. getResponseInstance parses the payload into a typed object on
 * demand. setPayloadFromObject fills it from any object. Both use the mapper from
 * DtoMapper.create().
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;

import ru.garvefen.mobilebanksdk.dto.DtoMapper;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmationRequest;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomScenarioResponse extends MainResponse {
    private ConfirmationRequest confirmReq;
    private String transRef;
    /**
     * Flash and payload default to empty strings rather than null.
     */
    private String flash = "";
    private String payload = "";

    @JsonIgnore
    public <T extends CommonPayloadResponse> T getResponseInstance(Class<T> tClass) {
        T responseObject = null;
        // A null or empty payload returns null without calling the mapper; for example, the
        // default "" yields null.
        if (payload == null || payload.isEmpty()) return responseObject;
        try {
            responseObject = DtoMapper.create().readValue(payload, tClass);
        } catch (IOException e) {
            return null;
        }
        return responseObject;
    }

    @JsonIgnore
    public CustomScenarioResponse setPayloadFromObject(Object object) {
        try {
            payload = DtoMapper.create().writeValueAsString(object);
        } catch (JsonProcessingException e) {

        }
        return this;
    }

    public ConfirmationRequest getConfirmRequestDescriptor() {
        return confirmReq;
    }

    public String getFlash() {
        return flash;
    }

    public String getPayload() {
        return payload;
    }

    public String getTransRef() {
        return transRef;
    }

    public void setConfirmReq(ConfirmationRequest confirmReq) {
        this.confirmReq = confirmReq;
    }

    public void setFlash(String flash) {
        this.flash = flash;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setTransRef(String transRef) {
        this.transRef = transRef;
    }
}
