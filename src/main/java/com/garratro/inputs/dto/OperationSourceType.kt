/*
 * Maps numeric source codes to source kinds for JSON. toInt writes a value as its code, fromInt
 * and Deserializer turn a code back into a value, and toSelectorType converts it to a storage
 * selector kind. Because LINKED_ACCOUNT shares code 2, it is written as 2 and read back as
 * ACCOUNT.
 */
package com.garratro.inputs.dto

import com.fasterxml.jackson.annotation.JsonValue
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import java.io.IOException
import java.io.Serializable

@Suppress("MagicNumber")
enum class OperationSourceType(val code: Int) : Serializable {
    NOT_SPECIFIED(0),

    CARD(1),

    ACCOUNT(2),

    PHONE(3),

    WALLET_ID(4),
    WALLET_NUMBER(5),

    LINKED_ACCOUNT(2),  // тот же код, что у ACCOUNT; fromInt(2) возвращает ACCOUNT

    EXTERNAL_CARD(11),
    LINKED_EXTERNAL_CARD(12);

    /**
     * EXTERNAL_CARD collapses to CARD, while NOT_SPECIFIED and WALLET_NUMBER yield null.
     */
    fun toSelectorType(): StorageSelectorTypes? {
        return when (this) {
            WALLET_ID -> StorageSelectorTypes.WALLET
            CARD -> StorageSelectorTypes.CARD
            ACCOUNT -> StorageSelectorTypes.ACCOUNT
            LINKED_ACCOUNT -> StorageSelectorTypes.LINKED_ACCOUNT
            LINKED_EXTERNAL_CARD -> StorageSelectorTypes.LINKED_EXTERNAL_CARD
            EXTERNAL_CARD -> StorageSelectorTypes.CARD
            PHONE -> StorageSelectorTypes.PHONE
            else -> null
        }
    }

    @JsonValue
    fun toInt(): Int {
        return code
    }

    companion object {

        fun fromInt(code: Int): OperationSourceType? {
            if (code == ACCOUNT.code) {
                return ACCOUNT
            }
            // Scans in declaration order, so the first constant with a matching code wins. Codes
            // such as 6 or 13 return null.
            for (type in values()) {
                if (type.code == code) {
                    return type
                }
            }
            return null
        }
    }

    class Deserializer : JsonDeserializer<OperationSourceType?>() {
        @Throws(IOException::class)
        override fun deserialize(
            p: JsonParser,
            ctxt: DeserializationContext
        ): OperationSourceType? {
            // Jackson's getValueAsInt gives 0 for values it cannot convert, and 0 maps to
            // NOT_SPECIFIED.
            return fromInt(p.valueAsInt)
        }
    }

}
