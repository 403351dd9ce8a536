/*
 * Copies entries from a scanned QrData's converted map into typed, nullable properties at
 * construction. Numbers are parsed leniently, so missing or malformed entries become null. A
 * numeric currency code is replaced by its symbolic code when Capabilities lists it as supported.
 */
package com.garratro.inputs.dto

import com.garvefen.sdk.module.barcode.qr.PaymentSystem
import com.garvefen.sdk.module.barcode.qr.QrData
import java.io.Serializable
import java.math.BigDecimal
import ru.garvefen.mobilebanksdk.DI.capabilities.Capabilities

class QrParsedData(val qrDate: QrData) : Serializable {
    var merchantCategoryCode: Int?  = null
    var crc: String? = null
    var city: String? = null
    var formatIndicator: Int? = null
    var tipIndicator: Int? = null
    var merchantName: String? = null
    var currencyCode: String? = null
    var amount: BigDecimal? = null
    var merchantId: String? = null
    var paymentSystem: PaymentSystem? = null
    var countryCode: String? = null

    init {
        val map = this.qrDate.getMapConverted()
        var s = map["TRANSACTION_AMOUNT"] as String?
        if ((s?.length ?: 0) > 0) {
            this.amount = s?.toBigDecimalOrNull()
        }
        s = map["MERCHANT_CATEGORY_CODE"] as String?
        this.merchantCategoryCode = s?.toIntOrNull()
        this.crc = map["CRC"] as String?
        this.city = map["CITY_NAME"] as String?
        s = map["PAYLOAD_FORMAT_INDICATOR"] as String?
        this.formatIndicator = s?.toIntOrNull()
        s = map["CURRENCY_CODE"] as String?
        this.currencyCode = s
        // Example: "123" is matched against the numCode of each supported currency. A match
        // replaces it with that entry's symCode, no match keeps "123", and a missing or
        // non-numeric code becomes "XXX".
        val mI: Int? = s?.toIntOrNull()
        if (mI != null) {
            for (item in Capabilities.getInstance().supportedCurrencies ) {
                val code: Int = item.numCode
                if (mI == null || code != mI) {
                    continue
                }
                this.currencyCode = item.symCode
                break
            }
        } else {
            this.currencyCode = "XXX"
        }
        s = map["TIP_AND_CONVENIENCE_INDICATOR"] as String?
        this.tipIndicator = s?.toIntOrNull()
        this.merchantName = map["MERCHANT_NAME"] as String?
        this.merchantId = map["MERCHANT_ID"] as String?
        this.paymentSystem = map["PAYMENT_SYSTEM"] as PaymentSystem?
        this.countryCode = map["COUNTRY_CODE"] as String?
    }

    override fun toString(): String {
        return "amount $amount" +
                "merchantId $merchantId" +
                "currencyCode $currencyCode"
    }

}
