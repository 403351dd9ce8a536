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
	 * Email input gets no mask and no placeholder from these getters, and 0 as its max length.
	 */
	@JsonIgnore
	override fun getMask_(): String? {
		return null
	}

	@JsonIgnore
	override fun getMaxLength_(): Int {
		return 0
	}

	@JsonIgnore
	override fun getPlaceholder_(): String? {
		return null
	}
}
