/*
 * Drives one dynamic operation step: when the view is created it sets the title and shows the
 * step's inputs, and on continue it merges the flow's parameters with the entered values, posts
 * them for this step and hands the returned next step to the flow.
 */
package com.garratro.android.module.fpe.ui.steps

import com.garratro.android.module.fpe.net.FPEWebService
import com.garratro.android.module.fpe.net.dto.item.DynamicOperationStep
import com.garratro.android.pdk.presenter.interfaces.CommonPresenterAbs

import ru.garvefen.mobilebanksdk.net.cache.Cache
import ru.garvefen.mobilebanksdk.net.cache.EraserDelegator
import ru.garvefen.mobilebanksdk.utils.addSubscription

class OperationStepPresenter(private val view: OperationStepContract.View,
                             private val operationId: String,
                             private val step: DynamicOperationStep,
                             private val operationInfo: StepsFlow.OperationInfo?) : CommonPresenterAbs(), OperationStepContract.Presenter {

    override fun onViewCreated() {
        super.onViewCreated()
        view.setTitle(step.label)
        // A null input list is shown as empty, and each call gets a fresh step eraser registered
        // in the operation's cached eraser.
        view.showInputs(step.inputs ?: emptyList(), createCacheEraser())
    }

    protected open fun filterRequestParams(params: Map<String, String>): Map<String, String> = params

    protected open fun mergeParams(operationInfo: StepsFlow.OperationInfo?, viewParams: Map<String, String>): Map<String, String> {
        var mergedParams = viewParams
        val operationParams = operationInfo?.params
        if (operationParams != null) {
            // View values win when keys clash: flow params {a=1, b=2} and view values {b=3} give
            // {a=1, b=3}; without flow params the view map is returned unchanged.
            mergedParams = operationParams.toMutableMap().apply { putAll(viewParams) }
        }
        return mergedParams
    }

    override fun onContinueClick() {
        view.showButtonProgress()
        val operationParams = mergeParams(operationInfo, view.getParametersValues())
        // Read before the request, so the values match the parameters being sent.
        val humanValues = view.getHumanValues()
        val params = filterRequestParams(operationParams)
        FPEWebService
                .getDynamicOperationStepRequest(operationId, step.id, params)
                .doAfterTerminate { view.activateButtonIfReady() }
                .subscribe({ response ->
                    val newStepData = NewStepData(params, humanValues, response.currentStep)
                    view.execute("fpe_next_step", newStepData)
                }) { error ->
                    view.getErrorHandler().handle(error)
                }
                .addSubscription(this)
    }

    private fun createCacheEraser(): EraserDelegator {
        // The operation-level eraser is looked up by operation id, then created and cached on
        // first use, so all steps of one operation share it.
        val operationDeEraser = Cache.getEraser(operationId, EraserDelegator::class.java) ?: EraserDelegator().also {
            Cache.putEraser(operationId, it)
        }

        return EraserDelegator().also {
            operationDeEraser.putEraser(step.id, it)
        }
    }
}
