package com.garratro.android.module.fpe.ui.param.paramconnection

import com.garratro.android.module.fpe.ui.param.ParamInput
import com.garratro.android.module.fpe.ui.param.presenter.marker.Source
import com.garratro.android.module.fpe.ui.param.presenter.marker.Target

/**
 * Совместимый с `параметром`.
 * Совместимый параметр будет иметь доступ к `Источнику средств` и `Получателю средств` на уровне `действия`.
 */
interface SourceAndTargetParamInputConsumer : ParamInput {

    /**
     * Сообщаем `параметру` о том, что для действия, к которому относится `параметр` установлен `Источник средств`
     */
    fun setSource(source: Source)

    /**
     * Сообщаем `параметру` о том, что для действия, к которому относится `параметр` установлен `Получатель средств`
     */
    fun setTarget(target: Target)
}
