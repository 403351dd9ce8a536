/*
 * Declares one builder per kind of form input. Each builder takes an Android context, the input's
 * properties, a presenter and shared instruments, and returns a view typed by the value it edits.
 * In every signature the presenter's first type argument is declared `in` the returned view type,
 * so a presenter written for that view or any supertype of it fits. The second and third type
 * arguments fix the value type and the validator that go with that view. Implementations decide
 * which concrete view classes are built.
 */
package com.garratro.inputs.views.input

import android.content.Context
import com.garratro.inputs.dto.QrParsedData
import com.garratro.inputs.validators.EditTextValidator
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.entity.DateInputProperties
import com.garratro.inputs.views.entity.InputProperties
import com.garratro.inputs.views.entity.ResourceInputProperties
import com.garratro.inputs.views.entity.SelectInputProperties
import com.garratro.inputs.views.entity.StorageInputProperties
import com.garratro.inputs.views.entity.StringInputProperties
import com.garratro.inputs.views.input.money.MoneyInputContract
import com.garratro.inputs.views.input.storage.StorageInputContract
import com.garratro.inputs.views.input.string.StringInputContract
import com.garratro.outputs.Money
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem
import java.util.Date

interface InputViewFactory {
    /**
     * The value is QrParsedData, but the result is only the generic InputContract.View, with no
     * QR-specific contract.
     */
    fun createQr(
        context: Context,
        input: InputProperties,
        presenter: InputContract.Presenter<in InputContract.View<QrParsedData>, QrParsedData, Validator<QrParsedData>, *>,
        instruments: InputInstruments
    ): InputContract.View<QrParsedData>

    /**
     * Unlike most builders, this one returns the dedicated MoneyInputContract.View, so callers get
     * its money-specific members as well as the generic ones.
     */
    fun createMoney(
        context: Context,
        input: InputProperties,
        presenter: InputContract.Presenter<in MoneyInputContract.View, Money, Validator<Money>, *>,
        instruments: InputInstruments
    ): MoneyInputContract.View

    /**
     * Takes StorageInputProperties rather than the base properties, and the value chosen in the
     * view is a PaymentSourceItem.
     */
    fun createStorage(
        context: Context,
        input: StorageInputProperties,
        presenter: InputContract.Presenter<in StorageInputContract.StorageInputView<PaymentSourceItem>, PaymentSourceItem, Validator<PaymentSourceItem>, *>,
        instruments: InputInstruments
    ): StorageInputContract.StorageInputView<PaymentSourceItem>

    fun createBoolean(
        context: Context,
        input: InputProperties,
        presenter: InputContract.Presenter<in InputContract.View<Boolean>, Boolean, Validator<Boolean>, *>,
        instruments: InputInstruments
    ): InputContract.View<Boolean>

    /**
     * The string and text builders are the only ones whose validator is EditTextValidator rather
     * than the generic Validator.
     */
    fun createString(
        context: Context,
        input: StringInputProperties,
        presenter: InputContract.Presenter<in StringInputContract.View, String, EditTextValidator, *>,
        instruments: InputInstruments
    ): StringInputContract.View

    /**
     * Has the same signature as createString, so implementations choose how the two differ; the
     * login factory picks a view by stereotype in createString but always builds one text view
     * here.
     */
    fun createText(
        context: Context,
        input: StringInputProperties,
        presenter: InputContract.Presenter<in StringInputContract.View, String, EditTextValidator, *>,
        instruments: InputInstruments
    ): StringInputContract.View

    /**
     * Shares createDate's signature and Date value type; the two are separate entry points that
     * implementations may fill with different views.
     */
    fun createMonthYear(
        context: Context,
        input: DateInputProperties,
        presenter: InputContract.Presenter<in InputContract.View<Date>, Date, Validator<Date>, *>,
        instruments: InputInstruments
    ): InputContract.View<Date>

    fun createDate(
        context: Context,
        input: DateInputProperties,
        presenter: InputContract.Presenter<in InputContract.View<Date>, Date, Validator<Date>, *>,
        instruments: InputInstruments
    ): InputContract.View<Date>

    /**
     * The value type is Any, so nothing here constrains what a selectable option is.
     */
    fun createSelect(
        context: Context,
        input: SelectInputProperties,
        presenter: InputContract.Presenter<in InputContract.View<Any>, Any, Validator<Any>, *>,
        instruments: InputInstruments
    ): InputContract.View<Any>

    /**
     * The edited value is raw bytes, with no file type attached to it.
     */
    fun createResource(
        context: Context,
        input: ResourceInputProperties,
        presenter: InputContract.Presenter<in InputContract.View<ByteArray>, ByteArray, Validator<ByteArray>, *>,
        instruments: InputInstruments
    ): InputContract.View<ByteArray>
}
