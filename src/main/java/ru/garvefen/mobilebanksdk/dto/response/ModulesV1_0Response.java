/*
 * Reply with a result code and an error descriptor; MainResponse copies the descriptor's
 * userMessage into its own description.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import ru.garvefen.mobilebanksdk.dto.item.MessageResponse;

public class ModulesV1_0Response extends CommonResponse {
    /**
     * Created eagerly, so it is null only if deserialization sets it to null.
     */
    public MessageResponse errorDesc = new MessageResponse();
}
