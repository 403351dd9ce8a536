/*
 * Presents the check screen for a ruble transfer to a legal recipient. It builds the recipient,
 * tax, bank, account, purpose and payer inputs with their validators, then fills them and the
 * amount from the optional paper invoice map. getPresetValues adds the template's recipient name
 * under the same key the recipient input uses. getData then moves that value out of the generic
 * params into the request's fullName. Creator packs its arguments into OperationCheckData and
 * hands the invoice to the presenter separately.
 */
package ru.garvefen.mobilebank.android.activity.transfer.check

import com.garratro.inputs.helpers.setEditableMode
import com.garratro.inputs.validators.FixedLengthValidator
import com.garratro.inputs.validators.LengthValidator
import com.garratro.inputs.validators.NotNullValidator
import com.garratro.inputs.validators.OnlyNumberValidator
import com.garratro.inputs.views.transfer.ParameterInput
import com.garratro.inputs.views.transfer.TransferParameterInput
import com.garratro.outputs.Money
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
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.WithTitleParameterInput
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.CompanyKPPValidator
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.CompanyOrIndividualINNValidator
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.IndividualINNValidator
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.RusAccountValidator

/**
 * Key shared by the recipient input, getPresetValues and getData, so all three must use the same
 * string or the name is lost between them.
 */
private const val PARAM_RECIPIENT = "fullName"

class RusToLegalPresenter(
        data: OperationCheckData,
        private val paperInvoice: Map<String, String>?
) : TransferInRubOperationCheckPresenter(data) {

    /**
     * Null when there is no template or it is not a TransferTemplate, in which case
     * getPresetValues adds no recipient name.
     */
    private val template = data.template as? TransferTemplate

    /**
     * When false, an input whose parameter ids are all found in the invoice is locked. The value
     * is also passed to setAmount as the editable flag for the amount.
     */
    private val isFieldsWithDataEditable = true

    override fun createParameters(): List<ParameterInput> {
        // One input covers three parameter ids (name, BIC, account), so the invoice can fill it
        // partly. The same instance is given to RusAccountValidator, which ties the account check
        // to this input.
        val bankField = view.inputFactory.createBankBikParameterInput(
                R.string.bank_recipient,
                "ReceiverBankName",
                "ReceiverBankBIC",
                "ReceiverBankAccount"
        )
        val params = listOf<WithTitleParameterInput<*>>(
                view.inputFactory.createStringParameterInput(R.string.recipient, PARAM_RECIPIENT)
                        .accept(LengthValidator(1, 160)),

                view.inputFactory.createStringParameterInput(R.string.inn_recipient, "ReceiverINN")
                        .accept(LengthValidator())
                        .accept(CompanyOrIndividualINNValidator()),

                view.inputFactory.createStringParameterInput(R.string.kpp_recipient, "ReceiverKPP")
                        .accept(CompanyKPPValidator()),

                bankField.accept(NotNullValidator()),

                view.inputFactory.createStringParameterInput(R.string.account_recipient, "ReceiverAccount")
                        .accept(LengthValidator())
                        .accept(RusAccountValidator(bankField)),

                view.inputFactory.createStringParameterInput(R.string.purpose_of_transfer, "Ground")
                        .accept(LengthValidator(1, 210)),

                view.inputFactory.createStringParameterInput(R.string.uip, "UIN")
                        .accept(FixedLengthValidator(20, 25).except("0"))
                        .accept(OnlyNumberValidator()),

                view.inputFactory.createStringParameterInput(R.string.your_inn, "CustomerINN")
                        .accept(IndividualINNValidator())
                        .setInfoTitleDialog(-1, R.string.your_inn_description)
        )

        // Prefill fields from the paper invoice; fully prefilled fields may be locked
        params.forEach {
            // Only TransferParameterInput entries take invoice values; the others in the list are
            // left as created.
            if (it is TransferParameterInput) {
                val keys = it.parametersId
                val pickValues = hashMapOf<String, String>()
                // The inner it is a parameter id, shadowing the input. Example: if the invoice
                // holds only ReceiverBankBIC, the bank input gets one preset, and 1 of 3 ids does
                // not count as fully filled.
                keys.forEach {
                    if (paperInvoice?.get(it) != null) {
                        pickValues[it] = paperInvoice[it]!!
                    }
                }
                // An input with no matching invoice keys gets no pickPresetValues call at all.
                if (pickValues.size > 0) {
                    it.pickPresetValues(pickValues)
                }
               if (!isFieldsWithDataEditable && keys.size == pickValues.size) {
                    it.view.setEditableMode(false)
                }
            }
        }

        view.amountMoney
        // The amount is applied only when the invoice has an "amount" entry. "currency" is passed
        // as looked up and may be null.
        if (paperInvoice?.get("amount") != null) {
            view.setAmount(Money.parse(paperInvoice["amount"]), paperInvoice["currency"], isFieldsWithDataEditable)
        }
        return params
    }

    /**
     * After the base class collects params, the recipient name travels as request.fullName and is
     * removed from params. A missing or non-String value gives a null fullName.
     */
    override fun getData(): TransferCheckContainer {
        return super.getData().also {
            it.request.fullName = it.request.params[PARAM_RECIPIENT] as? String
            it.request.params.remove(PARAM_RECIPIENT)
        }
    }

    /**
     * The base map is copied into a mutable map, or a new one is made if the base returned null,
     * before the template name is added. Without a template name, the base result, possibly null,
     * is returned unchanged.
     */
    override fun getPresetValues(): Map<String, String>? {
        var presetValues = super.getPresetValues()
        if (template?.fullName != null) {
            presetValues = (presetValues?.toMutableMap() ?: mutableMapOf()).also {
                it[PARAM_RECIPIENT] = template.fullName
            }
        }
        return presetValues
    }

    /**
     * Holds the construction arguments until create is called. The view argument is not used.
     */
    class Creator(
            private val supportedSource: MoneyStorageEntry,
            private val params: OperationActivityParams,
            private val paperInvoice: Map<String, String>?,
            private val executionAdapter: CheckExecutionAdapter,
            private val template: OperationTemplate<*>?,
            private val paymentSource: PaymentSourceItem? = null,
            private val paymentTarget: PaymentSourceItem? = null
    ) :
            OperationCheckPresenterCreator {

        override fun create(view: OperationCheckContract.View): OperationCheckContract.Presenter =
                RusToLegalPresenter(OperationCheckData(
                        moneySourceEntry = supportedSource,
                        executionAdapter = executionAdapter,
                        operationViewParams = params,
                        template = template,
                        paymentSource = paymentSource,
                        paymentTarget = paymentTarget
                ), paperInvoice)
    }
}
