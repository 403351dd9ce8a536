/*
 * Base for inputs shown to the user. It holds label, description, error, required, default, hint
 * URL and read-only state beside Input's id and stereotype, and maps some of them to
 * InputProperties getters.
 */
package com.garratro.inputs.dto.input

import com.garratro.inputs.views.entity.InputProperties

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

    override val label_: String? get() = label

    /**
     * stereotype is inherited from Input rather than declared here.
     */
    override val stereotype_: String? get() = stereotype

    override val readOnly_ get() = readOnly

    override val hintUrl_ get() = hintUrl

    override val description_: String? get() = description
}
