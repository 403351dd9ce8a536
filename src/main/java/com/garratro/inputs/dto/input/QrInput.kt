/*
 * Describes a visible input for the "QRcapture" type. It adds nothing beyond the fields it passes
 * unchanged to VisibleInput.
 */
package com.garratro.inputs.dto.input

class QrInput (
    id: String,
    stereotype: String? = null,
    label: String? = null,
    description: String? = null,
    errorMessage: String? = null,
    required: Boolean = false,
    defaultValue: String? = null,
    hintUrl: String? = null,
    readOnly: Boolean = false,
    ) : VisibleInput(
    id,
    stereotype,
    label,
    description,
    errorMessage,
    required,
    defaultValue,
    hintUrl,
    readOnly
)
