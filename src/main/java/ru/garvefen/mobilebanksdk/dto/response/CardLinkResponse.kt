/*
 * Response from linking a card, holding the operation and card identifiers, both null until set.
 */
package ru.garvefen.mobilebanksdk.dto.response

import com.garratro.android.pdk.presenter.dto.MainResponse

open class CardLinkResponse : MainResponse() {
	/**
	 * Идентификатор операции.
	 */
	var recentOpId: String? = null

	/**
	 * Идентификатор карты.
	 */
	var cardIdentifier: String? = null
}
