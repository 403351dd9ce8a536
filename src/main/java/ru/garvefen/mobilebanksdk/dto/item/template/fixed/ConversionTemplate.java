/*
 * Transfer template that reports its type as "conversion" and adds a public baseDirectionAmount
 * string that Jackson binds by field name.
 */
package ru.garvefen.mobilebanksdk.dto.item.template.fixed;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConversionTemplate extends TransferTemplate {
    public String baseDirectionAmount;

    @Override
    public String getType() {
        return "conversion";
    }
}
