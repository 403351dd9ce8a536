/*
 * Holds a money output item that Jackson can fill from JSON, ignoring unknown properties. Its
 * value is never handed out as null: a missing value is replaced by an empty money object.
 */
package com.garratro.outputs.dto.item.parameters;

import com.garratro.outputs.dto.item.Output;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MoneyOutput extends Output {
    public MoneyOutput() {
    }

    /**
     * A null stereotype keeps whatever default the Output field already held, so callers can pass
     * null to mean unchanged.
     */
    public MoneyOutput(String id, String stereotype, String label,
                         MoneyParameterObject value) {
        this.id = id;
        if (stereotype != null)
            this.stereotype = stereotype;
        this.label = label;
        this.value = value;
    }

    public MoneyParameterObject getValue() {
        // The fresh object is not stored, so changes made to it after a null value are lost.
        return value != null ? value : new MoneyParameterObject();
    }

    public void setValue(MoneyParameterObject value) {
        this.value = value;
    }

    private MoneyParameterObject value = new MoneyParameterObject();
}
