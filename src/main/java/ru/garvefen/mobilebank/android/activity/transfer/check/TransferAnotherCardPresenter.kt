/*
 * Builds the check screen for a transfer to an external card. getPresetValues fills the card
 * number and recipient name from a transfer template. createParameters offers a card-number input
 * and, except for SGB and AVERS, a name input. getData moves both values out of the generic params
 * into request.targetId and request.fullName, strips spaces from the card number and marks the
 * target as EXTERNAL_CARD. The keys "param_target_id" and "param_full_name" must match across all
 * three methods.
 */
package ru.garvefen.mobilebank.android.activity.transfer.check

import com.garratro.inputs.dto.OperationSourceType
import com.garratro.inputs.dto.input.StringInput
import com.garratro.inputs.views.transfer.ParameterInput
import ru.garvefen.mobilebank.android.R
import ru.garvefen.mobilebanksdk.BankFlavor
import ru.garvefen.mobilebanksdk.BankFlavor.AVERS
import ru.garvefen.mobilebanksdk.BankFlavor.SGB
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams
import ru.garvefen.mobilebanksdk.activity.common.command.CheckExecutionAdapter
import ru.garvefen.mobilebanksdk.activity.common.operation.check.OperationCheckContract
import ru.garvefen.mobilebanksdk.activity.common.operation.check.OperationCheckData
import ru.garvefen.mobilebanksdk.activity.common.operation.check.OperationCheckPresenterCreator
import ru.garvefen.mobilebanksdk.activity.common.operation.transfer.TransferOperationCheckPresenter
import ru.garvefen.mobilebanksdk.dto.TransferCheckContainer
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry

class TransferAnotherCardPresenter(data: OperationCheckData): TransferOperationCheckPresenter(data) {

    /**
     * A safe cast, so any non-transfer template or a null one leaves the parent's presets
     * untouched.
     */
    private val template: TransferTemplate? = data.template as? TransferTemplate

    override fun getPresetValues(): Map<String, String>? {
        val values = super.getPresetValues()
        return if (template != null) {
            // Works on a copy of the parent's presets, or on a new map when there are none, so
            // template values replace parent values under the same keys.
            val mutableValues = values?.toMutableMap() ?: mutableMapOf()
            mutableValues["param_full_name"] = template.fullName
            mutableValues["param_target_id"] = template.targetId
            mutableValues
        } else {
            values
        }
    }

    override fun createParameters(): List<ParameterInput> {
        val list = mutableListOf<ParameterInput>()

        // The input is added only when the factory returns one, so the list can come back without
        // this field and without any error.
        view.inputFactory.createInput(
                StringInput("param_target_id",
                        "cardNumber",
                        view.getString(R.string.target_card),
                        canConvertKeysToChars = true))
                ?.let(list::add)

        // SGB and AVERS get no name input here, so their params carry no "param_full_name" from
        // this list. The other flavors accept a name of 1 to 200 characters.
        if (BankFlavor.isNotIn(SGB, AVERS)) {
            view.inputFactory.createInput(
                    StringInput(
                            id = "param_full_name",
                            label = view.getString(R.string.transfer_name),
                            canConvertKeysToChars = true,
                            minLength = MINIMUM_FULL_NAME_LENGTH,
                            maxLength = MAXIMUM_FULL_NAME_LENGTH
                    )
            )?.let(list::add)
        }

        return list
    }

    override fun getData(): TransferCheckContainer {
        return super.getData().apply {
            request.targetType = OperationSourceType.EXTERNAL_CARD
            val requestParams = request.params
            // Both values are read before removal, so they reach the request only through fullName
            // and targetId. A missing key gives null.
            request.fullName = requestParams["param_full_name"]
            request.targetId = requestParams["param_target_id"]
            requestParams.remove("param_full_name")
            requestParams.remove("param_target_id")
            // Only plain spaces are removed: "1234 5678 9012 3456" becomes "1234567890123456". The
            // null check keeps a missing number null.
            if (request.targetId != null) {
                request.targetId = request.targetId.replace(" ", "")
            }
        }
    }

    /**
     * Stores the arguments so create() can build a new card presenter from them on each call.
     */
    class Creator(
            private val supportedSource: MoneyStorageEntry,
            private val params: OperationActivityParams,
            private val executionAdapter: CheckExecutionAdapter,
            private val template: OperationTemplate<*>?)
        : OperationCheckPresenterCreator {

        override fun create(view: OperationCheckContract.View): OperationCheckContract.Presenter {
            return TransferAnotherCardPresenter(OperationCheckData(
                    supportedSource,
                    template = template,
                    operationViewParams = params,
                    executionAdapter = executionAdapter))
        }
    }

}

/**
 * minimum target's full name length.
 */
private const val MINIMUM_FULL_NAME_LENGTH = 1

/**
 * maximum target's full name length.
 */
private const val MAXIMUM_FULL_NAME_LENGTH = 200
