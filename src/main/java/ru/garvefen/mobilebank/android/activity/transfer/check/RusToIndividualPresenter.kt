/*
 * Builds the check form for a ruble transfer to an individual and maps the recipient name between
 * the form and the request. The name is entered under param_fio, moved into request.fullName by
 * getData and restored from a TransferTemplate by getPresetValues; every other tag passes through
 * as the base presenter handles it.
 */
package ru.garvefen.mobilebank.android.activity.transfer.check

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
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.IndividualINNValidator
import ru.garvefen.mobilebanksdk.ui.views.parameters.validators.RusAccountValidator

private const val PARAM_FIO = "param_fio"

internal class RusToIndividualPresenter(data: OperationCheckData
) : TransferInRubOperationCheckPresenter(data) {
    /**
     * Null when there is no template or it is not a TransferTemplate; presets then pass through
     * exactly as the base returns them.
     */
    private val template: TransferTemplate? = data.template as? TransferTemplate

    override fun createParameters(): List<ParameterInput> {
        // Built before the list because the same instance is also given to RusAccountValidator for
        // ReceiverAccount.
        val receiverBankInput = view.inputFactory.createBankBikParameterInput(R.string.bank_recipient, "ReceiverBankName", "ReceiverBankBIC", "ReceiverBankAccount")
        // Inputs in display order: recipient name (1 to 160 characters), recipient INN, bank,
        // purpose (1 to 210), recipient account and the payer's own INN; both INNs use
        // IndividualINNValidator.
        return listOf(
                view.inputFactory.createStringParameterInput(R.string.fio_recipient, PARAM_FIO).accept(LengthValidator(1, 160)),
                view.inputFactory.createStringParameterInput(R.string.inn_recipient, "ReceiverINN").accept(IndividualINNValidator()),
                receiverBankInput.accept(NotNullValidator()),
                view.inputFactory.createStringParameterInput(R.string.purpose_of_transfer, "Ground").accept(LengthValidator(1, 210)),
                view.inputFactory.createStringParameterInput(R.string.account_recipient, "ReceiverAccount")
                        .accept(LengthValidator())
                        .accept(RusAccountValidator(receiverBankInput)),
                view.inputFactory.createStringParameterInput(R.string.your_inn, "CustomerINN").accept(IndividualINNValidator()).setInfoTitleDialog(-1, R.string.your_inn_description)
        )
    }

    override fun getData(): TransferCheckContainer {
        val result = super.getData()
        // The name moves to fullName and is removed from params, so the request carries it only in
        // fullName; a missing entry sets fullName to null.
        result.request.fullName = result.request.params[PARAM_FIO] as String?
        result.request.params.remove(PARAM_FIO)
        return result
    }

    // Adds the template's full name to the preset values, creating the map if needed
    override fun getPresetValues(): Map<String, String>? {
        val presetValues = super.getPresetValues()
        // The Elvis with return hands back the base presets unchanged when there is no template
        // name.
        val name = template?.fullName ?: return presetValues
        // Copied because the base result is typed as read-only; a null base result starts a new
        // map.
        return (presetValues?.toMutableMap() ?: mutableMapOf()).also {
            it[PARAM_FIO] = name
        }
    }

    class Creator(
            private val supportedSource: MoneyStorageEntry,
            private val params: OperationActivityParams,
            private val executionAdapter: CheckExecutionAdapter,
            private val template: OperationTemplate<*>?,
            private val paymentSource: PaymentSourceItem? = null,
            private val paymentTarget: PaymentSourceItem? = null
    ) : OperationCheckPresenterCreator {

        /**
         * Arguments are positional, so their order has to match OperationCheckData's constructor;
         * the second one is passed as null.
         */
        override fun create(view: OperationCheckContract.View): OperationCheckContract.Presenter = RusToIndividualPresenter(
                OperationCheckData(
                    supportedSource,
                    null,
                    paymentSource,
                    paymentTarget,
                    template,
                    params,
                    executionAdapter
                )
        )
    }

}
