/*
 * A plain Jackson bean for one region, with unknown JSON properties ignored. rid is the id that
 * PaymentCategory and PaymentProvider list in their rids.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A region the server offers payments in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegionRecord implements Serializable {
    private String rid;
    private String name;
    private String description;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
