/*
 * Holds one currency's buy, sell and operation rates against a base currency, ignoring unknown
 * JSON fields.
 */
package ru.garvefen.mobilebanksdk.dto.item

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import java.io.Serializable
import java.math.BigDecimal

@JsonIgnoreProperties(ignoreUnknown = true)
class ExchangeRate(var targetCurrency: String?, var buy: BigDecimal?, var sell: BigDecimal?, var name: String?, var scale: Int, var operationRate: BigDecimal?, var baseCurrency: String?, var order: Int, var base: BigDecimal?) : Serializable {

    companion object {
        /**
         * Builds an identity rate for a currency against itself. Buy, sell, operation rate and
         * base are all 1, the scale is currency.decimal, and the order is 0.
         */
        fun getEqualRate(currency: CurrencyRecord): ExchangeRate {
            return ExchangeRate(
                currency.symCode,
                BigDecimal.ONE,
                BigDecimal.ONE,
                currency.name,
                currency.decimal,
                BigDecimal.ONE,
                currency.symCode,
                0,
                BigDecimal.ONE)
        }
    }
}
