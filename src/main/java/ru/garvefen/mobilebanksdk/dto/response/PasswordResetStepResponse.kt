/*
 * Response to a password reset step carrying one DynamicStep, null by default, and
 * Java-serializable.
 */
package ru.garvefen.mobilebanksdk.dto.response

import com.garratro.android.pdk.presenter.dto.MainResponse
import ru.garvefen.mobilebanksdk.dto.item.DynamicStep
import java.io.Serializable

class PasswordResetStepResponse : MainResponse(), Serializable {
    var step: DynamicStep? = null
}
