/*
 * Holds a structure output item whose content is a list of nested outputs, filled from JSON.
 * Reading the content strips null entries first.
 */
package com.garratro.outputs.dto.item.parameters;

import com.garratro.outputs.dto.item.Output;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Collections;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StructureOutput extends Output {
    /**
     * The empty default means getContent is safe to call before setContent.
     */
    private List<Output> content = Collections.emptyList();
    public StructureOutput() {
    }

    public List<Output> getContent() {
        // Removes every null entry in place, so the list passed to setContent is changed too, and
        // it must be modifiable once it holds nulls.
        content.removeAll(Collections.singletonList(null));
        return content;
    }

    public void setContent(List<Output> content) {
        this.content = content;
    }

}
