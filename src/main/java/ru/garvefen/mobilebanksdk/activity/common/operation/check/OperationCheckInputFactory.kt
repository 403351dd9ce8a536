/*
 * Builds the parameter input views for an operation check screen from a context, a shared
 * CompositeSubscription and InputInstruments fixed at construction. Most methods forward resource
 * ids and tag names to one concrete input constructor. createInput instead hands a generic Input
 * to an InputFactory that each instance builds once. Tabs come from createTabParameterInput and
 * then go into the tab or select group builders.
 */
package ru.garvefen.mobilebanksdk.activity.common.operation.check

import android.content.Context
import com.garratro.inputs.dto.input.Input
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.InputFactory
import com.garratro.inputs.views.input.InputInstruments
import com.garratro.inputs.views.transfer.ParameterInput
import ru.garvefen.mobilebanksdk.helpers.InputFactorySettingsImpl
import ru.garvefen.mobilebanksdk.settings.ModuleProperties
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.BankBikParameterInput
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.DateParameterInput
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.GroupParametersInput
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.SelectGroupParameterInput
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.SelectParameterInput
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.StringParameterInput
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.TabGroupParametersInput
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.WithErrorAndTitleParameterInput
import rx.subscriptions.CompositeSubscription

class OperationCheckInputFactory {

    private val context: Context
    private val compositeSubscription: CompositeSubscription
    private val instruments: InputInstruments

    constructor(
        context: Context,
        compositeSubscription: CompositeSubscription,
        instruments: InputInstruments
    ) {
        this.context = context
        this.compositeSubscription = compositeSubscription
        this.instruments = instruments
    }

    /**
     * This initializer runs before the constructor body assigns the fields, so it must not read
     * context or instruments. Each instance builds its own factory from the module's main inputs
     * factory.
     */
    private var inputFactory: InputFactory = InputFactory.newInstance(ModuleProperties.getMainInputsFactory(), InputFactorySettingsImpl())

    fun createStringParameterInput(
        titleId: Int, tagName: String, defaultValue: String? = null
    ): StringParameterInput {
        // The title is resolved to a string here, while the other builders pass the raw resource
        // id on.
        return StringParameterInput(context, context.getString(titleId), tagName, defaultValue)
    }

    fun createSelectParameterInput(
        titleId: Int, tagName: String, arrayKeysId: Int, arrayValuesId: Int
    ): SelectParameterInput {
        return SelectParameterInput(context, titleId, tagName, arrayKeysId, arrayValuesId)
    }

    fun createBankBikParameterInput(
        titleId: Int, tagName: String, tagBik: String, tagCorAcc: String
    ): BankBikParameterInput {
        // This is the only input built here that receives the shared CompositeSubscription.
        return BankBikParameterInput(
            context, titleId, tagName, tagBik, tagCorAcc, compositeSubscription
        )
    }

    fun createTabGroupParameterInput(
        titleId: Int, tagName: String, vararg tabs: GroupParametersInput.Tab
    ): TabGroupParametersInput {
        // The spread operator forwards the vararg tabs in the order the caller gave them.
        return TabGroupParametersInput(context, titleId, tagName, *tabs)
    }

    fun createTabParameterInput(
        titleId: Int, tagValue: String, vararg inputs: ParameterInput
    ): GroupParametersInput.Tab {
        return GroupParametersInput.Tab(titleId, tagValue, *inputs)
    }

    fun createSelectGroupParameterInput(
        titleId: Int, tagName: String, vararg tabs: GroupParametersInput.Tab
    ): SelectGroupParameterInput {
        return SelectGroupParameterInput(context, titleId, tagName, *tabs)
    }

    @Suppress("UNCHECKED_CAST")
    fun createYearSelect(titleId: Int, tagName: String): WithErrorAndTitleParameterInput<Validator<String>> {
        val input: SelectParameterInput = SelectParameterInput.createYearSelect(context, titleId, tagName)
        return input as WithErrorAndTitleParameterInput<Validator<String>>
    }

    @Suppress("UNCHECKED_CAST")
    fun createDateParameterInput(titleId: Int, tagName: String): WithErrorAndTitleParameterInput<Validator<Any>> {
        // The same erasure applies, so any non-matching validator type shows up only at a later
        // use, not at this cast.
        return DateParameterInput(context, titleId, tagName) as WithErrorAndTitleParameterInput<Validator<Any>>
    }

    /**
     * This returns null whenever the shared InputFactory yields no input for the given Input, so
     * callers must handle that case.
     */
    fun createInput(input: Input): ParameterInput? {
        return inputFactory.create(context, input, instruments)
    }
}
