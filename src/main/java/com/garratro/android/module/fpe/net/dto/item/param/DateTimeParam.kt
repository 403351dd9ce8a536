/*
 * Models a date-time input param, picked for JSON type datetime, with a value string and settings.
 */
package com.garratro.android.module.fpe.net.dto.item.param

import com.garratro.inputs.views.entity.DateInputProperties
import com.fasterxml.jackson.annotation.JsonIgnore
import java.io.Serializable

class DateTimeParam : FPEParam(), DateInputProperties {
	override var type = "datetime"
	var settings: Settings = Settings()
	var value: String? = null

	class Settings : Serializable {
		var defaultValue: String? = null
		var readonly = false
		var required = false

		var pattern: String = ""
	}

	/**
	 * Hands the settings pattern to the date input. The pattern is empty unless the JSON supplies
	 * one, and Jackson ignores this getter.
	 */
	@get:JsonIgnore
	override val androidVersionDependsPattern: String get() {
		return settings.pattern
	}
}
