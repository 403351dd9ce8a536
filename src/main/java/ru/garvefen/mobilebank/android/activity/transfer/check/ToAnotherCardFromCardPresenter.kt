/*
 * Presents the check screen for a card transfer to an external card number. It builds a
 * card-number input, plus a recipient-name input unless the bank flavor is SGB. It prefills both
 * from the template when the template carries a targetId. getData moves the entered number and
 * name out of the generic params into the request's targetId and fullName and marks the target as
 * EXTERNAL_CARD. continueCheck reads that targetId to show an external card as the payment target
 * before handing over to the base class.
 */
package ru.garvefen.mobilebank.android.activity.transfer.check

import com.garratro.inputs.dto.OperationSourceType
import com.garratro.inputs.validators.CardNumberValidator
import com.garratro.inputs.validators.LengthValidator
import com.garratro.inputs.views.transfer.ParameterInput
import ru.garvefen.mobilebank.android.R
import ru.garvefen.mobilebanksdk.BankFlavor
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams
import ru.garvefen.mobilebanksdk.activity.common.command.CheckExecutionAdapter
import ru.garvefen.mobilebanksdk.activity.common.operation.check.OperationCheckContract
import ru.garvefen.mobilebanksdk.activity.common.operation.check.OperationCheckData
import ru.garvefen.mobilebanksdk.activity.common.operation.check.OperationCheckPresenterCreator
import ru.garvefen.mobilebanksdk.activity.common.operation.transfer.TransferOperationCheckPresenter
import ru.garvefen.mobilebanksdk.dto.TransferCheckContainer
import ru.garvefen.mobilebanksdk.dto.item.Card
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate
import ru.garvefen.mobilebanksdk.helpers.InputFactorySettingsImpl
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem
import ru.garvefen.module.cards.ExternalCardPaymentSourceItem

/**
 * Inclusive length bounds passed to the recipient-name LengthValidator.
 */
private const val MINIMUM_FULL_NAME_LENGTH = 1
private const val MAXIMUM_FULL_NAME_LENGTH = 250

/**
 * Keys shared by the inputs, getPresetValues and getData, so they must match across all three.
 */
private const val EXTERNAL_FULL_NAME = "external_full_name"
private const val EXTERNAL_CARD_NUMBER = "external_card_number"

class ToAnotherCardFromCardPresenter(data: OperationCheckData) :
        TransferOperationCheckPresenter(data) {

    private val template = data.template as? TransferTemplate

    override fun createParameters(): List<ParameterInput> {
        return mutableListOf<ParameterInput>().apply {
            // For the SGB flavor no name input exists, so getData finds no EXTERNAL_FULL_NAME
            // entry and fullName becomes null.
            if (BankFlavor.current() != BankFlavor.SGB) {
                add(view.inputFactory.createStringParameterInput(
                        R.string.transfer_name, EXTERNAL_FULL_NAME)
                        .accept(LengthValidator(MINIMUM_FULL_NAME_LENGTH, MAXIMUM_FULL_NAME_LENGTH)))
            }
            add(view.inputFactory.createStringParameterInput(
                    R.string.target_card, EXTERNAL_CARD_NUMBER)
                    .accept(LengthValidator())
                    .accept(CardNumberValidator(InputFactorySettingsImpl())))
        }
    }

    /**
     * Each as? String gives null when the key is absent. Both keys are removed, so the number and
     * name leave only through targetId and fullName.
     */
    override fun getData(): TransferCheckContainer {
        return super.getData().also {
            it.request.targetId = it.request.params[EXTERNAL_CARD_NUMBER] as? String
            it.request.targetType = OperationSourceType.EXTERNAL_CARD
            it.request.fullName = it.request.params[EXTERNAL_FULL_NAME] as? String
            it.request.apply {
                params.remove(EXTERNAL_FULL_NAME)
                params.remove(EXTERNAL_CARD_NUMBER)
            }
        }
    }

    /**
     * Presets are added only when the template has a targetId. A template with a fullName but no
     * targetId contributes nothing, while one with both sets both keys.
     */
    override fun getPresetValues(): Map<String, String>? {
        var presetValues = super.getPresetValues()
        if (template?.targetId != null) {
            presetValues = (presetValues?.toMutableMap() ?: mutableMapOf()).also {
                if (template.fullName != null) {
                    it[EXTERNAL_FULL_NAME] = template.fullName
                }
                it[EXTERNAL_CARD_NUMBER] = template.targetId
            }
        }
        return presetValues
    }

    /**
     * The card's id and number are both the raw entered target number. The target is set on the
     * view before super so the view already has it when the base check proceeds.
     */
    override fun continueCheck(data: TransferCheckContainer, type: ConfirmRequestDescriptor.Type?) {
        view.paymentTarget = ExternalCardPaymentSourceItem(Card().apply {
            id = data.request.targetId
            number = data.request.targetId
        })
        super.continueCheck(data, type)
    }

    /**
     * create ignores the view argument. No paymentSource or paymentTarget is passed to
     * OperationCheckData.
     */
    class Creator(
            private val supportedSource: MoneyStorageEntry,
            private val template: OperationTemplate<*>?,
            private val executionAdapter: CheckExecutionAdapter,
            private val operationViewParams: OperationActivityParams?
    ) : OperationCheckPresenterCreator {
        override fun create(
                view: OperationCheckContract.View
        ): OperationCheckContract.Presenter {
            return ToAnotherCardFromCardPresenter(OperationCheckData(
                    moneySourceEntry = supportedSource,
                    executionAdapter = executionAdapter,
                    operationViewParams = operationViewParams,
                    template = template
            ))
        }
    }
}
