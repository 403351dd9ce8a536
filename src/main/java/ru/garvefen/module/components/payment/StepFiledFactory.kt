/*
 * Builds input views for step fields and collects resolved values for hidden fields. create
 * converts a StepField with StepFieldAdapter.createInput and passes the result, possibly null, to
 * the wrapped InputFactory. getHiddenValues resolves each hidden field's value through
 * InputFactory.getValueForHidden, using the device id, public key and algorithm name, and keys it
 * by field id.
 */
package ru.garvefen.module.components.payment

import android.content.Context

import com.garratro.inputs.helpers.InputFactorySettings
import com.garratro.inputs.views.input.InputFactory
import com.garratro.inputs.views.input.InputInstruments
import com.garratro.inputs.views.transfer.ParameterInput

import kotlin.jvm.JvmStatic

import ru.garvefen.mobilebanksdk.dto.item.parameters.HiddenStepField
import ru.garvefen.mobilebanksdk.dto.item.parameters.StepField

class StepFiledFactory private constructor(private val inputFactory: InputFactory) {
    fun create(context: Context, input: StepField?, instruments: InputInstruments): ParameterInput? {
        val viewObject = StepFieldAdapter.createInput(input)
        return inputFactory.create(context, viewObject, instruments)
    }

    companion object {
        /**
         * With the private constructor, this is the only way to get an instance; the InputFactory
         * is chosen by factoryName and settings.
         */
        @JvmStatic
        fun newInstance(factoryName: String?, settings: InputFactorySettings): StepFiledFactory {
            return StepFiledFactory(InputFactory.newInstance(factoryName, settings))
        }

        fun getHiddenValues(
            inputs: List<StepField?>?,
            deviceId: String, publicKey: String, devkeyAlgorithmName: String
        ): Map<String, String?> {
            val hiddenValues = HashMap<String, String?>()
            // A null or empty list gives an empty map.
            if (inputs == null || inputs.isEmpty()) {
                return hiddenValues
            }

            // filterIsInstance also drops null entries.
            val hidden = inputs.filterIsInstance<HiddenStepField>()
            for (hiddenStepField in hidden) {
                val value = InputFactory.getValueForHidden(
                    hiddenStepField.value,
                    hiddenStepField.stereotype, deviceId, publicKey, devkeyAlgorithmName
                )

                // If an id repeats, the map keeps the value of the last field with that id.
                hiddenValues[hiddenStepField.id] = value
            }

            return hiddenValues
        }
    }
}
