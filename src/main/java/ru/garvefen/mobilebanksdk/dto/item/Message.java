/*
 * Jackson-bound bank message of four strings. The timestamp is kept as text and not parsed, so any
 * ordering or formatting of messages by time happens outside this class. Fields the server adds
 * are ignored, and missing ones stay null.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A message from the bank to the client.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Message implements Serializable {
    private String title;
    private String text;
    private String sender;
    private String timestamp;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
