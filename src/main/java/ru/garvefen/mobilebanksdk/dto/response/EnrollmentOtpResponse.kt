package ru.garvefen.mobilebanksdk.dto.response

import com.garratro.android.pdk.presenter.dto.MainResponse
import com.garratro.inputs.dto.input.Input

/**
 * Answer to a repeated one-time password request. inputs may carry a new hidden int_otpId.
 */
class EnrollmentOtpResponse : MainResponse() {
    var inputs: List<Input>? = null
}
