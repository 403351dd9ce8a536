package com.garratro.android.module.fpe.net.dto.item.param

import com.fasterxml.jackson.annotation.JsonIgnore
import com.garratro.inputs.views.entity.StringInputProperties
import java.io.Serializable

/**
 * Single-line string input. Its checks come from settings: a length range, an input mask with x
 * for a digit (internalMask) and a regular expression (pattern).
 */
open class StringParam : FPEParam(), StringInputProperties {
    override var type = "string"
    var value: String? = null
    var settings: Settings = Settings()

    @get:JsonIgnore
    override val maxLength_: Int
        get() {
            return settings.maxLength
        }

    @get:JsonIgnore
    override val mask_: String?
        get() {
            return settings.internalMask
        }

    @get:JsonIgnore
    override val placeholder_: String?
        get() {
            return null
        }

    open class Settings : Serializable {
        var defaultValue: String? = null
        var internalMask: String? = null
        var maxLength = 0
        var minLength = 0
        var pattern: String? = null
        var readonly = false
        var required = false
    }
}
