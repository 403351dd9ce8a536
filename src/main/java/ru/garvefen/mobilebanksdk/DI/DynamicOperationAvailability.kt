/*
 * Immutable holder of four operation availability flags, each defaulting to false.
 */
package ru.garvefen.mobilebanksdk.DI

class DynamicOperationAvailability (val isPaymentsAvailable : Boolean = false, val isTransferAvailable : Boolean = false,
                                    val isRepaymentAvailable : Boolean = false, val isConversionAvailable : Boolean = false)
