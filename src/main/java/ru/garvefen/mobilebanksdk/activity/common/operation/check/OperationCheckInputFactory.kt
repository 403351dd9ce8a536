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
     * Created once per factory instance, so the module's main inputs factory setting is read at
     * construction and shared by every createInput call.
     */
    private var inputFactory: InputFactory = InputFactory.newInstance(ModuleProperties.getMainInputsFactory(), InputFactorySettingsImpl())

    fun createStringParameterInput(
        titleId: Int, parameterId: String, defaultValue: String? = null
    ): StringParameterInput {
        // Only this creator resolves the title to text here; titleId must be a valid string
        // resource, or getString throws Resources.NotFoundException.
        return StringParameterInput(context, context.getString(titleId), parameterId, defaultValue)
    }

    fun createSelectParameterInput(
        titleId: Int, parameterId: String, keys: Int, values: Int
    ): SelectParameterInput {
        return SelectParameterInput(context, titleId, parameterId, keys, values)
    }

    fun createBankBikParameterInput(
        titleId: Int, nameParameterId: String, bikParameterId: String, accountParameterId: String
    ): BankBikParameterInput {
        // The only created input handed the shared compositeSubscription.
        return BankBikParameterInput(
            context, titleId, nameParameterId, bikParameterId, accountParameterId, compositeSubscription
        )
    }

    fun createTabGroupParameterInput(
        titleId: Int, parameterId: String, vararg tabs: GroupParametersInput.Tab
    ): TabGroupParametersInput {
        // The spread operator forwards the vararg array as is; calling with no tabs compiles.
        return TabGroupParametersInput(context, titleId, parameterId, *tabs)
    }

    fun createTabParameterInput(
        titleId: Int, parameterId: String, vararg parameters: ParameterInput
    ): GroupParametersInput.Tab {
        return GroupParametersInput.Tab(titleId, parameterId, *parameters)
    }

    fun createSelectGroupParameterInput(
        titleId: Int, parameterId: String, vararg tabs: GroupParametersInput.Tab
    ): SelectGroupParameterInput {
        return SelectGroupParameterInput(context, titleId, parameterId, *tabs)
    }

    /**
     * Generics are erased, so the cast checks only WithErrorAndTitleParameterInput at runtime; a
     * wrong Validator type argument fails later as a ClassCastException where it is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun createYearSelect(titleId: Int, parameterId: String): WithErrorAndTitleParameterInput<Validator<String>> {
        val input: SelectParameterInput = SelectParameterInput.createYearSelect(context, titleId, parameterId)
        return input as WithErrorAndTitleParameterInput<Validator<String>>
    }

    @Suppress("UNCHECKED_CAST")
    fun createDateParameterInput(titleId: Int, parameterId: String): WithErrorAndTitleParameterInput<Validator<Any>> {
        // Same unchecked cast as createYearSelect, here with Validator<Any>.
        return DateParameterInput(context, titleId, parameterId) as WithErrorAndTitleParameterInput<Validator<Any>>
    }

    fun createInput(input: Input): ParameterInput {
        return inputFactory.create(context, input, instruments)
    }
}
