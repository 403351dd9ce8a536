/*
 * Models a phone input param for JSON type phone, whose settings feed the string input's mask and
 * max length.
 */
package com.garratro.android.module.fpe.net.dto.item.param

import com.garratro.inputs.views.entity.StringInputProperties
import com.fasterxml.jackson.annotation.JsonIgnore
import java.io.Serializable

class PhoneParam : FPEParam(), StringInputProperties {
	override var type = "phone"
	var settings: Settings = Settings()
	var value: String? = null

	class Settings : Serializable {
		var defaultValue: String? = null
		var internalMask: String? = null
		var maxLength = 0
		var minLength = 0
		var pattern: String? = null
		var readonly = false
		var required = false
	}

	/**
	 * The mask comes from settings.pattern, not from internalMask.
	 */
	@get:JsonIgnore
	override val mask_: String? get() {
		return settings.pattern
	}

	/**
	 * Gives 0 when the JSON has no maxLength.
	 */
	@get:JsonIgnore
	override val maxLength_: Int get() {
		return settings.maxLength
	}

	@get:JsonIgnore
	override val placeholder_: String? get() {
		return null
	}

	/**
	 * Replaces the base null stereotype with phone.
	 */
	@get:JsonIgnore
	override val stereotype_: String get() {
		return "phone"
	}
}
