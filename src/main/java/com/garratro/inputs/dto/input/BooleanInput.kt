/*
 * Declares a visible input with no fields of its own. Every constructor argument passes unchanged
 * to VisibleInput, and Input maps the "boolean" type to this class.
 */
package com.garratro.inputs.dto.input

class BooleanInput(
    id: String,
    stereotype: String? = null,
    label: String? = null,
    description: String? = null,
    errorMessage: String? = null,
    required: Boolean = false,
    defaultValue: String? = null,
    hintUrl: String? = null,
    readOnly: Boolean = false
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
