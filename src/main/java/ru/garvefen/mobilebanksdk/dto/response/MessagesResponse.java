/*
 * Response holder adding a list of Message to MainResponse; the setter keeps the reference it
 * gets, so the getter returns that same list.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.Message;

/**
 * Messages newer than the timestamp the request sent.
 */
public class MessagesResponse extends MainResponse {
    private List<Message> messages;

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }
}
