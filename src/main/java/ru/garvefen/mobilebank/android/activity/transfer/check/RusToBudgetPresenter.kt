/*
 * Builds the check form for a ruble transfer to a budget recipient and converts between the form's
 * fields and the request's params. createParameters declares inputs by tag name, with a Target tab
 * group (TAX, CUSTOMS, OTHER) and nested select groups deciding which sub-inputs appear. getData
 * rewrites the base presenter's params: it moves the recipient to fullName, fixes several fields
 * to "0" and folds helper keys starting with param_ into TaxPeriod and TaxNumber, then removes
 * them. getPresetValues works the other way on stored presets, splitting the combined values back
 * into helper keys, so any format getData writes has to stay parseable there.
 */
package ru.garvefen.mobilebank.android.activity.transfer.check

import androidx.annotation.StringRes
import com.garratro.inputs.validators.LengthValidator
import com.garratro.inputs.validators.NotNullValidator
import com.garratro.inputs.views.transfer.ParameterInput
import ru.garvefen.mobilebank.android.R
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams
import ru.garvefen.mobilebanksdk.activity.common.command.CheckExecutionAdapter
import ru.garvefen.mobilebanksdk.activity.common.operation.check.OperationCheckContract
import ru.garvefen.mobilebanksdk.activity.common.operation.check.OperationCheckData
import ru.garvefen.mobilebanksdk.activity.common.operation.check.OperationCheckPresenterCreator
import ru.garvefen.mobilebanksdk.dto.TransferCheckContainer
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.CompanyINNValidator
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.CompanyKPPValidator
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.CustomCodeValidator
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.CustomKBKValidator
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.IndividualINNValidator
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.KBKValidator
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.OKTMOValidator
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.RusAccountValidator
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.TaxKBKValidator
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.UINValidator

private const val PARAM_RECIPIENT = "param_recipient"
private const val PARAM_TAX_DATE = "param_taxDate"
private const val PARAM_PAYER_DOCUMENT_TYPE = "param_payerDocumentType"
private const val PARAM_PAYER_DOCUMENT_NUMBER = "param_payerDocumentNumber"
private const val PARAM_TAX_PERIOD_TYPE = "param_taxPeriodType"
private const val PARAM_TAX_PERIOD_NUMBER = "param_taxPeriodNumber"
private const val PARAM_TAX_PERIOD_YEAR = "param_taxPeriodYear"
private const val PARAM_UIN = "UIN"
private const val PAYMENT_ORDER_FIELD_101 = "TaxStatus"
private const val PAYMENT_ORDER_FIELD_106 = "Reason"
private const val PAYMENT_ORDER_FIELD_107 = "TaxPeriod"
private const val PAYMENT_ORDER_FIELD_108 = "TaxNumber"
private const val PAYMENT_ORDER_FIELD_109 = "TaxDate"
/**
 * Reason codes whose tabs show the period picker built by createDatePeriodSelectorParameterInput.
 * For them getData writes TaxPeriod as type.number.year, and getPresetValues splits a 10-character
 * TaxPeriod back into three helper keys. The set has to list exactly the reason tabs that carry
 * the period picker (ТП, ЗД, БФ); a reason missing from it would have its chosen period replaced
 * by a date or "0".
 */
private val PERIODICAL_TAX_REASON_CODES = setOf("ТП", "ЗД", "БФ")
/**
 * Reason codes whose TaxPeriod is the single date entered under param_taxDate rather than a
 * period. These are exactly the TAX reason tabs built with createDateStringDateParameterInputs
 * (ТР, РС, ОТ, РТ, ПБ, ПР, ИН). A reason in neither this set nor the periodical one, such as АП,
 * АР, ТЛ or ЗТ, gets TaxPeriod "0". The two sets share no code, so the order in which
 * getPresetValues tests them makes no difference.
 */
private val TAX_DATE_DESC = setOf("ТР", "РС", "ОТ", "РТ", "ПБ", "ПР", "ИН")
/**
 * Reason codes for which getData keeps the entered TaxNumber. It covers every TAX reason tab that
 * has a TaxNumber input, in both the three-input and the two-input layouts; every other reason,
 * including ТП, ЗД, БФ and ЗТ, sends "0".
 */
private val TAX_DOCUMENT_NUMBER_DESC = setOf("ТР", "РС", "ОТ", "РТ", "ПБ", "ПР", "АП", "АР", "ИН", "ТЛ")
/**
 * Reason codes treated as carrying a document date: the document-number reasons plus ТП and БФ,
 * the two period tabs that also show a TaxDate date input.
 */
private val TAX_DOCUMENT_DATE_DESC = setOf("ТП", "БФ", "ТР", "РС", "ОТ", "РТ", "ПБ", "ПР", "АП", "АР", "ИН", "ТЛ")

/**
 * Presenter for the budget transfer check screen. It overrides only the form layout and the two
 * conversions between form fields and request params; view and the base versions of getData and
 * getPresetValues are inherited from TransferInRubOperationCheckPresenter. Instances are built
 * through the nested Creator.
 */
class RusToBudgetPresenter(data: OperationCheckData)
    : TransferInRubOperationCheckPresenter(data) {

    // Null when the operation has no template or its template is not a TransferTemplate;
    // getPresetValues then returns the inherited presets unchanged, so the recipient name is only
    // restored for transfer templates.
    private val template: TransferTemplate? = data.template as? TransferTemplate

    // Returns the form as a list of top-level inputs in display order, each nested tab carrying
    // its own inputs. Tag names double as the keys that getData and getPresetValues read and
    // write, so renaming a tag here means changing the same string literal in both methods.
    // Several tags (CBCcode, OKATOcode, UIN, Ground, Reason, TaxNumber, TaxDate, TaxPeriod) appear
    // under more than one tab and so share one key; getData reads Target, and for TAX the Reason
    // value, to decide how to treat them.
    override fun createParameters(): List<ParameterInput>{
        // The bank input is built before the list because the same instance is used twice: once as
        // a list entry guarded by NotNullValidator, and once inside RusAccountValidator for
        // ReceiverAccount. A second instance built for the validator would be an input that is not
        // in the form. Its three tags are ReceiverBankName, ReceiverBankBIC and
        // ReceiverBankAccount, each a separate key in the params.
        val bankInput = view.inputFactory
                .createBankBikParameterInput(
                        titleId = R.string.bank_recipient,
                        tagName = "ReceiverBankName",
                        tagBik = "ReceiverBankBIC",
                        tagCorAcc = "ReceiverBankAccount"
                )

        // Top-level order: recipient name (1 to 160 characters, moved to fullName by getData),
        // recipient INN and KPP checked with the company validators, the bank, the recipient
        // account, the Target group and the payer's own INN checked with IndividualINNValidator
        // plus an info dialog. Under TAX the Reason group holds fourteen tabs: ТП, ЗД and БФ show
        // the period picker, and ТП and БФ also show a TaxDate date. Seven tabs use three inputs,
        // АП, АР and ТЛ use two, and ЗТ shows none. Every Target tab ends with UIN, checked by
        // UINValidator, and Ground, 1 to 210 characters.
        return listOf(
                view.inputFactory
                        .createStringParameterInput(
                                titleId = R.string.recipient,
                                tagName = "param_recipient"
                        )
                        .accept(LengthValidator(1, 160)),

                view.inputFactory
                        .createStringParameterInput(
                                titleId = R.string.inn_recipient,
                                tagName = "ReceiverINN"
                        )
                        .accept(LengthValidator())
                        .accept(CompanyINNValidator()),

                view.inputFactory
                        .createStringParameterInput(
                                titleId = R.string.kpp_recipient,
                                tagName = "ReceiverKPP"
                        )
                        .accept(LengthValidator())
                        .accept(CompanyKPPValidator()),

                bankInput.accept(NotNullValidator()),

                view.inputFactory
                        .createStringParameterInput(
                                titleId = R.string.account_recipient,
                                tagName = "ReceiverAccount"
                        )
                        .accept(LengthValidator())
                        .accept(RusAccountValidator(bankInput)),

                view.inputFactory
                        .createTabGroupParameterInput(
                                titleId = R.string.payment_type,
                                tagName = "Target",
                                tabs = arrayOf(
                                        view.inputFactory
                                                .createTabParameterInput(
                                                        titleId = R.string.tax,
                                                        tagValue = "TAX",
                                                        inputs = arrayOf(
                                                                view.inputFactory
                                                                        .createStringParameterInput(
                                                                                titleId = R.string.kbk,
                                                                                tagName = "CBCcode"
                                                                        )
                                                                        .accept(LengthValidator())
                                                                        .accept(TaxKBKValidator()),

                                                                view.inputFactory
                                                                        .createStringParameterInput(
                                                                                titleId = R.string.oktmo,
                                                                                tagName = "OKATOcode"
                                                                        )
                                                                        .accept(LengthValidator())
                                                                        .accept(OKTMOValidator()),

                                                                view.inputFactory
                                                                        .createSelectGroupParameterInput(
                                                                                titleId = R.string.payment_reason,
                                                                                tagName = "Reason",
                                                                                tabs = arrayOf(
                                                                                        view.inputFactory
                                                                                                .createTabParameterInput(
                                                                                                        titleId = R.string.tax_payment_reason_TP,
                                                                                                        tagValue = "ТП",
                                                                                                        inputs = arrayOf(
                                                                                                                createDatePeriodSelectorParameterInput(),
                                                                                                                view.inputFactory
                                                                                                                        .createDateParameterInput(
                                                                                                                                titleId = R.string.tax_declaration_date,
                                                                                                                                tagName = "TaxDate"
                                                                                                                        )
                                                                                                        )
                                                                                                ),

                                                                                        view.inputFactory
                                                                                                .createTabParameterInput(
                                                                                                        titleId = R.string.tax_payment_reason_ZD,
                                                                                                        tagValue = "ЗД",
                                                                                                        inputs = arrayOf(
                                                                                                                createDatePeriodSelectorParameterInput()
                                                                                                        )
                                                                                                ),

                                                                                        view.inputFactory
                                                                                                .createTabParameterInput(
                                                                                                        titleId = R.string.tax_payment_reason_BF,
                                                                                                        tagValue = "БФ",
                                                                                                        inputs = arrayOf(
                                                                                                                createDatePeriodSelectorParameterInput(),
                                                                                                                view.inputFactory
                                                                                                                        .createDateParameterInput(
                                                                                                                                titleId = R.string.tax_declaration_date,
                                                                                                                                tagName = "TaxDate"
                                                                                                                        )
                                                                                                        )
                                                                                                ),

                                                                                        view.inputFactory
                                                                                                .createTabParameterInput(
                                                                                                        titleId = R.string.tax_payment_reason_TR,
                                                                                                        tagValue = "ТР",
                                                                                                        inputs = createDateStringDateParameterInputs(
                                                                                                                date1TitleId = R.string.deadline_for_payment,
                                                                                                                textTitleId = R.string.number_claim_of_tax,
                                                                                                                date2TitleId = R.string.date_claim_of_tax
                                                                                                        )
                                                                                                ),

                                                                                        view.inputFactory
                                                                                                .createTabParameterInput(
                                                                                                        titleId = R.string.tax_payment_reason_RS,
                                                                                                        tagValue = "РС",
                                                                                                        inputs = createDateStringDateParameterInputs(
                                                                                                                date1TitleId = R.string.date_of_part_of_payment_tax,
                                                                                                                textTitleId = R.string.decision_number_of_installments,
                                                                                                                date2TitleId = R.string.date_of_decision_on_installments
                                                                                                        )
                                                                                                ),

                                                                                        view.inputFactory
                                                                                                .createTabParameterInput(
                                                                                                        titleId = R.string.tax_payment_reason_OT,
                                                                                                        tagValue = "ОТ",
                                                                                                        inputs = createDateStringDateParameterInputs(
                                                                                                                date1TitleId = R.string.completion_delay_date,
                                                                                                                textTitleId = R.string.decision_number_of_delay,
                                                                                                                date2TitleId = R.string.date_of_decision_on_delay
                                                                                                        )
                                                                                                ),

                                                                                        view.inputFactory
                                                                                                .createTabParameterInput(
                                                                                                        titleId = R.string.tax_payment_reason_RT,
                                                                                                        tagValue = "РТ",
                                                                                                        inputs = createDateStringDateParameterInputs(
                                                                                                                date1TitleId = R.string.date_of_part_of_payment_debt,
                                                                                                                textTitleId = R.string.decision_number_of_restructuring,
                                                                                                                date2TitleId = R.string.date_of_decision_on_restructurings
                                                                                                        )
                                                                                                ),

                                                                                        view.inputFactory
                                                                                                .createTabParameterInput(
                                                                                                        titleId = R.string.tax_payment_reason_PB,
                                                                                                        tagValue = "ПБ",
                                                                                                        inputs = createDateStringDateParameterInputs(
                                                                                                                date1TitleId = R.string.completion_procedure_date,
                                                                                                                textTitleId = R.string.case_number_to_tribunal,
                                                                                                                date2TitleId = R.string.date_of_decision_of_bankruptcy
                                                                                                        )
                                                                                                ),

                                                                                        view.inputFactory
                                                                                                .createTabParameterInput(
                                                                                                        titleId = R.string.tax_payment_reason_PR,
                                                                                                        tagValue = "ПР",
                                                                                                        inputs = createDateStringDateParameterInputs(
                                                                                                                date1TitleId = R.string.completion_suspension_of_foreclosure_date,
                                                                                                                textTitleId = R.string.decision_number_of_suspension_of_foreclosure,
                                                                                                                date2TitleId = R.string.date_of_decision_of_suspension_of_foreclosure
                                                                                                        )
                                                                                                ),

                                                                                        view.inputFactory
                                                                                                .createTabParameterInput(
                                                                                                        titleId = R.string.tax_payment_reason_AP,
                                                                                                        tagValue = "АП",
                                                                                                        inputs = createStringDateParameterInputs(
                                                                                                                textTitleId = R.string.number_of_decisions_on_attraction,
                                                                                                                date2TitleId = R.string.date_of_decisions_on_attraction
                                                                                                        )
                                                                                                ),

                                                                                        view.inputFactory
                                                                                                .createTabParameterInput(
                                                                                                        titleId = R.string.tax_payment_reason_AR,
                                                                                                        tagValue = "АР",
                                                                                                        inputs = createStringDateParameterInputs(
                                                                                                                textTitleId = R.string.number_of_execution_document,
                                                                                                                date2TitleId = R.string.date_of_execution_document
                                                                                                        )
                                                                                                ),

                                                                                        view.inputFactory
                                                                                                .createTabParameterInput(
                                                                                                        titleId = R.string.tax_payment_reason_IN,
                                                                                                        tagValue = "ИН",
                                                                                                        inputs = createDateStringDateParameterInputs(
                                                                                                                date1TitleId = R.string.date_of_payment_part_of_credit,
                                                                                                                textTitleId = R.string.number_of_decision_on_granting_tax_credit,
                                                                                                                date2TitleId = R.string.date_of_decision_on_granting_tax_credit
                                                                                                        )
                                                                                                ),

                                                                                        view.inputFactory
                                                                                                .createTabParameterInput(
                                                                                                        titleId = R.string.tax_payment_reason_TL,
                                                                                                        tagValue = "ТЛ",
                                                                                                        inputs = createStringDateParameterInputs(
                                                                                                                textTitleId = R.string.number_of_arbitration_court,
                                                                                                                date2TitleId = R.string.date_of_arbitration_court
                                                                                                        )
                                                                                                ),

                                                                                        view.inputFactory
                                                                                                .createTabParameterInput(
                                                                                                        titleId = R.string.tax_payment_reason_ZT,
                                                                                                        tagValue = "ЗТ"
                                                                                                )
                                                                                )
                                                                        ),

                                                                view.inputFactory
                                                                        .createStringParameterInput(
                                                                                titleId = R.string.uin,
                                                                                tagName = "UIN"
                                                                        )
                                                                        .accept(UINValidator()),

                                                                view.inputFactory
                                                                        .createStringParameterInput(
                                                                                titleId = R.string.purpose_of_transfer,
                                                                                tagName = "Ground"
                                                                        )
                                                                        .accept(LengthValidator(1, 210))
                                                        )
                                                ),

                                        view.inputFactory
                                                .createTabParameterInput(
                                                        titleId = R.string.customs,
                                                        tagValue = "CUSTOMS",
                                                        inputs = arrayOf(
                                                                view.inputFactory
                                                                        .createStringParameterInput(
                                                                                titleId = R.string.kbk,
                                                                                tagName = "CBCcode"
                                                                        )
                                                                        .accept(LengthValidator())
                                                                        .accept(CustomKBKValidator()),

                                                                view.inputFactory
                                                                        .createStringParameterInput(
                                                                                titleId = R.string.oktmo,
                                                                                tagName = "OKATOcode"
                                                                        )
                                                                        .accept(LengthValidator())
                                                                        .accept(OKTMOValidator()),

                                                                view.inputFactory
                                                                        .createStringParameterInput(
                                                                                titleId = R.string.customs_code,
                                                                                tagName = "TaxPeriod"
                                                                        )
                                                                        .accept(LengthValidator())
                                                                        .accept(CustomCodeValidator()),

                                                                view.inputFactory
                                                                        .createSelectGroupParameterInput(
                                                                                titleId = R.string.your_status,
                                                                                tagName = "TaxStatus",
                                                                                tabs = arrayOf(
                                                                                        view.inputFactory
                                                                                                .createTabParameterInput(
                                                                                                        titleId = R.string.customs_payment_statuses_16,
                                                                                                        tagValue = "16",
                                                                                                        inputs = arrayOf(
                                                                                                                view.inputFactory
                                                                                                                        .createSelectParameterInput(
                                                                                                                                titleId = R.string.identity_document,
                                                                                                                                tagName = "param_payerDocumentType",
                                                                                                                                arrayKeysId = R.array.array_other_payment_doc_types_keys,
                                                                                                                                arrayValuesId = R.array.array_other_payment_doc_types_values
                                                                                                                        )
                                                                                                                        .accept(LengthValidator()),

                                                                                                                view.inputFactory
                                                                                                                        .createStringParameterInput(
                                                                                                                                titleId = R.string.document_number,
                                                                                                                                tagName = "param_payerDocumentNumber"
                                                                                                                        )
                                                                                                                        .accept(LengthValidator(1, 210))
                                                                                                        )
                                                                                                ),

                                                                                        view.inputFactory
                                                                                                .createTabParameterInput(
                                                                                                        titleId = R.string.customs_payment_statuses_18,
                                                                                                        tagValue = "18",
                                                                                                        inputs = arrayOf(
                                                                                                                view.inputFactory
                                                                                                                        .createSelectGroupParameterInput(
                                                                                                                                titleId = R.string.payment_reason,
                                                                                                                                tagName = "Reason",
                                                                                                                                tabs = arrayOf(
                                                                                                                                        view.inputFactory
                                                                                                                                                .createTabParameterInput(
                                                                                                                                                        titleId = R.string.customs_payment_reason_DE,
                                                                                                                                                        tagValue = "ДЕ",
                                                                                                                                                        inputs = createStringDateParameterInputs(
                                                                                                                                                                textTitleId = R.string.customs_payment_reason_DE_number,
                                                                                                                                                                date2TitleId = R.string.customs_payment_reason_DE_date
                                                                                                                                                        )
                                                                                                                                                ),

                                                                                                                                        view.inputFactory
                                                                                                                                                .createTabParameterInput(
                                                                                                                                                        titleId = R.string.customs_payment_reason_PO,
                                                                                                                                                        tagValue = "ПО",
                                                                                                                                                        inputs = createStringDateParameterInputs(
                                                                                                                                                                textTitleId = R.string.customs_payment_reason_PO_number,
                                                                                                                                                                date2TitleId = R.string.customs_payment_reason_PO_date
                                                                                                                                                        )
                                                                                                                                                ),

                                                                                                                                        view.inputFactory
                                                                                                                                                .createTabParameterInput(
                                                                                                                                                        titleId = R.string.customs_payment_reason_KT,
                                                                                                                                                        tagValue = "КТ",
                                                                                                                                                        inputs = createStringDateParameterInputs(
                                                                                                                                                                textTitleId = R.string.customs_payment_reason_KT_number,
                                                                                                                                                                date2TitleId = R.string.customs_payment_reason_KT_date
                                                                                                                                                        )
                                                                                                                                                ),

                                                                                                                                        view.inputFactory
                                                                                                                                                .createTabParameterInput(
                                                                                                                                                        titleId = R.string.customs_payment_reason_ID,
                                                                                                                                                        tagValue = "ИД",
                                                                                                                                                        inputs = createStringDateParameterInputs(
                                                                                                                                                                textTitleId = R.string.customs_payment_reason_ID_number,
                                                                                                                                                                date2TitleId = R.string.customs_payment_reason_ID_date
                                                                                                                                                        )
                                                                                                                                                ),

                                                                                                                                        view.inputFactory
                                                                                                                                                .createTabParameterInput(
                                                                                                                                                        titleId = R.string.customs_payment_reason_IP,
                                                                                                                                                        tagValue = "ИП",
                                                                                                                                                        inputs = createStringDateParameterInputs(
                                                                                                                                                                textTitleId = R.string.customs_payment_reason_IP_number,
                                                                                                                                                                date2TitleId = R.string.customs_payment_reason_IP_date
                                                                                                                                                        )
                                                                                                                                                ),

                                                                                                                                        view.inputFactory
                                                                                                                                                .createTabParameterInput(
                                                                                                                                                        titleId = R.string.customs_payment_reason_TY,
                                                                                                                                                        tagValue = "ТУ",
                                                                                                                                                        inputs = createStringDateParameterInputs(
                                                                                                                                                                textTitleId = R.string.customs_payment_reason_TY_number,
                                                                                                                                                                date2TitleId = R.string.customs_payment_reason_TY_date
                                                                                                                                                        )
                                                                                                                                                ),

                                                                                                                                        view.inputFactory
                                                                                                                                                .createTabParameterInput(
                                                                                                                                                        titleId = R.string.customs_payment_reason_BD,
                                                                                                                                                        tagValue = "БД",
                                                                                                                                                        inputs = createStringDateParameterInputs(
                                                                                                                                                                textTitleId = R.string.customs_payment_reason_BD_number,
                                                                                                                                                                date2TitleId = R.string.customs_payment_reason_BD_date
                                                                                                                                                        )
                                                                                                                                                ),

                                                                                                                                        view.inputFactory
                                                                                                                                                .createTabParameterInput(
                                                                                                                                                        titleId = R.string.customs_payment_reason_IN,
                                                                                                                                                        tagValue = "ИН",
                                                                                                                                                        inputs = createStringDateParameterInputs(
                                                                                                                                                                textTitleId = R.string.customs_payment_reason_IN_number,
                                                                                                                                                                date2TitleId = R.string.customs_payment_reason_IN_date
                                                                                                                                                        )
                                                                                                                                                ),

                                                                                                                                        view.inputFactory
                                                                                                                                                .createTabParameterInput(
                                                                                                                                                        titleId = R.string.customs_payment_reason_KP,
                                                                                                                                                        tagValue = "КП",
                                                                                                                                                        inputs = createStringDateParameterInputs(
                                                                                                                                                                textTitleId = R.string.customs_payment_reason_KP_number,
                                                                                                                                                                date2TitleId = R.string.customs_payment_reason_KP_date
                                                                                                                                                        )
                                                                                                                                                ),

                                                                                                                                        view.inputFactory
                                                                                                                                                .createTabParameterInput(
                                                                                                                                                        titleId = R.string.customs_payment_reason_DK,
                                                                                                                                                        tagValue = "ДК",
                                                                                                                                                        inputs = createStringDateParameterInputs(
                                                                                                                                                                textTitleId = R.string.customs_payment_reason_DK_number,
                                                                                                                                                                date2TitleId = R.string.customs_payment_reason_DK_date
                                                                                                                                                        )
                                                                                                                                                ),

                                                                                                                                        view.inputFactory
                                                                                                                                                .createTabParameterInput(
                                                                                                                                                        titleId = R.string.customs_payment_reason_PK,
                                                                                                                                                        tagValue = "ПК",
                                                                                                                                                        inputs = createStringDateParameterInputs(
                                                                                                                                                                textTitleId = R.string.customs_payment_reason_PK_number,
                                                                                                                                                                date2TitleId = R.string.customs_payment_reason_PK_date
                                                                                                                                                        )
                                                                                                                                                ),

                                                                                                                                        view.inputFactory
                                                                                                                                                .createTabParameterInput(
                                                                                                                                                        titleId = R.string.customs_payment_reason_KK,
                                                                                                                                                        tagValue = "КК",
                                                                                                                                                        inputs = createStringDateParameterInputs(
                                                                                                                                                                textTitleId = R.string.customs_payment_reason_KK_number,
                                                                                                                                                                date2TitleId = R.string.customs_payment_reason_KK_date
                                                                                                                                                        )
                                                                                                                                                ),

                                                                                                                                        view.inputFactory
                                                                                                                                                .createTabParameterInput(
                                                                                                                                                        titleId = R.string.customs_payment_reason_TK,
                                                                                                                                                        tagValue = "ТК",
                                                                                                                                                        inputs = createStringDateParameterInputs(
                                                                                                                                                                textTitleId = R.string.customs_payment_reason_TK_number,
                                                                                                                                                                date2TitleId = R.string.customs_payment_reason_TK_date
                                                                                                                                                        )
                                                                                                                                                ),

                                                                                                                                        view.inputFactory
                                                                                                                                                .createTabParameterInput(
                                                                                                                                                        titleId = R.string.customs_payment_reason_00,
                                                                                                                                                        tagValue = "00"
                                                                                                                                                )
                                                                                                                                )
                                                                                                                        )
                                                                                                        )
                                                                                                )
                                                                                )
                                                                        ),

                                                                view.inputFactory
                                                                        .createStringParameterInput(
                                                                                titleId = R.string.uin,
                                                                                tagName = "UIN"
                                                                        )
                                                                        .accept(UINValidator()),

                                                                view.inputFactory
                                                                        .createStringParameterInput(
                                                                                titleId = R.string.purpose_of_transfer,
                                                                                tagName = "Ground"
                                                                        )
                                                                        .accept(LengthValidator(1, 210))
                                                        )
                                                ),

                                        view.inputFactory
                                                .createTabParameterInput(
                                                        titleId = R.string.other,
                                                        tagValue = "OTHER",
                                                        inputs = arrayOf(
                                                                view.inputFactory
                                                                        .createStringParameterInput(
                                                                                titleId = R.string.kbk,
                                                                                tagName = "CBCcode"
                                                                        )
                                                                        .accept(LengthValidator())
                                                                        .accept(KBKValidator()),

                                                                view.inputFactory
                                                                        .createStringParameterInput(
                                                                                titleId = R.string.oktmo,
                                                                                tagName = "OKATOcode"
                                                                        )
                                                                        .accept(LengthValidator())
                                                                        .accept(OKTMOValidator()),

                                                                view.inputFactory
                                                                        .createStringParameterInput(
                                                                                titleId = R.string.uin,
                                                                                tagName = "UIN"
                                                                        )
                                                                        .accept(UINValidator()),

                                                                view.inputFactory
                                                                        .createStringParameterInput(
                                                                                titleId = R.string.purpose_of_transfer,
                                                                                tagName = "Ground"
                                                                        )
                                                                        .accept(LengthValidator(1, 210)),

                                                                view.inputFactory
                                                                        .createSelectParameterInput(
                                                                                titleId = R.string.identity_document,
                                                                                tagName = "param_payerDocumentType",
                                                                                arrayKeysId = R.array.array_other_payment_doc_types_keys,
                                                                                arrayValuesId = R.array.array_other_payment_doc_types_values
                                                                        )
                                                                        .accept(LengthValidator()),

                                                                view.inputFactory
                                                                        .createStringParameterInput(
                                                                                titleId = R.string.document_number,
                                                                                tagName = "param_payerDocumentNumber"
                                                                        )
                                                                        .accept(LengthValidator(1, 210))
                                                        )
                                                )
                                )
                        ),

                view.inputFactory
                        .createStringParameterInput(
                                titleId = R.string.your_inn,
                                tagName = "CustomerINN"
                        )
                        .accept(IndividualINNValidator())
                        .setInfoTitleDialog(-1, R.string.your_inn_description)
        )
    }

    // Builds the number-then-date pair used by reason tabs that have no separate first date: a
    // text input tagged TaxNumber and a date input tagged TaxDate, titled by the two string
    // resources. It is used by the TAX reasons АП, АР and ТЛ and by every CUSTOMS reason under
    // status 18 except 00. Each call makes new inputs, so every tab owns its own pair even though
    // all the pairs write the same two keys.
    private fun createStringDateParameterInputs(
            @StringRes textTitleId: Int,
            @StringRes date2TitleId: Int
    ) = arrayOf(
            view.inputFactory.createStringParameterInput(textTitleId, "TaxNumber"),
            view.inputFactory.createDateParameterInput(date2TitleId, "TaxDate")
    )

    // Builds the three inputs for reason tabs whose first date is stored in TaxPeriod: a date
    // tagged param_taxDate, a number tagged TaxNumber and a second date tagged TaxDate.
    // param_taxDate is never sent under its own key; getData copies it into TaxPeriod for reasons
    // in TAX_DATE_DESC and then removes it, and getPresetValues puts a dotted 10-character
    // TaxPeriod back into it. The tabs using this helper are exactly TAX_DATE_DESC, so adding such
    // a tab here also means adding its code to that set.
    private fun createDateStringDateParameterInputs(
            @StringRes date1TitleId: Int,
            @StringRes textTitleId: Int,
            @StringRes date2TitleId: Int
    ) = arrayOf(
            view.inputFactory.createDateParameterInput(date1TitleId, "param_taxDate"),
            view.inputFactory.createStringParameterInput(textTitleId, "TaxNumber"),
            view.inputFactory.createDateParameterInput(date2TitleId, "TaxDate")
    )

    // Builds the period picker for ТП, ЗД and БФ: a select group tagged param_taxPeriodType whose
    // tab values МС, КВ, ПЛ and ГД become the period type. МС, КВ and ПЛ each offer a year and a
    // number chosen from their own resource arrays, tagged alike in every tab; ГД offers only a
    // year, and getData writes "00" in place of its number. Array keys must be two characters and
    // years four, because getPresetValues reads the joined string back by fixed positions. A new
    // group is built on each call, so each of the three reason tabs gets its own.
    private fun createDatePeriodSelectorParameterInput(): ParameterInput =
            view.inputFactory
            .createSelectGroupParameterInput(
                    titleId = R.string.tax_period,
                    tagName = "param_taxPeriodType",
                    tabs = arrayOf(
                            view.inputFactory
                                    .createTabParameterInput(
                                            titleId = R.string.tax_payment_period_MS,
                                            tagValue = "МС",
                                            inputs = arrayOf(
                                                    view.inputFactory
                                                            .createYearSelect(
                                                                    titleId = -1,
                                                                    tagName = "param_taxPeriodYear"
                                                            ),

                                                    view.inputFactory
                                                            .createSelectParameterInput(
                                                                    titleId = -1,
                                                                    tagName = "param_taxPeriodNumber",
                                                                    arrayKeysId = R.array.tax_payment_period_months_keys,
                                                                    arrayValuesId = R.array.tax_payment_period_months_values
                                                            )
                                            )
                                    ),

                            view.inputFactory
                                    .createTabParameterInput(
                                            titleId = R.string.tax_payment_period_KV,
                                            tagValue = "КВ",
                                            inputs = arrayOf(
                                                    view.inputFactory
                                                            .createYearSelect(
                                                                    titleId = -1,
                                                                    tagName = "param_taxPeriodYear"
                                                            ),

                                                    view.inputFactory
                                                            .createSelectParameterInput(
                                                                    titleId = -1,
                                                                    tagName = "param_taxPeriodNumber",
                                                                    arrayKeysId = R.array.tax_payment_period_quarters_keys,
                                                                    arrayValuesId = R.array.tax_payment_period_quarters_values
                                                            )
                                            )
                                    ),

                            view.inputFactory
                                    .createTabParameterInput(
                                            titleId = R.string.tax_payment_period_PL,
                                            tagValue = "ПЛ",
                                            inputs = arrayOf(
                                                    view.inputFactory
                                                            .createYearSelect(
                                                                    titleId = -1,
                                                                    tagName = "param_taxPeriodYear"
                                                            ),

                                                    view.inputFactory
                                                            .createSelectParameterInput(
                                                                    titleId = -1,
                                                                    tagName = "param_taxPeriodNumber",
                                                                    arrayKeysId = R.array.tax_payment_period_years_keys,
                                                                    arrayValuesId = R.array.tax_payment_period_years_values
                                                            )
                                            )
                                    ),

                            view.inputFactory
                                    .createTabParameterInput(
                                            titleId = R.string.tax_payment_period_GD,
                                            tagValue = "ГД",
                                            inputs = arrayOf(
                                                    view.inputFactory
                                                            .createYearSelect(
                                                                    titleId = -1,
                                                                    tagName = "param_taxPeriodYear"
                                                            )
                                            )
                                    )
                    )
            )

    // Takes the container from the base presenter and rewrites its request.params in place before
    // returning the same object. Steps common to every Target run first; then one branch per
    // Target value fills TaxStatus, Reason, TaxPeriod, TaxNumber and TaxDate as that tab needs and
    // removes the helper keys that only the form uses. A Target other than TAX, CUSTOMS or OTHER,
    // or none at all, matches no branch, and those keys stay as the base produced them.
    override fun getData(): TransferCheckContainer {
        // The container is changed and returned rather than copied, so anything else holding it
        // sees the rewritten params too.
        val data = super.getData()
        // The recipient name travels in request.fullName, not among the params; reading it before
        // the remove below is what keeps it. A missing param_recipient sets fullName to null.
        data.request.fullName = data.request.params["param_recipient"]
        // Removed so that this form-only key is not sent as a parameter; getPresetValues refills
        // it from template.fullName when a template is reused.
        data.request.params.remove("param_recipient")

        // CustomerKPP is sent as "0" for every Target; the form has no input with that tag.
        data.request.params.put("CustomerKPP", "0")

        when {
            // A missing or blank UIN, for example an empty field or one holding only spaces, is
            // sent as "0". getPresetValues removes a "0" UIN again so that the field shows empty
            // when a template is reused; a UIN that is not blank is left as entered.
            data.request.params["UIN"].isNullOrBlank() -> data.request.params.put("UIN", "0")
        }

        // The value under the Target tag is compared with the tagValue strings of the three Target
        // tabs declared in createParameters, so those strings must match exactly.
        when(data.request.params["Target"]) {
            "TAX" -> {
                // All TAX inputs are read into locals before any key is overwritten. TaxNumber and
                // TaxDate are both read here and rewritten below, so reading them after the writes
                // would see the rewritten values instead of what the user entered.
                val taxPayReason = data.request.params["Reason"]
                // The selected period tab value (МС, КВ, ПЛ or ГД) from the period picker.
                val taxPeriodType = data.request.params["param_taxPeriodType"]
                // The key chosen from the month, quarter or half-year array of the selected period
                // tab; the ГД tab has no such input.
                val taxPeriodNumber = data.request.params["param_taxPeriodNumber"]
                // Comes from the year select of whichever period tab is selected, since all four
                // use the same tag.
                val taxPeriodYear = data.request.params["param_taxPeriodYear"]
                // The first date of the three-input reason tabs; its only use is as TaxPeriod for
                // reasons in TAX_DATE_DESC.
                val taxDate = data.request.params["param_taxDate"]
                // The document number as entered, kept only for reasons in
                // TAX_DOCUMENT_NUMBER_DESC.
                val taxNumber = data.request.params["TaxNumber"]
                // The document date as entered, read before TaxDate is rewritten below.
                val sTaxDate = data.request.params["TaxDate"]

                // For TAX the status is derived, not entered: "26" for the ТЛ reason and "13" for
                // every other reason, a missing one included.
                data.request.params["TaxStatus"] = when(taxPayReason) {
                    "ТЛ" -> "26"
                    else -> "13"
                }


                // TaxPeriod is assembled in a StringBuilder because its form depends on the
                // reason: a period string for periodical reasons, otherwise the first date or "0".
                data.request.params["TaxPeriod"] = StringBuilder().apply {
                    // The when picks the first matching branch. Any reason outside the periodical
                    // set, null included, falls to the else branch: that appends the param_taxDate
                    // value for reasons in TAX_DATE_DESC (ТР, РС, ОТ, РТ, ПБ, ПР, ИН) and "0" for
                    // the rest, so АП, АР, ТЛ and ЗТ get TaxPeriod "0".
                    when {
                        // Periodical reasons give type.number.year. For example type КВ, number
                        // key 03 and a four-digit year YYYY give "КВ.03.YYYY": 10 characters with
                        // dots at indexes 2 and 5, the exact shape getPresetValues checks before
                        // splitting it.
                        taxPayReason in PERIODICAL_TAX_REASON_CODES -> {
                            append(taxPeriodType)
                            append(".")
                            // ГД has no number input, so "00" takes its place and keeps the
                            // three-part shape, for example "ГД.00.YYYY". getPresetValues later
                            // puts that "00" into param_taxPeriodNumber, for which the ГД tab has
                            // no field.
                            append(when (taxPeriodType) {
                                "ГД" -> "00"
                                else -> taxPeriodNumber
                            })
                            append(".")
                            append(taxPeriodYear)
                        }

                        else -> append(if (taxPayReason in TAX_DATE_DESC) taxDate else "0")
                    }
                }.toString()

                // TaxNumber keeps the entered number only for reasons whose tabs show a number
                // input; ТП, ЗД, БФ and ЗТ send "0" whatever the shared key held.
                data.request.params["TaxNumber"] = when (taxPayReason) {
                    in TAX_DOCUMENT_NUMBER_DESC -> taxNumber
                    else -> "0"
                }

                data.request.params["TaxDate"] = when (taxPayReason) {
                    in TAX_DOCUMENT_DATE_DESC -> sTaxDate
                    else -> "0"
                }

                data.request.params["TaxDate"] = when {
                    sTaxDate.isNullOrBlank() -> "0"
                    else -> sTaxDate
                }

                // The helper keys exist only for the form. Once TaxPeriod has absorbed them they
                // are removed so that they are not sent, which is why removal comes after all the
                // reads and writes above.
                data.request.params.remove("param_taxPeriodType")
                data.request.params.remove("param_taxPeriodNumber")
                data.request.params.remove("param_taxPeriodYear")
                // param_taxDate goes too; its value now lives only in TaxPeriod, and only for
                // reasons in TAX_DATE_DESC.
                data.request.params.remove("param_taxDate")
            }
            "CUSTOMS" -> {
                // For CUSTOMS the status is entered directly through the TaxStatus select group,
                // so it holds one of that group's tab values, "16" or "18".
                val customPayStatus = data.request.params["TaxStatus"]
                // Reason is the tab value chosen inside status 18; under status 16 it is
                // overwritten with "0" below whatever it holds.
                val customPayReason = data.request.params["Reason"]
                // A key from array_other_payment_doc_types_keys; it is combined with the number
                // into TaxNumber below and never sent on its own.
                val payerDocType = data.request.params["param_payerDocumentType"]
                val payerDocNumber = data.request.params["param_payerDocumentNumber"]

                // The when takes the first true branch: status 16 wins even if Reason also holds
                // "00". Any other status whose reason is not "00" keeps Reason, TaxNumber and
                // TaxDate as entered, with TaxPeriod holding the customs code typed into its
                // input.
                when {
                    // Status 16 has no reason tabs; its TaxNumber is built from the payer document
                    // as type;number. For example type 01 and number 123456 give "01;123456", the
                    // shape getPresetValues splits again.
                    customPayStatus == "16" -> {
                        data.request.params["Reason"] = "0"
                        data.request.params["TaxNumber"] = when {
                            // A blank or missing document type sends "0" instead, whatever the
                            // number field holds.
                            payerDocType.isNullOrBlank() -> "0"
                            else -> "$payerDocType;$payerDocNumber"
                        }
                        // Status 16 has no document date input, so TaxDate is sent as "0".
                        data.request.params["TaxDate"] = "0"
                    }
                    // Reason "00" has no inputs, so its number and date are sent as "0" rather
                    // than whatever the shared TaxNumber and TaxDate keys hold.
                    customPayReason == "00" -> {
                        data.request.params["TaxNumber"] = "0"
                        data.request.params["TaxDate"] = "0"
                    }
                }

                // The document keys are removed for both statuses, 18 included, because the
                // request carries the document only inside TaxNumber.
                data.request.params.remove("param_payerDocumentType")
                data.request.params.remove("param_payerDocumentNumber")
            }
            "OTHER" -> {
                // In the OTHER tab the two document inputs sit directly in the tab rather than
                // under a status, so they are read unconditionally.
                val payerDocType = data.request.params["param_payerDocumentType"]
                val payerDocNumber = data.request.params["param_payerDocumentNumber"]

                // For OTHER the budget fields are fixed except TaxNumber: TaxStatus "24", and
                // Reason, TaxPeriod and TaxDate "0". The OTHER tab has no inputs for them, so
                // these writes are their only source.
                data.request.params["TaxStatus"] = "24"
                data.request.params["Reason"] = "0"
                data.request.params["TaxPeriod"] = "0"
                // Built exactly as for customs status 16: type;number, or "0" when no type is
                // chosen. getPresetValues splits it for OTHER without any status check.
                data.request.params["TaxNumber"] = when {
                    payerDocType.isNullOrBlank() -> "0"
                    else -> "$payerDocType;$payerDocNumber"
                }
                data.request.params["TaxDate"] = "0"

                // Removed for the same reason as in CUSTOMS: the document now lives only in
                // TaxNumber.
                data.request.params.remove("param_payerDocumentType")
                data.request.params.remove("param_payerDocumentNumber")
            }
        }

        // The same container from super.getData, now holding the rewritten params.
        return data
    }

    // Returns the values used to fill the form, starting from the base presenter's presets, and
    // undoes what getData did to a stored request: it restores param_recipient, drops a "0" UIN
    // and splits combined fields back into helper keys. Keys the form has no input for, such as
    // CustomerKPP, are left in the map, and the combined keys TaxPeriod and TaxNumber stay next to
    // the helper keys made from them.
    override fun getPresetValues(): Map<String, String>? {
        // May be null; the result is copied below rather than changed in place.
        val presetValues = super.getPresetValues()
        // Without a TransferTemplate nothing is added, so neither the recipient nor the split
        // fields are restored, and a null base result stays null.
        if (template == null) {
            return presetValues
        }

        // A mutable copy is needed because the base result is typed as a read-only Map. A null
        // base result starts an empty LinkedHashMap, so the template still fills the recipient.
        // The apply block returns that map as the result.
        return (presetValues?.toMutableMap() ?: LinkedHashMap()).apply {
            // fullName is what getData moved out of param_recipient; it goes back under the form
            // tag.
            this["param_recipient"] = template.fullName

            // "0" is how getData sends an empty UIN; removing it shows the field empty. Any other
            // value, or a missing key, is left alone.
            when(this["UIN"]) {
                "0" -> this.remove("UIN")
            }

            // TaxNumber holds "<document type>;<document number>"
            val taxNumberRegex = Regex("\\d{2};.*")
            // Dispatches on the stored Target the same way getData does; each branch only adds
            // helper keys. A missing or unknown Target adds nothing.
            when(this["Target"]) {
                "TAX" -> {
                    // The stored TaxPeriod is either type.number.year, a date copied from
                    // param_taxDate, or "0".
                    val taxPeriod = this["TaxPeriod"]

                    when {
                        // Only a 10-character value with dots at indexes 2 and 5 is split; "0",
                        // null or any other shape leaves the helper keys unset. "КВ.03.YYYY"
                        // passes, and so does a date stored in the same two-dot pattern.
                        taxPeriod?.length == 10 && taxPeriod[2] == '.' && taxPeriod[5] == '.' -> {
                            // The reason decides how a string of that shape is read, since a
                            // period and a date can look alike.
                            val taxPayReason = this["Reason"]

                            // Reasons in TAX_DATE_DESC take the whole string as the first date,
                            // and periodical reasons split it; any other reason ignores TaxPeriod.
                            when (taxPayReason) {
                                in TAX_DATE_DESC -> this["param_taxDate"] = taxPeriod
                                in PERIODICAL_TAX_REASON_CODES -> {
                                    // Positions follow how getData joined the parts: characters
                                    // 0-1 are the type, 3-4 the number and 6-9 the year.
                                    // "КВ.03.YYYY" gives КВ, 03 and YYYY.
                                    this["param_taxPeriodType"] = taxPeriod.substring(0, 2)
                                    this["param_taxPeriodNumber"] = taxPeriod.substring(3, 5)
                                    this["param_taxPeriodYear"] = taxPeriod.substring(6, 10)
                                }
                            }
                        }
                    }
                }
                "CUSTOMS" -> {
                    // Status "16" is the only one getData stores a payer document for.
                    val customPayStatus = this["TaxStatus"]
                    // Under status 16 this holds type;number or "0"; under status 18 it is the
                    // reason's document number.
                    val taxNumber = this["TaxNumber"]

                    when {
                        // Under status 18 TaxNumber is a reason's number and stays as it is. The
                        // regex needs exactly two digits, a semicolon and anything after, so "0"
                        // or a plain number is never split.
                        customPayStatus == "16" && taxNumber?.matches(taxNumberRegex) == true -> {
                            // substring(0, 2) is the two-digit type and substring(3) everything
                            // after the semicolon: "01;123456" gives 01 and 123456. A number that
                            // itself holds semicolons stays whole, because only the first three
                            // characters are cut.
                            this["param_payerDocumentType"] = taxNumber.substring(0, 2)
                            this["param_payerDocumentNumber"] = taxNumber.substring(3)
                        }
                    }
                }
                "OTHER" -> {
                    // OTHER stores the document, or "0", in TaxNumber whatever the status, so no
                    // status check is needed.
                    val taxNumber = this["TaxNumber"]

                    when {
                        // "0" fails the regex and leaves both document fields empty in the form.
                        taxNumber?.matches(taxNumberRegex) == true -> {
                            // Same split as for customs status 16, so both tabs restore the
                            // document fields the same way.
                            this["param_payerDocumentType"] = taxNumber.substring(0, 2)
                            this["param_payerDocumentNumber"] = taxNumber.substring(3)
                        }
                    }
                }
            }
        }
    }

    // Holds everything the presenter's data needs and builds a presenter from it in create;
    // paymentSource and paymentTarget default to null for callers that have none.
    class Creator(
            private val supportedSource: MoneyStorageEntry,
            private val params: OperationActivityParams,
            private val executionAdapter: CheckExecutionAdapter,
            private val template: OperationTemplate<*>?,
            private val paymentSource: PaymentSourceItem? = null,
            private val paymentTarget: PaymentSourceItem? = null
    ) : OperationCheckPresenterCreator {
        /**
         * Each call builds a new presenter with new OperationCheckData from the stored fields. The
         * named arguments keep the mapping independent of the constructor's parameter order:
         * supportedSource becomes moneySourceEntry, and params becomes operationViewParams.
         */
        override fun create(view: OperationCheckContract.View): OperationCheckContract.Presenter = RusToBudgetPresenter(
                data = OperationCheckData(
                        moneySourceEntry = supportedSource,
                        paymentSource = paymentSource,
                        paymentTarget = paymentTarget,
                        template = template,
                        operationViewParams = params,
                        executionAdapter = executionAdapter
                )
        )
    }
}
