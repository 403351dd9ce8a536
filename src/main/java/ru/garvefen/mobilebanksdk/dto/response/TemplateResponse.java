/*
 * Response carrying one page of operation templates. The JSON key operations goes through the
 * annotated setter, which copies the list and drops null entries; unknown keys are ignored. Page
 * stays -1 and the list empty when their keys are absent.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TemplateResponse extends MainResponse {

    // <editor-fold defaultstate="collapsed" desc="FIELDS">
    private int page = -1;
    @JsonProperty("operations")
    private List<OperationTemplate> templates = new ArrayList<>(1);
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="METHODS">
    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<OperationTemplate> getTemplates() {
        return templates;
    }

    @JsonProperty("operations")
    public void setTemplates(List<OperationTemplate> templates) {
        // A null list leaves the current one in place.
        if (templates != null) {
            this.templates = new ArrayList<>(templates.size());
            for (OperationTemplate template : templates) {
                // Null entries are skipped, e.g. [a, null, b] becomes [a, b].
                if (template != null) {
                    this.templates.add(template);
                }
            }
        }
    }
    // </editor-fold>
}
