/*
 * Marks a transfer template as a dynamic operation, with the interface's getters coming from the
 * inherited class.
 */
package ru.garvefen.mobilebanksdk.dto.item.template.dynamic;

public class DynamicConversionTemplate extends DynamicTransferTemplate implements DynamicOperationTemplate {
}
