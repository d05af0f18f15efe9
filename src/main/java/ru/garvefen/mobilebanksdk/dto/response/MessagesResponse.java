package ru.garvefen.mobilebanksdk.dto.response;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.MessageItem;

public class MessagesResponse extends MainResponse {
    /**
     * This is null when the messages key is absent.
     */
    private List<MessageItem> messages;

    public List<MessageItem> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageItem> messages) {
        this.messages = messages;
    }
}
