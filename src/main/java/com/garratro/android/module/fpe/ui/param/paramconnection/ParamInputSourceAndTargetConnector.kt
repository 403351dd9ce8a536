package com.garratro.android.module.fpe.ui.param.paramconnection

import com.garratro.android.module.fpe.net.dto.item.ActionType
import com.garratro.android.module.fpe.ui.param.ParamInput
import com.garratro.android.module.fpe.ui.param.presenter.SourceMoneyHolderPresenter
import com.garratro.android.module.fpe.ui.param.presenter.TargetMoneyHolderPresenter
import com.garratro.android.module.fpe.ui.param.presenter.marker.Source
import com.garratro.android.module.fpe.ui.param.presenter.marker.Target

/**
 * Sets the action's original source and target. Money holders under LINKED_ACCOUNT are left to
 * ParamInputLinkedSourceAndTargetConnector. Both checks run, so a parameter that is both Source
 * and Target is passed to both setters.
 */
object ParamInputSourceAndTargetConnector : ParamInputConnector<SourceAndTargetParamInputConsumer> {
    override fun connect(consumedParam: ParamInput, consumer: SourceAndTargetParamInputConsumer) {

        // Пытаемся установить Источник средств
        if (consumedParam is Source) {
            if (consumedParam is SourceMoneyHolderPresenter) {
                // Если это SourceMoneyHolderPresenter, то у него нужно проверить Тип действия. Если тип действия LINKED_ACCOUNT - это не исходный Источник средств
                if (consumedParam.param.parentAction != ActionType.LINKED_ACCOUNT) {
                    consumer.setSource(consumedParam)
                }
            } else {
                // Source implementations other than SourceMoneyHolderPresenter are accepted
                // without the action check.
                consumer.setSource(consumedParam)
            }
        }

        // Пытаемся установить Получатель средств
        if (consumedParam is Target) {
            if (consumedParam is TargetMoneyHolderPresenter) {
                // Если это TargetMoneyHolderPresenter, то у него нужно проверить Тип действия. Если тип действия LINKED_ACCOUNT - это не исходный Получатель средств
                if (consumedParam.param.parentAction != ActionType.LINKED_ACCOUNT) {
                    consumer.setTarget(consumedParam)
                }
            } else {
                consumer.setTarget(consumedParam)
            }
        }
    }
}
