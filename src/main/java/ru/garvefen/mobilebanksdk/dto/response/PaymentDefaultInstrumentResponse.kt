package ru.garvefen.mobilebanksdk.dto.response

import com.garratro.android.pdk.presenter.dto.MainResponse
import com.garratro.inputs.dto.OperationSourceType

/**
 * Дефолтный источник списания.
 */
class PaymentDefaultInstrumentResponse(

	/**
	 * Тип инструмента списания.
	 */
	val type: OperationSourceType?,

	/**
	 * Идентификатор счета, карты, R2R контракта.
	 */
	val id: String?

) : MainResponse()
