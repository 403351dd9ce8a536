/*
 * Jackson-bound request provider. It holds its own pid, a cid, a display name and image, the
 * region ids it is offered in, and the ParameterRecord list that makes up its form. Unknown JSON
 * fields are ignored.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * A service request the client can file, with the parameters of its form.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplicationProviderRecord implements Serializable {
    private String pid;
    private String cid;
    private String name;
    private String image;
    /**
     * Region ids, left null when the JSON omits them.
     */
    private List<String> rids;
    /**
     * Null, not empty, when the JSON has no params, so form code reading it must check for null.
     */
    private List<ParameterRecord> params;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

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

    public List<ParameterRecord> getParams() {
        return params;
    }

    public void setParams(List<ParameterRecord> params) {
        this.params = params;
    }
}
