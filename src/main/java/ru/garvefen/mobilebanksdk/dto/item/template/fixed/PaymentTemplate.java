package ru.garvefen.mobilebanksdk.dto.item.template.fixed;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import ru.garvefen.mobilebanksdk.dto.item.template.AbstractPaymentTemplate;

/**
 * A saved or recent payment made through the provider's fixed parameter form.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentTemplate extends AbstractPaymentTemplate {
}
