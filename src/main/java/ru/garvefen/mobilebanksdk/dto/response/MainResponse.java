/*
 * Adds a description to the result code and can be built from CommonPayloadResponse or
 * ModulesV1_0Response replies.
 */
package ru.garvefen.mobilebanksdk.dto.response;

public class MainResponse extends CommonResponse {
    private String description;

    public MainResponse() {
    }

    public MainResponse(CommonPayloadResponse response) {
        // A null reply leaves result at 0 and description null, so isSuccess returns true.
        if (response == null) return;
        setResult(response.result);
        setDescription(response.description);
    }

    public MainResponse(ModulesV1_0Response response) {
        if (response == null) return;
        setResult(response.getResult());
        // Copies the user message only when errorDesc is non-null; otherwise the description stays
        // null.
        if (response.errorDesc != null)
            setDescription(response.errorDesc.userMessage);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
