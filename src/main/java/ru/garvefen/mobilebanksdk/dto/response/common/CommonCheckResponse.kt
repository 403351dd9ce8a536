/*
 * Result of a check step: transaction reference, fee, currency, output details, planned date and
 * OTP fields, with the need for confirmation derived from confirmReq.
 */
package ru.garvefen.mobilebanksdk.dto.response.common

import com.garratro.android.pdk.presenter.dto.MainResponse
import com.garratro.outputs.dto.item.Output
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor
import java.io.Serializable
import java.math.BigDecimal

/**
 * Jackson skips unknown JSON fields instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
open class CommonCheckResponse : MainResponse(), Serializable {

	companion object {
		protected const val serialVersionUID = -6469451966052041536L
	}

	var transRef: String? = null
	/**
	 * Never null; starts at zero, so a response without a fee reads as 0.
	 */
	var fee: BigDecimal = BigDecimal(0)
	var currency: String? = null
	var confirmReq: ConfirmRequestDescriptor? = null
	var details: List<Output>? = null
	var planDate: String? = null
	var otpreq = 0
	var otpref: String? = null

	val isConfirmationRequired: Boolean
		get() = confirmReq != null

	override fun toString(): String {
		return "CommonCheckResponse(transRef=$transRef, fee=$fee, currency=$currency, confirmReq=$confirmReq, details=$details, planDate=$planDate, otpreq=$otpreq, otpref=$otpref)"
	}
}
