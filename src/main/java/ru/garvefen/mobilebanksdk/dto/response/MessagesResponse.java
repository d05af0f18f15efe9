/*
 * Holds the list of messages returned by the server, next to the inherited result and description.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.Message2;

public class MessagesResponse extends MainResponse {
    private List<Message2> messages;

    public List<Message2> getMessages() {
        return messages;
    }

    public void setMessages(List<Message2> messages) {
        this.messages = messages;
    }
}
