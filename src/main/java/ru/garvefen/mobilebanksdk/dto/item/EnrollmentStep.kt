/*
 * Describes one enrollment step read from JSON, ignoring unknown fields. Type maps wire strings to
 * step kinds. Stereotype, login and inputs have private setters, so outside code can only read
 * them.
 */
package ru.garvefen.mobilebanksdk.dto.item

import com.garratro.inputs.dto.input.Input
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import java.io.Serializable

@JsonIgnoreProperties (ignoreUnknown = true)
class EnrollmentStep : Serializable {
    companion object {
        /**
         * Known stereotype strings that the stereotype field can be compared against.
         */
        val STEREOTYPE_IDENTIFICATION = "identification"
        val STEREOTYPE_CONFIRMATION = "confirmation"
        val STEREOTYPE_REGISTRATION = "registration"
        val STEREOTYPE_VERIFICATION = "verification"
        val STEREOTYPE_ENROLL_VU = "vu_selfie"
    }

    enum class Type(val value: String) {
        FINISH("finish"),
        DATA_CAPTURE("dataCapture");

        /**
         * Returns the wire value, so the enum prints as its JSON string.
         */
        override fun toString(): String {
            return value
        }

        companion object {
            @JvmStatic
            @JsonCreator
            fun fromString(stringValue: String): Type {
                for (type in Type.values()) {
                    if (type.value == stringValue) {
                        return type
                    }
                }
                return DATA_CAPTURE
            }
        }
    }

    val type : Type = Type.DATA_CAPTURE

    var stereotype : String? = null
        private set

    var loginToStore : String? = null
        private set

    var inputs : List<Input>? = null
        private set
}
