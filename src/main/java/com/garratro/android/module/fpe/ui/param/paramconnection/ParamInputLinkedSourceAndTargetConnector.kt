/*
 * Passes a consumer the source and target money-holder presenters whose parent action is
 * LINKED_ACCOUNT. ParamInputSourceAndTargetConnector skips exactly those presenters, so each
 * money-holder presenter goes to either the ordinary setters or the linked setters.
 */
package com.garratro.android.module.fpe.ui.param.paramconnection

import com.garratro.android.module.fpe.net.dto.item.ActionType
import com.garratro.android.module.fpe.ui.param.ParamInput
import com.garratro.android.module.fpe.ui.param.presenter.SourceMoneyHolderPresenter
import com.garratro.android.module.fpe.ui.param.presenter.TargetMoneyHolderPresenter

object ParamInputLinkedSourceAndTargetConnector : ParamInputConnector<LinkedSourceAndTargetParamInputConsumer> {
    override fun connect(consumedParam: ParamInput, consumer: LinkedSourceAndTargetParamInputConsumer) {
        if (consumedParam is SourceMoneyHolderPresenter) {
            // A source presenter with any other parent action is ignored here and is set as the
            // ordinary source by the other connector instead.
            if (consumedParam.param.parentAction == ActionType.LINKED_ACCOUNT) {
                consumer.setLinkedSource(consumedParam)
            }
        }

        if (consumedParam is TargetMoneyHolderPresenter) {
            if (consumedParam.param.parentAction == ActionType.LINKED_ACCOUNT) {
                consumer.setLinkedTarget(consumedParam)
            }
        }
    }
}
