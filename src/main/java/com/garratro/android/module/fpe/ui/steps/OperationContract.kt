/*
 * Pairs a view that runs flow commands and shows an operation icon with a presenter that adds
 * nothing beyond CommonPresenter.
 */
package com.garratro.android.module.fpe.ui.steps

import com.garratro.android.pdk.flow.ui.FlowExecutor
import com.garratro.android.pdk.presenter.interfaces.CommonPresenter
import com.garratro.android.pdk.presenter.interfaces.CommonView

interface OperationContract {
    interface View: CommonView, FlowExecutor {
        fun showOperationIcon(image: String?)
    }

    interface Presenter: CommonPresenter
}
