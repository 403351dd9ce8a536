/*
 * One entry in the list of the client's recent requests, read from JSON by Jackson with unknown
 * properties ignored. pid ties it to a payment provider, and providerName, categoryName and image
 * let the entry be shown from this object alone.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A service request the client filed recently.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecentApplicationInformation implements Serializable {
    private String id;
    private String pid;
    private String providerName;
    private String categoryName;
    private String image;
    /**
     * Kept as the raw string the server sends; nothing here parses it or orders entries by it.
     */
    private String timestamp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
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
}
