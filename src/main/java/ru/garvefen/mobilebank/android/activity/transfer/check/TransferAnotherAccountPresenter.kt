/*
 * Builds the check screen for a transfer to another account. The key "param_target_account" ties
 * three steps together: getPresetValues fills it from a transfer template, createParameters makes
 * the input with that id, and getData moves its entered value out of the generic params into the
 * request's target fields with the ACCOUNT target type. The input's length limits, its type and a
 * suggested value depend on the current BankFlavor, and KASSA gets one extra input. The class is
 * open, and TransferArbitraryCreditAccountPresenter extends it. Creator packs its stored arguments
 * into an OperationCheckData for each new presenter.
 */
package ru.garvefen.mobilebank.android.activity.transfer.check

import com.garratro.inputs.dto.OperationSourceType
import com.garratro.inputs.dto.input.StringInput
import com.garratro.inputs.views.transfer.ParameterInput
import ru.garvefen.mobilebank.android.R
import ru.garvefen.mobilebanksdk.BankFlavor
import ru.garvefen.mobilebanksdk.BankFlavor.ALP
import ru.garvefen.mobilebanksdk.BankFlavor.AMK
import ru.garvefen.mobilebanksdk.BankFlavor.AVERS
import ru.garvefen.mobilebanksdk.BankFlavor.BOA
import ru.garvefen.mobilebanksdk.BankFlavor.FINANCE
import ru.garvefen.mobilebanksdk.BankFlavor.IPS
import ru.garvefen.mobilebanksdk.BankFlavor.KASSA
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

open class TransferAnotherAccountPresenter(data: OperationCheckData): TransferOperationCheckPresenter(data) {

    /**
     * A safe cast, so a missing template or one of another type gives null and the presets pass
     * through unchanged.
     */
    private val template: TransferTemplate? = data.template as? TransferTemplate

    override fun getPresetValues(): Map<String, String>? {
        val values = super.getPresetValues()
        return if (template != null) {
            // Copies the parent's presets, or starts from an empty map when there are none, so the
            // template's target id overrides any parent value under the same key.
            val mutableValues = values?.toMutableMap() ?: mutableMapOf()
            mutableValues["param_target_account"] = template.targetId
            mutableValues
        } else {
            values
        }
    }

    override fun createParameters(): List<ParameterInput>? {
        val list = mutableListOf<ParameterInput>()

        // Minimum and maximum are chosen separately per flavor. For example, FINANCE gets 20 and
        // 20, so exactly 20 characters; KASSA gets 1 to 20; AMK gets 8 to 16; BOA gets 7 to 30; a
        // flavor named in neither list gets 12 to 30.
        val accountNumberLength = when (BankFlavor.current()) {
            FINANCE, AVERS, ALP -> 20
            KASSA -> 1
            BOA -> 7
            IPS, AMK -> 8
            else -> 12
        }
        val maxAccountLength = when (BankFlavor.current()) {
            FINANCE, AVERS, ALP, KASSA -> 20
            AMK -> 16
            else -> 30
        }
        // Only ALP gets the "number" input type, key-to-char conversion and a suggested value;
        // every other flavor passes null or false for these. The created input is asserted
        // non-null.
        list.add(view.inputFactory.createInput(
                StringInput("param_target_account",
                        if (BankFlavor.current() == ALP) "number" else null,
                        view.getString(R.string.target_account),
                        minLength = accountNumberLength,
                        maxLength = maxAccountLength,
                        canConvertKeysToChars = BankFlavor.current() == ALP,
                        suggestedValue = if (BankFlavor.current() == ALP) "00799999" else null)
        )!!)

        // Only KASSA adds the "Ground" comment input, and it reuses the account's length bounds.
        if (BankFlavor.current() == KASSA) {
            list.add(view.inputFactory.createInput(
                    StringInput("Ground",
                            minLength = accountNumberLength,
                            maxLength = maxAccountLength,
                            label = view.getString(R.string.transfer_payment_comment)))!!)
        }

        return list
    }

    override fun getData(): TransferCheckContainer {
        return super.getData().apply {
            request.targetType = OperationSourceType.ACCOUNT
            // The value is read before it is removed, so the account number is sent only as
            // targetId and not again among the params; if no value was entered, targetId becomes
            // null.
            request.targetId = request.params.get("param_target_account")
            request.params.remove("param_target_account")
        }
    }

    /**
     * Keeps the arguments that create() needs, so that each call builds a new presenter from them.
     */
    class Creator(
            private val supportedSource: MoneyStorageEntry,
            private val params: OperationActivityParams,
            private val executionAdapter: CheckExecutionAdapter,
            private val template: OperationTemplate<*>?)
        : OperationCheckPresenterCreator {

        override fun create(view: OperationCheckContract.View): OperationCheckContract.Presenter {
            return TransferAnotherAccountPresenter(OperationCheckData(
                    supportedSource,
                    template = template,
                    operationViewParams = params,
                    executionAdapter = executionAdapter))
        }
    }

}
