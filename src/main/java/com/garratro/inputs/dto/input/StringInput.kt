/*
 * Describes a visible free-text input with length limits, an optional mask, a suggested value and
 * flags such as private and newPass. Only placeholder, maxLength and mask reach
 * StringInputProperties through its getters.
 */
package com.garratro.inputs.dto.input

import com.garratro.inputs.views.entity.StringInputProperties

/**
 * JvmOverloads lets Java callers omit trailing arguments, which then take the Kotlin defaults.
 */
class StringInput @JvmOverloads constructor(
        id: String,
        stereotype: String? = null,
        label: String? = null,
        description: String? = null,
        errorMessage: String? = null,
        required: Boolean = false,
        defaultValue: String? = null,
        hintUrl: String? = null,
        readOnly: Boolean = false,
        var private: Boolean = false,
        var placeholder: String? = null,
        var minLength: Int = 0,
        var maxLength: Int = 0,
        var mask: String? = null,
        var canConvertKeysToChars: Boolean = false,
        var suggestedValue: String? = null,
        var newPass: Boolean = false
) : VisibleInput(id, stereotype, label, description, errorMessage, required, defaultValue, hintUrl, readOnly), StringInputProperties {

    override val placeholder_ get() = placeholder

    override val maxLength_ get() = maxLength

    override val mask_ get() = mask
}
