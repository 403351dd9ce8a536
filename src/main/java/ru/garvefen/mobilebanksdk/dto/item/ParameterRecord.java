package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonValue;
import com.garratro.inputs.dto.MoneyOptionsEntry;

import java.io.Serializable;

/**
 * One parameter of a payment provider's form, with the value a template holds for it. pattern is
 * a mask (phone) or a date format (date, month and year); min and max limit the length.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParameterRecord implements Serializable {

    public enum Type implements Serializable {
        STRING("STRING"),
        PHONE("PHONE"),
        DATE("DATE"),
        MONTH_YEAR("MONTHYEAR"),
        SELECT("SELECT"),
        STORAGE("STORAGE"),
        MONEY("MONEY"),
        MULTILINE("MULTILINE");

        private final String value;

        Type(String value) {
            this.value = value;
        }

        /**
         * A type this client does not know is shown as a plain string.
         */
        @JsonCreator
        public static Type fromString(String value) {
            for (Type type : values()) {
                if (type.value.equals(value)) {
                    return type;
                }
            }
            return STRING;
        }

        @JsonValue
        @Override
        public String toString() {
            return value;
        }
    }

    private String id;
    private String name;
    private Type type;
    private String value;
    private String pattern;
    private int min;
    private int max;
    private boolean hasExternalHandler;
    private MoneyOptionsEntry moneyOpts;
    private StorageOptionsEntry storageOpts;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public boolean isHasExternalHandler() {
        return hasExternalHandler;
    }

    public void setHasExternalHandler(boolean hasExternalHandler) {
        this.hasExternalHandler = hasExternalHandler;
    }

    public MoneyOptionsEntry getMoneyOpts() {
        return moneyOpts;
    }

    public void setMoneyOpts(MoneyOptionsEntry moneyOpts) {
        this.moneyOpts = moneyOpts;
    }

    public StorageOptionsEntry getStorageOpts() {
        return storageOpts;
    }

    public void setStorageOpts(StorageOptionsEntry storageOpts) {
        this.storageOpts = storageOpts;
    }
}
