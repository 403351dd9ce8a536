/*
 * Models an email input param for JSON type email, holding a value string and read-only and
 * required flags.
 */
package com.garratro.android.module.fpe.net.dto.item.param

import com.garratro.inputs.views.entity.StringInputProperties
import com.fasterxml.jackson.annotation.JsonIgnore
import java.io.Serializable

class EmailParam : FPEParam(), StringInputProperties {
	override var type = "email"
	var settings: Settings = Settings()
	var value: String? = null

	class Settings : Serializable {
		var readonly = false
		var required = false
	}

	/**
	 * These three getters give the string input no mask, no placeholder and a max length of 0, and
	 * JsonIgnore keeps them out of JSON.
	 */
	@get:JsonIgnore
	override val mask_: String? get() {
		return null
	}

	@get:JsonIgnore
	override val maxLength_: Int get() {
		return 0
	}

	@get:JsonIgnore
	override val placeholder_: String? get() {
		return null
	}
}
