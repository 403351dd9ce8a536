/*
 * Step field for JSON type "string", describing text input with a mask, placeholder, default value
 * and read-only flag.
 */
package ru.garvefen.mobilebanksdk.dto.item.parameters;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class StringStepField extends BasicStepField implements Serializable {

    public String value;
    public boolean readOnly;
    public boolean required;
    /**
     * "private" is a Java keyword, so the JSON key is bound to privatee.
     */
    @JsonProperty("private")
    public boolean privatee;
    public String mask;
    public String placeholder;
    public String defaultValue;
}
