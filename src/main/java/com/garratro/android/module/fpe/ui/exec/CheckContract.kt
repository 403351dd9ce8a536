/*
 * Pairs the check screen's view and presenter. The view shows the amount with its fee, output
 * details, a confirmation prompt and confirmation errors, and it also acts as a FlowExecutor. The
 * presenter receives the continue action.
 */
package com.garratro.android.module.fpe.ui.exec

import com.garratro.android.pdk.flow.ui.FlowExecutor
import com.garratro.android.pdk.presenter.dto.MainResponse
import com.garratro.android.pdk.presenter.interfaces.CommonPresenter
import com.garratro.android.pdk.presenter.interfaces.CommonView
import com.garratro.outputs.Money
import com.garratro.outputs.dto.item.Output
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor

interface CheckContract {

    interface View : CommonView, FlowExecutor {

        fun showAmount(amount: Money, fee: Money)
        fun showDetails(outputs: List<Output>)

        fun handleConfirmationError(response: MainResponse)

        /**
         * The descriptor may be null, while transRef is always passed.
         */
        fun showConfirmation(
            confirmReq: ConfirmRequestDescriptor?,
            transRef: String
        )

    }

    interface Presenter: CommonPresenter {

        /**
         * confirmVal may be null when continue is pressed without a confirmation value.
         */
        fun onContinueClick(confirmVal: String?)

    }

}
