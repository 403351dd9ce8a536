/*
 * Reads typed values from a string-to-string settings map and falls back to caller defaults when a
 * key is missing or cannot be parsed. Nested objects group fixed keys by feature and expose them
 * as static accessors. Each accessor goes through getInstance, which asks
 * Capabilities.getInstance().getSettings() for the current SystemSettings on every call instead of
 * keeping one, so accessors see whatever that returns at call time. The only state is the map
 * passed to the constructor.
 */
package ru.garvefen.mobilebanksdk.DI.capabilities

import kotlin.text.toIntOrNull
import ru.garvefen.mobilebanksdk.settings.ModuleProperties

class SystemSettings constructor(private val settings: Map<String, String>) {



    fun getString(key: String): String? = this.settings[key]
    /**
     * Matches "true" or "false" case-insensitively: "TRUE" gives true, while "yes", "1" or a
     * missing key gives defaultValue.
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        val value = settings[key]
        return when {
            value == null -> defaultValue
            value.toLowerCase() == "true" -> true
            value.toLowerCase() == "false" -> false
            else -> defaultValue
        }
    }
    /**
     * A missing key and text that does not parse as a decimal Int both yield defaultValue: "12"
     * gives 12, and "12a" gives the default.
     */
    fun getInt(key: String, defaultValue: Int): Int { val value = settings[key]; return if (value == null) defaultValue else value.toIntOrNull() ?: defaultValue }

    enum class PinChangePolicy(val policy: String) {
        NON_ACTIVE_CARDS("NON_ACTIVE_CARDS"),
        ACTIVE_CARDS("ACTIVE_CARDS"),
        ANY_CARDS("ANY_CARDS"),
        FORBIDDEN("FORBIDDEN")
    }

    object Menu {
        @JvmStatic
        fun productPageLink(): String? = getInstance().getString("service.page.menu.productLink")
        @JvmStatic
        fun faqPageLink(): String? = getInstance().getString("service.page.menu.faqLink")
        @JvmStatic
        fun isRemoveRecentEnabled(): Boolean = getInstance().getBoolean("service.op.recent.mobile.remove.enabled", false)
        @JvmStatic
        fun isChatEnabled(): Boolean = getInstance().getBoolean("service.chats.mobile.enable", false)
    }

    object Pfm {
        /**
         * Gives 30 when the key is absent or not an integer.
         */
        @JvmStatic
        fun filterDateRange(): Int = getInstance().getInt("service.setting.pfm.date.range", 30)
        @JvmStatic
        fun displayPercent(): Boolean = getInstance().getBoolean("service.setting.pfm.display.percent", true)
    }

    object Security {
        /**
         * Enabled only when both the module property and the server setting allow it; a missing
         * key defaults to true, so ModuleProperties alone decides.
         */
        @JvmStatic
        fun is3DSEnabled(): Boolean =
            ModuleProperties.is3DSEnabled() && getInstance().getBoolean("service.security.3ds.enabled", true)
        @JvmStatic
        fun salt(): String? = getInstance().getString("client.authc.salt")
    }

    object Invitations {
        @JvmStatic
        fun invitationsMaxCount(): Int = getInstance().getInt("service.invitations.max.count", 5)
    }

    object Searching {
        @JvmStatic
        fun dateRangeLimit(): Int = getInstance().getInt("service.searching.dateRange.limitDays", 0)
    }

    object ResetPassword {
        @JvmStatic
        fun isResetDynamicEnabled(): Boolean =
            getInstance().getBoolean("client.authc.password.reset.dynamic.enabled", false)
    }

    object SmsService {
        @JvmStatic
        fun isSmsServiceDeleteEnabled(): Boolean = getInstance().getBoolean("card.sms.service.mobile.delete.enabled", true)
        @JvmStatic
        fun isSmsServiceSimpleMode(): Boolean = getInstance().getBoolean("card.sms.service.mobile.simple.mode", true)
        @JvmStatic
        fun isSmsServiceCanBeConfigured(): Boolean = getInstance().getBoolean("card.sms.service.mobile.can.be.configured", true)
        @JvmStatic
        fun isSmsServiceEditEnabled(): Boolean = getInstance().getBoolean("card.sms.service.mobile.edit.enabled", true)
    }

    object Card {
        @JvmStatic
        fun isPinCanBeChanged(): String? = getInstance().getString("service.card.pin.can.be.changed")
        @JvmStatic
        fun isPinCanBeGenerated(): Boolean = getInstance().getBoolean("service.card.pin.can.be.generated", true)
        /**
         * Without a usable value, the PIN length falls back to PIN_CODE_DEFAULT_LENGTH, which is
         * 4.
         */
        @JvmStatic
        fun cardPinLength(): Int = getInstance().getInt("service.card.pin.length", PIN_CODE_DEFAULT_LENGTH)
    }

    companion object {
        const val PIN_CODE_DEFAULT_LENGTH : Int = 4

        /**
         * Looks the settings up on every call, so no instance is held here.
         */
        fun getInstance(): SystemSettings {
            return Capabilities.getInstance().getSettings()
        }
    }
}
