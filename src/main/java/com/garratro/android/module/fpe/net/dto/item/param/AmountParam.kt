/*
 * Models a money input param, which Jackson picks when the JSON type is money. It holds an
 * optional amount with its currency, the currencies and entries offered, and settings for currency
 * sources and input mode.
 */
package com.garratro.android.module.fpe.net.dto.item.param

import com.garratro.inputs.dto.AmountSelectionListEntry
import java.io.Serializable
import java.math.BigDecimal

class AmountParam : FPEParam() {
	override var type = FPEParam.Type.MONEY
	var value: Amount? = null
	var settings: Settings = Settings()
	var selectedCurrencies: List<String> = emptyList()
	var selectionList: List<AmountSelectionListEntry> = emptyList()

	class Amount(
		var amount: BigDecimal,
		var currency: String
	) : Serializable

	enum class InputMode {
		INPUT, SELECT
	}

	class Settings : Serializable {
		var allowToUseBankCurrencies = false
		var allowToUseDefaultCurrency = false
		var allowToUseSourceCurrency = false
		var allowToUseSourceLinkedAccountCurrency = false
		var allowToUseTargetCurrency = false
		var allowToUseTargetLinkedAccountCurrency = false
		var defaultCurrency: String? = null
		var readonly = false
		var required = false
		var amountKey = ""
		var currencyKey = ""

		/**
		 * Starts as INPUT, and a settings object in JSON with no mode keeps that default.
		 */
		var mode: InputMode = InputMode.INPUT
	}
}
