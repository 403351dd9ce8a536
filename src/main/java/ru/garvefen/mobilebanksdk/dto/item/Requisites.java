/*
 * Holds a titled set of bank details read from JSON. The details are kept as Output items from the
 * outputs library, and two flags tell the screen whether to offer sharing or a download.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.garratro.outputs.dto.item.Output;

import java.io.Serializable;
import java.util.List;

/**
 * The bank details of an account or card for transfers to it, grouped in outputs.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Requisites implements Serializable {
    private String label;
    /**
     * Has no default, so it is null when the JSON omits it.
     */
    private List<Output> details;
    /**
     * Both flags default to false when absent.
     */
    private boolean shareable;
    private boolean downloadable;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<Output> getDetails() {
        return details;
    }

    public void setDetails(List<Output> details) {
        this.details = details;
    }

    public boolean isShareable() {
        return shareable;
    }

    public void setShareable(boolean shareable) {
        this.shareable = shareable;
    }

    public boolean isDownloadable() {
        return downloadable;
    }

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }
}
