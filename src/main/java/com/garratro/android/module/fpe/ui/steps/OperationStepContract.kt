/*
 * Defines the two sides of one dynamic operation step: the view shows inputs and reports their
 * values, and the presenter reacts when the user continues.
 */
package com.garratro.android.module.fpe.ui.steps

import com.garratro.android.module.fpe.net.dto.item.param.FPEParam
import com.garratro.android.pdk.flow.ui.FlowExecutor
import com.garratro.android.pdk.presenter.interfaces.CommonPresenter
import com.garratro.android.pdk.presenter.interfaces.CommonView
import com.garratro.outputs.dto.item.Output

import ru.garvefen.mobilebanksdk.net.cache.EraserDelegator

interface OperationStepContract {

    interface View : CommonView, FlowExecutor {

        fun showInputs(inputs: List<FPEParam>, eraser: EraserDelegator)

        fun showButtonProgress()
        fun activateButtonIfReady()

        /**
         * Returns the raw values sent with the request, while getHumanValues supplies the
         * displayable outputs passed on to the next step.
         */
        fun getParametersValues(): Map<String, String>

        fun getHumanValues(): LinkedHashMap<String, List<Output>>

    }

    interface Presenter : CommonPresenter {

        fun onContinueClick()
    }

}
