package com.garratro.android.module.fpe.ui.param.presenter.action

import com.garratro.android.module.fpe.net.dto.item.ActionType
import com.garratro.android.module.fpe.ui.param.ParamInput

/**
 * Обработчик поведения кастомных элементов ввода
 *
 */
interface Action {

    fun isValid(): Boolean

    /**
     * Фабрика которая должна создать реализацию этого обработчика
     */
    interface Creator {
        /**
         * Returns null when this creator does not handle the given action type or parent.
         */
        fun create(actionType: ActionType, parent: ParamInput): Action?
    }
}
