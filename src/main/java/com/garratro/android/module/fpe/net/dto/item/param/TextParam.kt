/*
 * Describes a free-text form field, exposing its settings.maxLength to the string input with no
 * mask or placeholder.
 */
package com.garratro.android.module.fpe.net.dto.item.param

import com.garratro.inputs.views.entity.StringInputProperties
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

class TextParam     : FPEParam(),
    StringInputProperties {
    override var type = "text"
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
            return null
        }

    @get:JsonIgnore
    override val placeholder_: String?
        get() {
            return null
        }

    class Settings : Serializable {
        var required: Boolean = false
        var readonly: Boolean = false

        /**
         * Reads the lowercase maxlength JSON key; when the key is absent, maxLength_ reports the
         * default of 0.
         */
        @JsonProperty("maxlength")
        var maxLength: Int = 0
        /**
         * Nullable, so an absent value stays distinct from false.
         */
        var autoResize: Boolean? = null
        var rows: Int = 0
        var cols: Int = 0
    }
}
