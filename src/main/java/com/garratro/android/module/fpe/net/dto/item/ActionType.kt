/*
 * Maps an action's wire string to an enum constant for Jackson. toInt supplies the written value,
 * and fromInt reads it back.
 */
package com.garratro.android.module.fpe.net.dto.item

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue
import java.io.Serializable

enum class ActionType(private val action: String): Serializable {
    LINKED_ACCOUNT("LINKED_ACCOUNT"),
    UNKNOWN("");

    @JsonValue
    fun toInt(): String {
        return action
    }

    companion object {
        @JsonCreator @JvmStatic
        fun fromInt(value: String): ActionType {
            for (field in values()) {
                if (field.toInt() == value) {
                    return field
                }
            }
            return UNKNOWN
        }
    }
}
