/*
 * Holds one dynamic step as public fields: a stereotype, a Type, a navigation control and its
 * StepField list. Type is written to JSON as dataCapture or finish, and fromString returns null
 * for any other string, which leaves type null.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.parameters.StepField;

public class DynamicStep implements Serializable{
    public String stereotype;
    public Type type;
    public NavigationControl navigationControl;
    public List<StepField> fields;

    public enum Type implements Serializable{
        DATA_CAPTURE("dataCapture"),
        FINISH("finish");

        private String type;

        private Type(String type) {
            this.type = type;
        }

        @JsonValue
        @Override
        public String toString(){
            return type;
        }

        @JsonCreator
        public static Type fromString(String text) {
            for (Type t : Type.values()) {
                if (t.toString().equals(text)) {
                    return t;
                }
            }
            return null;
        }
    }

}
