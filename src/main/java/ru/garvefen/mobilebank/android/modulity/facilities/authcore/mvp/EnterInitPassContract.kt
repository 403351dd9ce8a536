/*
 * Defines the view and presenter pair for entering a new password: the view supplies the typed
 * text and shows the device name, errors and button state, and the presenter's next() starts the
 * submission.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.authcore.mvp

import com.garratro.android.pdk.flow.ui.FlowExecutor
import com.garratro.android.pdk.presenter.interfaces.Callback
import com.garratro.android.pdk.presenter.interfaces.CommonPresenter
import com.garratro.android.pdk.presenter.interfaces.FragmentCommonView

interface EnterInitPassContract {

    interface View : FragmentCommonView, FlowExecutor {

        val passwordText: String

        fun completeLogin(onCancel: Callback)

        fun setDeviceNameText(deviceName: String?)

        fun showError(error: String)

        fun hideError()

        fun setButtonState(state: Int)
    }

    interface Presenter : CommonPresenter {

        fun next()
    }
}
