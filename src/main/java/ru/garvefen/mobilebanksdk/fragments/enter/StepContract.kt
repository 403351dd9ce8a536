/*
 * Declares the view and presenter pair used by the entry steps. The view also inherits flow
 * execution and common fragment behaviour, which the presenter uses for navigation.
 */
package ru.garvefen.mobilebanksdk.fragments.enter

import com.garratro.android.pdk.flow.ui.FlowExecutor
import com.garratro.android.pdk.presenter.interfaces.Callback
import com.garratro.android.pdk.presenter.interfaces.CommonPresenter
import com.garratro.android.pdk.presenter.interfaces.FragmentCommonView
import com.garratro.inputs.dto.ErrorDetails
import com.garratro.inputs.dto.input.Input

interface StepContract {

    interface View : FragmentCommonView, FlowExecutor {

        fun showErrors(details: List<ErrorDetails>?)
        fun showInputs(inputs: List<Input>?)
        fun completeLogin(onCancel: Callback)
        fun showRegistrationUpdateDialog(onOk: Callback)

    }

    interface Presenter : CommonPresenter {

        /**
         * Receives the entered parameter values as a string-keyed map, which may be null.
         */
        fun next(parametersValues: Map<String, String>?)
        fun restart()
    }

}
