package com.garratro.outputs.dto.item.parameters

import com.garvefen.sdk.module.barcode.qr.PaymentSystem
import java.io.Serializable

/**
 * The instant-payment source of a QR payment: the payment system its merchant account names.
 */
class IpsParameterObject(var paymentSystem: PaymentSystem?) : Serializable
