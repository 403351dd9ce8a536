/*
 * Describes a visible selection input holding a placeholder and an optional list of
 * SelectionListEntry values, and forwards both through the SelectInputProperties getters.
 */
package com.garratro.inputs.dto.input

import com.garratro.inputs.dto.SelectionListEntry
import com.garratro.inputs.views.entity.SelectInputProperties
import com.fasterxml.jackson.annotation.JsonIgnore

class SelectInput(
        id: String,
        stereotype: String? = null,
        label: String? = null,
        description: String? = null,
        errorMessage: String? = null,
        required: Boolean = false,
        defaultValue: String? = null,
        hintUrl: String? = null,
        readOnly: Boolean = false,
        var placeholder: String? = null,
        var selectionList: List<SelectionListEntry>? = null
) : VisibleInput(id, stereotype, label, description, errorMessage, required, defaultValue, hintUrl, readOnly), SelectInputProperties {

    /**
     * JsonIgnore on these getters means Jackson serializes only the plain selectionList and
     * placeholder properties, not these duplicate underscored ones.
     */
    @get:JsonIgnore
    override val selectionList_: List<SelectionListEntry>?
        get() = selectionList

    @get:JsonIgnore
    override val placeholder_: String?
        get() = placeholder

}
