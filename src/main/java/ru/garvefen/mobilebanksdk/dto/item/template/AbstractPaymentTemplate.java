/*
 * Extends OperationTemplate with the fields of a payment to a provider, which largely mirror
 * PaymentProvider: pid, names, image and the parameter list. Here each ParameterRecord's value
 * holds what the template saved. getType is fixed in this class, so every payment subclass reports
 * the payment type unless it overrides the method again.
 */
package ru.garvefen.mobilebanksdk.dto.item.template;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.ParameterRecord;

/**
 * Base payment template entry: the provider paid, its category and image, and the values of the
 * provider's parameters. {@code getType} returns the payment operation type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AbstractPaymentTemplate extends OperationTemplate {
    private String pid;
    private String providerName;
    private String categoryName;
    private String image;
    /**
     * Jackson reads a byte[] from a base64 JSON string.
     */
    private byte[] imageBinary;
    private String mappedId;
    /**
     * Defaults to an empty list, so a template read without params can be iterated without a null
     * check; an explicit null still replaces it.
     */
    private List<ParameterRecord> params = new ArrayList<>();

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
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

    public List<ParameterRecord> getParams() {
        return params;
    }

    public void setParams(List<ParameterRecord> params) {
        this.params = params;
    }

    /**
     * Fixed value, equal to OperationTemplate.TYPE_PAYMENT.
     */
    @Override
    public String getType() {
        // TYPE_PAYMENT is inherited from OperationTemplate, so subclasses such as PaymentTemplate
        // return it without any code of their own.
        return TYPE_PAYMENT;
    }
}
