/*
 * Jackson-bound category with its id (cid), a display name, an image reference and the region ids;
 * extra JSON fields are ignored.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * A category of service requests. rids are the regions it is offered in; null or empty means everywhere.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplicationCategoryRecord implements Serializable {
    private String cid;
    private String name;
    private String image;
    /**
     * Left null when the JSON omits it; no empty-list default is set, so callers test for both
     * null and empty.
     */
    private List<String> rids;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<String> getRids() {
        return rids;
    }

    public void setRids(List<String> rids) {
        this.rids = rids;
    }
}
