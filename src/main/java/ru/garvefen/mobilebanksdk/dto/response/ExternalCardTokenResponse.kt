package ru.garvefen.mobilebanksdk.dto.response

import com.garratro.android.pdk.presenter.dto.MainResponse

/**
 * Ответ с информацией об операции после формирования уникального идентификатора карты.
 */
class ExternalCardTokenResponse : MainResponse() {
	/**
	 * Идентификатор токена.
	 */
	var tokenId = ""

	/**
	 * Признак использования карточного токена.
	 */
	var allowTokenProvider = false

	/**
	 * Ошибка токена.
	 */
	var tokenError: String? = null

	/**
	 * Детали операции.
	 */
	var details: String? = null
	/**
	 * Stays null unless set, while tokenId and allowTokenProvider always start with non-null
	 * defaults.
	 */
	var externalClientId: String? = null
}
