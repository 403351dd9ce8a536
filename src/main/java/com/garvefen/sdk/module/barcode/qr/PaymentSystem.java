/*
 * Card schemes that QrCodeParser derives from merchant account tags and stores under
 * PAYMENT_SYSTEM.
 */
package com.garvefen.sdk.module.barcode.qr;

public enum PaymentSystem {
    Visa, MasterCard, Discover, Amex, JCB, UnionPay, UsOnUs
}
