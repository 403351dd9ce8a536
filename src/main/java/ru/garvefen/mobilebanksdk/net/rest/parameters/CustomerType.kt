/*
 * Customer categories written to JSON by their type string and read back from it. Both lookup
 * functions answer INDIVIDUAL for any input they do not recognise.
 */
package ru.garvefen.mobilebanksdk.net.rest.parameters

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

enum class CustomerType(var type:String) {

    INDIVIDUAL("INDIVIDUAL"),
    CORPORATE("CORPORATE"),
    MERCHANT("MERCHANT"),
    AGENT("AGENT"),
    SUB_AGENT("SUB_AGENT");

    @JsonValue
    override fun toString(): String {
        return type
    }

    companion object {
        /**
         * Exact, case-sensitive match on toString: "MERCHANT" gives MERCHANT, while "merchant"
         * gives INDIVIDUAL.
         */
        @JsonCreator
        fun fromString(value: String): CustomerType {
            for (type in values()) {
                if (type.toString() == value) return type
            }
            return INDIVIDUAL
        }

        @JvmStatic
        fun createFromString(value: String?): CustomerType {
            // Matches constant names, and falls back to INDIVIDUAL for unknown names.
            return if (value == null) CustomerType.INDIVIDUAL
            else values().firstOrNull { it.name == value } ?: CustomerType.INDIVIDUAL
        }
    }
}
