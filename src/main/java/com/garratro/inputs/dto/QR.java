/*
 * Plain holder for QR payment data: the amount, the payment source, a merchant id and a map of the
 * QR's key-value fields, all set by the constructor and kept in public fields.
 */
package com.garratro.inputs.dto;

import com.garratro.outputs.dto.item.parameters.IpsParameterObject;
import com.garratro.outputs.dto.item.parameters.NullableMoneyParameterObject;

import java.util.Map;

public class QR {

    public NullableMoneyParameterObject amount;
    public IpsParameterObject source;
    public String merchantId;
    /**
     * The map is stored as the reference passed in, so later changes by the caller show through.
     */
    public Map<String, String> qrData;

    public QR(NullableMoneyParameterObject amount, IpsParameterObject source, String merchantId, Map<String, String> qrData) {
        this.amount = amount;
        this.source = source;
        this.merchantId = merchantId;
        this.qrData = qrData;
    }
}
