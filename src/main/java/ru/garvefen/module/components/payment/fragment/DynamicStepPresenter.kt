/*
 * Base presenter for a dynamic step: it shows the step's fields once the view exists, merges
 * hidden device values with the user's values on next, and hands a returned step either to
 * completion or to display.
 */
package ru.garvefen.module.components.payment.fragment

import com.garratro.android.pdk.presenter.interfaces.CommonPresenterAbs

import ru.garvefen.mobilebanksdk.DI.SecurityProviderFactory
import ru.garvefen.mobilebanksdk.dto.item.DynamicStep
import ru.garvefen.module.components.payment.StepFiledFactory

abstract class DynamicStepPresenter<T: DynamicStepContract.View>(val view: T, val step: DynamicStep?) : CommonPresenterAbs(), DynamicStepContract.Presenter {

    private var previewValues: Map<String, String>? = null

    override fun onViewCreated() {
        super.onViewCreated()
        step?.also { view.showFields(it.fields) }
    }

    override fun next(parametersValues: Map<String, String>?) {
        // Hidden values come from the step's fields plus device id, public key and key algorithm
        // name; each provider getter is asserted non-null, so a missing one throws. Without a step
        // the map starts empty.
        val resultValues: MutableMap<String, String>? = if (step != null) StepFiledFactory.getHiddenValues(step.fields,
                SecurityProviderFactory.getProvider().getDeviceId()!!,
                SecurityProviderFactory.getProvider().getPublicKey()!!,
                SecurityProviderFactory.getProvider().getDevKeyAlgorithmName()!!) as MutableMap<String, String> else HashMap()
        // User values are added last, so they override hidden values with the same key.
        if (parametersValues != null) {
            resultValues?.putAll(parametersValues)
        }
        executeNextStep(resultValues)
    }

    abstract fun executeNextStep(values: Map<String, String>?)

    protected open fun doNext(step: DynamicStep?) {
        // A null step is not FINISH and so goes to showNextStep(null).
        if (step?.type == DynamicStep.Type.FINISH) {
            complete()
        } else {
            showNextStep(step)
        }
    }

    abstract fun showNextStep(step: DynamicStep?)
    abstract fun complete()

}
