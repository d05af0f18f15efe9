/*
 * Describes a custom scenario call: a confirmation strategy, card, account, pid, a flash value and
 * a payload kept as a JSON string. The payload can be set directly as text, or from any object
 * that DtoMapper turns into JSON, and it can be read back the same way as a typed object. A
 * request can be built empty, from a flash string, or from a CustomScenarioResponse whose flash it
 * copies.
 */
package ru.garvefen.mobilebanksdk.dto.request;

import com.fasterxml.jackson.core.JsonProcessingException;

import ru.garvefen.mobilebanksdk.dto.DtoMapper;
import ru.garvefen.mobilebanksdk.dto.response.CustomScenarioResponse;

public class CustomScenarioRequest {

    private final String TAG = CustomScenarioRequest.class.getSimpleName();

    private String confirmationStrategy;
    private String card;
    private String account;
    private String pid;
    private String payload;
    private String flash;

    /**
     * Parses the stored payload string into an instance of the given class; any exception thrown
     * while parsing is caught and null is returned, so callers must check for null.
     */
    public <T> T getPaylodObject(Class<T> checkData) {
        try {
            return DtoMapper.create().readValue(payload, checkData);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Serializes the object to JSON and stores the result as the payload; if serialization fails
     * the exception is dropped and the previous payload stays as it was.
     */
    public void setPayloadObject(Object payload) {
        try {
            this.payload = DtoMapper.create().writeValueAsString(payload);
        } catch (JsonProcessingException e) {
        }
    }

    public CustomScenarioRequest() {
    }

    /**
     * A null response leaves flash null instead of throwing.
     */
    public CustomScenarioRequest(CustomScenarioResponse response) {
        if (response != null) {
            flash = response.getFlash();
        }
    }

    public CustomScenarioRequest(String flash) {
        this.flash = flash;
    }

    public String getAccount() {
        return account;
    }

    public String getCard() {
        return card;
    }

    public String getConfirmationStrategy() {
        return confirmationStrategy;
    }

    public String getFlash() {
        return flash;
    }

    public String getPayload() {
        return payload;
    }

    public String getPid() {
        return pid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setConfirmationStrategy(String confirmationStrategy) {
        this.confirmationStrategy = confirmationStrategy;
    }

    public void setFlash(String flash) {
        this.flash = flash;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
