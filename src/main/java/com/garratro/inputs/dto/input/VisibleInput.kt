package com.garratro.inputs.dto.input

import com.garratro.inputs.views.entity.InputProperties

/**
 * Every parameter has a default; id and stereotype go to Input, and the rest are stored here.
 */
abstract class VisibleInput constructor(
        id: String = "",
        stereotype: String? = null,
        var label: String? = null,
        var description: String? = null,
        var errorMessage: String? = null,
        var required: Boolean = false,
        var defaultValue: String? = null,
        var hintUrl: String? = null,
        var readOnly: Boolean = false
) : Input(id, stereotype), InputProperties {

    override fun getLabel_(): String? = label

    /**
     * stereotype is held by Input, not by this class.
     */
    override fun getStereotype_(): String? = stereotype

    override fun getReadOnly_() = readOnly

    override fun getHintUrl_() = hintUrl

    override fun getDescription_(): String? = description
}
