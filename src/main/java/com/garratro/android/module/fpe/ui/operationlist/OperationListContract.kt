/*
 * MVP contract for the operation list. The presenter tells the view to show a list or open an
 * operation's first step, and the view reports clicked operations back through displayOperation.
 */
package com.garratro.android.module.fpe.ui.operationlist

import com.garratro.android.module.fpe.net.dto.item.DynamicOperation
import com.garratro.android.pdk.presenter.interfaces.CommonPresenter
import com.garratro.android.pdk.presenter.interfaces.CommonView

interface OperationListContract {

    interface View : CommonView {
        fun displayOperationsList(operations: List<DynamicOperation>)
        fun displayOperationFirstStep(operation: DynamicOperation)
    }

    interface Presenter : CommonPresenter {
        fun displayOperation(operation: DynamicOperation)
    }
}
