/*
 * Describes a visible input that accepts a file or resource. It adds an allowed-types string and a
 * size limit to the common fields passed up to VisibleInput, and exposes both through
 * ResourceInputProperties getters.
 */
package com.garratro.inputs.dto.input

import com.garratro.inputs.views.entity.ResourceInputProperties

class ResourceInput(
        id: String,
        stereotype: String? = null,
        label: String? = null,
        description: String? = null,
        errorMessage: String? = null,
        required: Boolean = false,
        defaultValue: String? = null,
        hintUrl: String? = null,
        readOnly: Boolean = false,
        var allowedTypes: String? = null,
        var maxFileSize: Int = 0
) : VisibleInput(id, stereotype, label, description, errorMessage, required, defaultValue, hintUrl, readOnly), ResourceInputProperties {

    // allowedTypes holds a comma-separated list
    override val allowedTypes_: List<String> get() {
        allowedTypes.let {
            // A null or empty value falls through to an empty list, while "png,jpg" gives [png,
            // jpg] with no trimming of spaces.
            if (it?.isNotEmpty() == true) return it.split(",")
        }
        return emptyList()
    }

    override val maxFileSizeInBytes_ get() = maxFileSize
}
