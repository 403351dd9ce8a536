/*
 * Jackson-bound device entry with its id, name and confirmation date. The date stays a yyyyMMdd
 * string and is not parsed here, and a record lacking it leaves confirmDate null. Unknown JSON
 * fields are ignored.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A device the client has confirmed for the mobile bank; confirmDate is yyyyMMdd.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceInformation implements Serializable {
    private String devid;
    private String devname;
    private String confirmDate;

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public String getDevname() {
        return devname;
    }

    public void setDevname(String devname) {
        this.devname = devname;
    }

    public String getConfirmDate() {
        return confirmDate;
    }

    public void setConfirmDate(String confirmDate) {
        this.confirmDate = confirmDate;
    }
}
