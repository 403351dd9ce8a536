/*
 * Presenter for a QR input. It takes its id, error message and hint URL from the QrInput, reads
 * the scanned QrParsedData from the view, and exposes it either as a QR object or as a string
 * keyed by the input id. Typed and preset string values are ignored, because the value only comes
 * from a scan.
 */
package com.garratro.inputs.views.input.qr

import androidx.collection.ArrayMap
import com.garratro.inputs.dto.QR
import com.garratro.inputs.dto.QrParsedData
import com.garratro.inputs.dto.input.QrInput
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.CommonInputPresenter
import com.garratro.inputs.views.input.InputContract
import com.garratro.outputs.dto.item.parameters.IpsParameterObject
import com.garratro.outputs.dto.item.parameters.NullableMoneyParameterObject

internal class QrInputPresenter(input: QrInput) :
    CommonInputPresenter<InputContract.View<QrParsedData>, QrParsedData, Validator<in QrParsedData>>(
            input.id, input.errorMessage, input.hintUrl
    ) {

    override fun setValue(value: String) = apply {
        // Do nothing
    }

    /**
     * Returns an empty map until a scan has produced data. After that it returns one entry under
     * the input id.
     */
    override fun getPlainValues(): Map<String, Any> {
        val values = ArrayMap<String, Any>()
        parameterView.getValue()?.let { qrData ->
            values[id] = QR(
                // "XXX" and "999" mean no currency is set
                if (qrData.currencyCode != null && qrData.currencyCode != "XXX" && qrData.currencyCode != "999") {
                    NullableMoneyParameterObject(
                        qrData.amount,
                        qrData.currencyCode
                    )
                } else null,
                IpsParameterObject(qrData.paymentSystem),
                qrData.merchantId.toString(),
                qrData.qrDate.getMapAsIs()
            )
        }
        return values
    }

    /**
     * The string form comes from QrParsedData.toString(). With no scan, an empty map is returned.
     */
    override fun getValues(): Map<String, String> = parameterView.getValue()?.run {
        mutableMapOf(id to this.toString())
    } ?: LinkedHashMap()

    /**
     * Validators are added to the inherited list, and returning this lets accept calls be chained.
     */
    override fun accept(validator: Validator<in QrParsedData>): QrInputPresenter = apply {
        validators.add(validator)
    }

    override fun pickPresetValues(presetValues: Map<String, String>) = Unit
}
