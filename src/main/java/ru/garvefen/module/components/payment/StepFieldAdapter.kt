/*
 * Converts step field DTOs into the input and output models of the inputs and outputs libraries,
 * choosing one constructor per field subtype through type checks in a when. createInput describes
 * a field as an editable input, and createOutput turns a field's value into an output item. In
 * both, the first matching branch wins, and a subtype with no branch leaves the result null.
 */
package ru.garvefen.module.components.payment

import com.garratro.inputs.dto.input.BooleanInput
import com.garratro.inputs.dto.input.DateTimeInput
import com.garratro.inputs.dto.input.HiddenInput
import com.garratro.inputs.dto.input.Input
import com.garratro.inputs.dto.input.MoneyInput
import com.garratro.inputs.dto.input.QrInput
import com.garratro.inputs.dto.input.SelectInput
import com.garratro.inputs.dto.input.StorageInput
import com.garratro.inputs.dto.input.StringInput
import com.garratro.outputs.dto.item.Output
import com.garratro.outputs.dto.item.parameters.BooleanOutput
import com.garratro.outputs.dto.item.parameters.MoneyOutput
import com.garratro.outputs.dto.item.parameters.MoneyParameterObject
import com.garratro.outputs.dto.item.parameters.StringOutput

import kotlin.jvm.JvmStatic

import ru.garvefen.mobilebanksdk.dto.item.parameters.BooleanStepField
import ru.garvefen.mobilebanksdk.dto.item.parameters.DateStepField
import ru.garvefen.mobilebanksdk.dto.item.parameters.HiddenStepField
import ru.garvefen.mobilebanksdk.dto.item.parameters.MoneyStepField
import ru.garvefen.mobilebanksdk.dto.item.parameters.QRStepField
import ru.garvefen.mobilebanksdk.dto.item.parameters.SelectStepField
import ru.garvefen.mobilebanksdk.dto.item.parameters.StepField
import ru.garvefen.mobilebanksdk.dto.item.parameters.StorageStepField
import ru.garvefen.mobilebanksdk.dto.item.parameters.StringStepField

object StepFieldAdapter {
    /**
     * Returns null for a null field or for a subtype that has no branch below.
     */
    @JvmStatic
    fun createInput(field: StepField?): Input? {
        if (field == null) {
            return null
        }

        var input: Input? = null
        when {
            // The field's privatee property becomes the input's private flag.
            field is StringStepField -> input = StringInput(
                field.id, field.stereotype, field.label,
                field.description, field.errorMessage, field.required, field.defaultValue,
                readOnly=field.readOnly, private=field.privatee,
                placeholder=field.placeholder, mask=field.mask
            )

            // QR inputs get no default value, because the last two arguments are null.
            field is QRStepField -> input = QrInput(
                field.id, field.stereotype, field.label, field.description,
                field.errorMessage, field.required, null, null
            )

            field is DateStepField -> input = DateTimeInput(
                field.id, field.stereotype, field.label, field.description,
                field.errorMessage, field.required, field.defaultValue, pattern = field.pattern
            )

            field is SelectStepField -> input = SelectInput(
                field.id, field.stereotype, field.label, field.description,
                field.errorMessage, field.required, field.defaultValue,
                placeholder=field.placeholder, selectionList=field.selectionList
            )

            // The argument after defaultValue is passed as null.
            field is StorageStepField -> input = StorageInput(
                field.id, field.stereotype, field.label, field.description, field.errorMessage,
                field.required, field.defaultValue, null, placeholder=field.placeholder, storageOpts=field.storageOpts
            )

            // The placeholder is always empty here, whatever the field holds.
            field is MoneyStepField -> input = MoneyInput(
                field.id, field.stereotype, field.label, field.description, field.errorMessage,
                field.required, field.defaultValue, placeholder="", moneyOpts=field.moneyOpts
            )

            // Boolean inputs are never marked required, and their default is the toString of the
            // field's value.
            field is BooleanStepField -> input = BooleanInput(
                field.id, field.stereotype, field.label, field.description, field.errorMessage,
                required=false, field.value.toString()
            )

            // Hidden inputs keep only the id, stereotype and value.
            field is HiddenStepField -> input = HiddenInput(
                field.id, field.stereotype, field.value
            )
        }

        // The result stays null when no branch matched.
        return input
    }

    /**
     * The field must be non-null. QR fields have no branch and yield null, and storage and hidden
     * fields return null explicitly.
     */
    @JvmStatic
    fun createOutput(stepField: StepField): Output? {

        var output: Output? = null
        when {
            // String and date fields map the same way, to a StringOutput of their value and label.
            stepField is StringStepField -> output = StringOutput(
                stepField.id, stepField.stereotype, stepField.value, stepField.label
            )
            stepField is DateStepField -> output = StringOutput(
                stepField.id, stepField.stereotype, stepField.value, stepField.label
            )
            // Select fields show their defaultValue, not their value.
            stepField is SelectStepField -> output = StringOutput(
                stepField.id, stepField.stereotype, stepField.defaultValue, stepField.label
            )
            stepField is StorageStepField -> return null // не поддерживается сейчас
            stepField is MoneyStepField -> {
                // The money value is split into amount and currency for the output's parameter
                // object.
                val `object` = MoneyParameterObject(stepField.value.amount, stepField.value.currency)
                output = MoneyOutput(
                    stepField.id, stepField.stereotype, stepField.label, `object`
                )
            }

            // The field's value goes to BooleanOutput unchanged.
            stepField is BooleanStepField -> output = BooleanOutput(
                stepField.id, stepField.stereotype, stepField.label, stepField.value
            )

            stepField is HiddenStepField -> return null // не поддерживается

        }

        return output
    }
}
