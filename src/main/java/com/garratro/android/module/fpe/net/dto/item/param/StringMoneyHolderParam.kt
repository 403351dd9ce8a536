/*
 * Describes a target money-holder field entered as plain text, and exposes string-input properties
 * drawn from its settings.
 */
package com.garratro.android.module.fpe.net.dto.item.param

import com.garratro.android.module.fpe.net.dto.item.HasAccounts
import com.garratro.android.module.fpe.net.dto.item.HasCards
import com.garratro.inputs.views.entity.StringInputProperties
import com.fasterxml.jackson.annotation.JsonIgnore

class StringMoneyHolderParam : FPEParam(), StringInputProperties {
    override var type = "target_storage"
    var value: String? = null
    var settings: Settings = Settings()

    /**
     * Length and mask come from the settings inherited from StringParam.Settings; the placeholder
     * below is always null.
     */
    @get:JsonIgnore
    override val maxLength_: Int
        get() {
            return settings.maxLength
        }

    @get:JsonIgnore
    override val mask_: String?
        get() {
            return settings.pattern
        }

    @get:JsonIgnore
    override val placeholder_: String?
        get() {
            return null
        }

    /**
     * Extends the string settings with the money-holder keys, here holding single enum values.
     */
    class Settings : StringParam.Settings() {
        var idKey: String = ""
        var typeKey: String = ""
        var hasAccounts: HasAccounts=HasAccounts.NONE
        var hasCards: HasCards = HasCards.NONE
        var hasPhoneNumber: Boolean = false
        var hasOtherAccount: Boolean = false
    }
}
