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
	 * The mask comes from settings.pattern, and the max length from settings.maxLength, which is 0
	 * when absent.
	 */
	@JsonIgnore
	override fun getMask_(): String? {
		return settings.pattern
	}

	@JsonIgnore
	override fun getMaxLength_(): Int {
		return settings.maxLength
	}

	@JsonIgnore
	override fun getPlaceholder_(): String? {
		return null
	}

	/**
	 * Replaces the base null stereotype with the fixed string "phone".
	 */
	@JsonIgnore
	override fun getStereotype_(): String {
		return "phone"
	}
}
