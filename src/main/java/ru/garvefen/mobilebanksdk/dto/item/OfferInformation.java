/*
 * Jackson-bound offer of five strings with the same fields as News: caption, description, image,
 * timestamp and url, each null when absent. Unknown JSON fields are ignored, and no field is
 * parsed or checked.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An offer of the bank shown to the client, with the page that describes it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OfferInformation implements Serializable {
    private String caption;
    private String description;
    private String image;
    /**
     * Kept as the server's string; no date is parsed from it.
     */
    private String timestamp;
    private String url;

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
