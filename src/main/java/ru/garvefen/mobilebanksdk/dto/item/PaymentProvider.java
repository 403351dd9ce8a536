/*
 * A Jackson bean for one payee that combines identity, display data, region ids and the parameter
 * form. Scenario maps lower-case wire names both ways, and unlike ParameterRecord.Type it has no
 * fallback. params is the only field that starts non-null.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A payee the client can pay. The scenario says how: with the provider's fixed parameter form
 * (static), through a dynamic operation, or through the module named by customScenario.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentProvider implements Serializable {

    public enum Scenario implements Serializable {
        STATIC("static"),
        DYNAMIC("dynamic"),
        CUSTOM("custom");

        private final String value;

        Scenario(String value) {
            this.value = value;
        }

        /**
         * Unknown names return null.
         */
        @JsonCreator
        public static Scenario fromString(String value) {
            // The match is exact and case-sensitive: "static" gives STATIC, while "STATIC" gives
            // null.
            for (Scenario scenario : values()) {
                if (scenario.value.equals(value)) {
                    return scenario;
                }
            }
            // No fallback here, so an unknown or null name leaves scenario null, and any switch on
            // it must handle null.
            return null;
        }

        @JsonValue
        public String getValue() {
            return value;
        }
    }

    private String pid;
    private String cid;
    private String name;
    private String categoryName;
    private String image;
    /**
     * Jackson reads a byte[] from a base64 JSON string; nothing here derives it from image.
     */
    private byte[] imageBinary;
    private String mappedId;
    private Scenario scenario;
    /**
     * Only meaningful with CUSTOM; nothing here checks that scenario and customScenario agree.
     */
    private String customScenario;
    /**
     * Unlike params, rids has no default, so it is null when absent.
     */
    private List<String> rids;
    /**
     * Starts as an empty list, so a provider whose JSON omits params yields an empty list, not
     * null; an explicit JSON null or setParams(null) still makes it null.
     */
    private List<ParameterRecord> params = new ArrayList<>();

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public byte[] getImageBinary() {
        return imageBinary;
    }

    public void setImageBinary(byte[] imageBinary) {
        this.imageBinary = imageBinary;
    }

    public String getMappedId() {
        return mappedId;
    }

    public void setMappedId(String mappedId) {
        this.mappedId = mappedId;
    }

    public Scenario getScenario() {
        return scenario;
    }

    public void setScenario(Scenario scenario) {
        this.scenario = scenario;
    }

    public String getCustomScenario() {
        return customScenario;
    }

    public void setCustomScenario(String customScenario) {
        this.customScenario = customScenario;
    }

    public List<String> getRids() {
        return rids;
    }

    public void setRids(List<String> rids) {
        this.rids = rids;
    }

    public List<ParameterRecord> getParams() {
        return params;
    }

    public void setParams(List<ParameterRecord> params) {
        this.params = params;
    }
}
