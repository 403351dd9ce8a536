/*
 * Base type for display items that Jackson builds from JSON. The concrete subclass is chosen by
 * the "type" property, and unknown JSON fields are ignored. Each item carries an id, a stereotype
 * and a label, and items are matched to each other by id alone.
 */
package com.garratro.outputs.dto.item;

import com.garratro.outputs.dto.item.parameters.BooleanOutput;
import com.garratro.outputs.dto.item.parameters.DatetimeOutput;
import com.garratro.outputs.dto.item.parameters.HrefOutput;
import com.garratro.outputs.dto.item.parameters.ImageOutput;
import com.garratro.outputs.dto.item.parameters.MoneyOutput;
import com.garratro.outputs.dto.item.parameters.StringOutput;
import com.garratro.outputs.dto.item.parameters.StructureOutput;
import com.garratro.outputs.dto.item.parameters.TimerOutput;
import com.garratro.outputs.dto.item.parameters.UnknownOutput;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

/**
 * For example, {"type":"money",...} becomes a MoneyOutput, while an unlisted type name, or no type
 * at all, becomes UnknownOutput rather than failing.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type",
        defaultImpl = UnknownOutput.class
)
@JsonSubTypes({
        @JsonSubTypes.Type(value = StructureOutput.class, name = "structure"),
        @JsonSubTypes.Type(value = TimerOutput.class, name = "timer"),
        @JsonSubTypes.Type(value = StringOutput.class, name = "string"),
        @JsonSubTypes.Type(value = HrefOutput.class, name = "href"),
        @JsonSubTypes.Type(value = BooleanOutput.class, name = "boolean"),
        @JsonSubTypes.Type(value = MoneyOutput.class, name = "money"),
        @JsonSubTypes.Type(value = DatetimeOutput.class, name = "datetime"),
        @JsonSubTypes.Type(value = ImageOutput.class, name = "image")
})
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class Output implements Serializable {

    // These default to empty strings, so the getters return "" when the JSON omits a field. An
    // explicit JSON null still sets null through the setter.
    protected String id = "";
    protected String stereotype = "";
    protected String label = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStereotype() {
        return stereotype;
    }

    public void setStereotype(String stereotype) {
        this.stereotype = stereotype;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    // Compares ids only, so two items with id "a" but different labels match. A null id on this
    // side gives false, and the argument must be non-null.
    public Boolean equalByOutput(Output output) {
        return (this.id != null && this.id.equals(output.id));
    }
}
