/*
 * Holds a confirmation code with its numeric type and produces the value to send. The value is
 * computed on every read, so a wrapped value uses the login and salt stored at that moment.
 */
package ru.garvefen.mobilebanksdk.ui.views.confirmation

import com.garratro.inputs.helpers.EncryptHelper
import ru.garvefen.mobilebanksdk.DI.capabilities.SystemSettings
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper

class ConfirmationHolder(
        private val confirmationType: Int,
        private val rawValue: String
) {
    // Types 0 and 4 are sent wrapped with the login and salt, the others as entered
    val processedValue: String get() {
        // Types 1 to 3 and any unknown type return rawValue unchanged.
        return when (confirmationType) {
            0 -> {
                rawValue.encrypt()
            }
            1, 2, 3 -> {
                rawValue
            }
            4 -> {
                rawValue.encrypt()
            }
            else -> rawValue
        }
    }

    private fun String.encrypt(): String {
        // Wraps the receiver using the login stored in SharedPreferencesHelper and the salt from
        // SystemSettings.Security.
        return EncryptHelper.getWrappedPassword(SharedPreferencesHelper.getLogin(), this, SystemSettings.Security.salt())
    }
}
