/*
 * Models a select input param for JSON type select. It holds the chosen value string, the entries
 * to choose from, and read-only and required flags.
 */
package com.garratro.android.module.fpe.net.dto.item.param

import com.garratro.inputs.dto.SelectionListEntry
import com.garratro.inputs.views.entity.SelectInputProperties
import com.fasterxml.jackson.annotation.JsonIgnore
import java.io.Serializable

class SelectParam : FPEParam(), SelectInputProperties {
	override var type= "select"
	var value: String? = null
	var selectionList: List<SelectionListEntry> = emptyList()
	var settings: Settings = Settings()

	/**
	 * Exposes the same list the JSON filled, or an empty list when none was given.
	 */
	@get:JsonIgnore
	override val selectionList_: List<SelectionListEntry> get() {
		return selectionList
	}

	class Settings : Serializable {
		var readonly = false
		var required = false
	}

	/**
	 * No placeholder is offered.
	 */
	@get:JsonIgnore
	override val placeholder_: String? get() {
		return null
	}
}
