/*
 * Abstract base of all step fields. When reading JSON, Jackson uses the "type" property to pick
 * the concrete subclass from the names listed below and writes that name back on output. Every
 * subclass shares id, class and stereotype. The class value is converted through Clazz, whose JSON
 * form is its lowercase string.
 */
package ru.garvefen.mobilebanksdk.dto.item.parameters;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

/**
 * Type names are matched exactly, so the key must be "QRcapture" or "datetime" as written. A name
 * that is not listed fails Jackson's default deserialization.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = HiddenStepField.class, name = "hidden"),
        @JsonSubTypes.Type(value = StringStepField.class, name = "string"),
        @JsonSubTypes.Type(value = DateStepField.class, name = "datetime"),
        @JsonSubTypes.Type(value = SelectStepField.class, name = "select"),
        @JsonSubTypes.Type(value = StorageStepField.class, name = "storage"),
        @JsonSubTypes.Type(value = MoneyStepField.class, name = "money"),
        @JsonSubTypes.Type(value = QRStepField.class, name = "QRcapture"),
        @JsonSubTypes.Type(value = BooleanStepField.class, name = "boolean"),
})
public abstract class StepField implements Serializable {

    @JsonProperty("id")
    public String id;
    // The JSON key is "class", which cannot be a Java field name, so it is bound to clazz.
    @JsonProperty("class")
    public Clazz clazz;
    @JsonProperty(value = "stereotype")
    public String stereotype;

    public enum Clazz implements Serializable {
        INPUT("input"),
        OUTPUT("output");

        private String value;

        Clazz(String value) {
            this.value = value;
        }

        @JsonCreator
        public static Clazz fromString(String value) {
            if (INPUT.value.equals(value))
                return INPUT;
            else if (OUTPUT.value.equals(value))
                return OUTPUT;
            return null;
        }

        /**
         * Used as the JSON form, so INPUT is written as "input" and reads back through fromString.
         */
        @JsonValue
        @Override
        public String toString() {
            return value;
        }
    }
}
