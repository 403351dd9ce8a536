/*
 * Models a month-year input param for JSON type monthyear, shaped like the date-time param.
 */
package com.garratro.android.module.fpe.net.dto.item.param

import com.garratro.inputs.views.entity.DateInputProperties
import com.fasterxml.jackson.annotation.JsonIgnore
import java.io.Serializable

class MonthYearParam : FPEParam(), DateInputProperties {
	override var type= "monthyear"
	var settings: Settings = Settings()
	var value: String? = null

	class Settings : Serializable {
		var defaultValue: String? = null
		var readonly = false
		var required = false

		var pattern: String = ""
	}

	/**
	 * Passes the settings pattern, which is empty by default, to the date input. This getter is
	 * left out of JSON.
	 */
	@get:JsonIgnore
	override val androidVersionDependsPattern: String? get() {
		return settings.pattern
	}
}
