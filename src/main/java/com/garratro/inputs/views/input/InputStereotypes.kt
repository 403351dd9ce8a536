/*
 * Holds the stereotype strings that are compared by exact, case-sensitive equality with a
 * descriptor's stereotype, grouped by input kind. InputFactory checks the string constants when
 * building string fields, the hidden ones in getValueForHidden and CARD_EXPIRY_DATE for dates.
 */
package com.garratro.inputs.views.input

class InputStereotypes {
    object Strings {
        const val LOGIN = "login"
        const val OTP = "otp"
        const val NEW_PASSWORD = "newPassword"
        const val MAIL = "mail"
        const val NUMBER = "number"
        const val PHONE = "phone"
        const val SECODE = "secode"
        const val CARD_NUMBER = "cardNumber"
        const val MONTH_NUMBER = "monthNumber"
        const val DEVICE_NAME = "deviceName"
        const val ALPHANUM = "alphanum"
        const val YEAR_NUMBER = "yearNumber"
        const val CAPITAL_LETTERS = "capitalLetters"
        /**
         * OTP, MAIL and CONTRACT_NUMBER have no branch of their own in InputFactory, so they get
         * only the default length validator.
         */
        const val CONTRACT_NUMBER = "contractNumber"
    }

    object Hidden {
        const val DEVICE_ID = "deviceId"
        const val DEVICE_PUBLIC_KEY = "devicePublicKey"
        const val DEVICE_PUBLIC_KEY_ALGORITHM = "devicePublicKeyAlgorithm"
    }

    object Select {
        const val BUTTON = "buttons"
    }

    object Resource {
        const val IMAGE = "image"
    }

    object DateTime {
        const val CARD_EXPIRY_DATE = "cardExpiryDate"
    }

    object Boolean {
        const val AGREEMENT_URL = "confirmation"
        const val PUSH_NOTIFICATIONS = "service.push.setting.notification.enabled"
    }
}
