/*
 * Models a hidden param for JSON type hidden, with a value string and a settings value.
 */
package com.garratro.android.module.fpe.net.dto.item.param

import java.io.Serializable

class HiddenParam : FPEParam() {
	override var type = "hidden"
	var settings: Settings = Settings()
	var value: String? = null

	class Settings : Serializable {
		var value: String = ""
	}
}
