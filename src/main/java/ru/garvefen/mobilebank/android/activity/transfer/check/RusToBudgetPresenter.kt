package ru.garvefen.mobilebank.android.activity.transfer.check

private const val PARAM_RECIPIENT = "param_recipient"
private const val PARAM_TAX_DATE = "param_taxDate"
private const val PARAM_PAYER_DOCUMENT_TYPE = "param_payerDocumentType"
private const val PARAM_PAYER_DOCUMENT_NUMBER = "param_payerDocumentNumber"
private const val PARAM_TAX_PERIOD_TYPE = "param_taxPeriodType"
private const val PARAM_TAX_PERIOD_NUMBER = "param_taxPeriodNumber"
private const val PARAM_TAX_PERIOD_YEAR = "param_taxPeriodYear"
private const val PARAM_UIN = "UIN"
/**
 * Request parameter names, with constants named by payment-order field numbers.
 */
private const val PAYMENT_ORDER_FIELD_101 = "TaxStatus"
private const val PAYMENT_ORDER_FIELD_106 = "Reason"
private const val PAYMENT_ORDER_FIELD_107 = "TaxPeriod"
private const val PAYMENT_ORDER_FIELD_108 = "TaxNumber"
private const val PAYMENT_ORDER_FIELD_109 = "TaxDate"
/**
 * These code sets are matched exactly, so entered values must use the same Cyrillic letters.
 */
private val PERIODICAL_TAX_REASON_CODES = setOf("ТП", "ЗД", "БФ")
private val TAX_DATE_DESC = setOf("ТР", "РС", "ОТ", "РТ", "ПБ", "ПР", "ИН")
private val TAX_DOCUMENT_NUMBER_DESC = setOf("ТР", "РС", "ОТ", "РТ", "ПБ", "ПР", "АП", "АР", "ИН", "ТЛ")
private val TAX_DOCUMENT_DATE_DESC = setOf("ТП", "БФ", "ТР", "РС", "ОТ", "РТ", "ПБ", "ПР", "АП", "АР", "ИН", "ТЛ")
