/*
 * Adds a nullable list of selection entries and a placeholder to input properties.
 */
package com.garratro.inputs.views.entity

import com.garratro.inputs.dto.SelectionListEntry

interface SelectInputProperties : InputProperties {
    val selectionList_: List<SelectionListEntry>?
    val placeholder_: String?
}
