/*
 * Transfer template that keeps its parameters as a list of id/value records, which is the form
 * bound to JSON. A map view converts to and from that list on each call and keeps no separate
 * copy. Both map accessors carry @JsonIgnore, so only the list is read or written during
 * serialization.
 */
package ru.garvefen.mobilebanksdk.dto.item.template.fixed;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.garvefen.mobilebanksdk.dto.item.TransferParameterRecord;
import ru.garvefen.mobilebanksdk.dto.item.template.AbstractTransferTemplate;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TransferTemplate extends AbstractTransferTemplate {

    private List<TransferParameterRecord> params = new ArrayList<>();

    public List<TransferParameterRecord> getParams() {
        return params;
    }

    public void setParams(List<TransferParameterRecord> params) {
        this.params = params;
    }


    /**
     * Builds a new map on every call, so edits to the result do not reach params. Duplicate ids
     * collapse with the later record winning: records (a,1) and (a,2) give {a=2}. A null list
     * returns null.
     */
    @JsonIgnore
    public Map<String, String> getParamsAsMap() {
        if (params == null) {
            return null;
        }
        Map<String, String> res = new HashMap<>(params.size());
        for (TransferParameterRecord p : params) {
            res.put(p.getId(), p.getValue());
        }
        return res;
    }

    @JsonIgnore
    public void setParamsAsMap(Map<String, String> params) {
        // Clearing first makes a null argument leave params null rather than keep the previous
        // list.
        this.params = null;
        if (params == null) {
            return;
        }
        this.params = new ArrayList<>(params.size());
        Set<String> keys = params.keySet();
        // Record order follows the argument map's key iteration order; each entry becomes one new
        // record.
        for (String k : keys) {
            this.params.add(new TransferParameterRecord(k, params.get(k)));
        }
    }
}
