/*
 * Jackson-bound notice of three strings: title, text and image. Each is null when the server omits
 * it, and fields beyond these three are skipped instead of failing the parse.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A notice shown to the client after login.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Announcement implements Serializable {
    private String title;
    private String text;
    private String image;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
