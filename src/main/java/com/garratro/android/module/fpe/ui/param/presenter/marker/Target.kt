package com.garratro.android.module.fpe.ui.param.presenter.marker

import com.garratro.android.module.fpe.ui.param.ParamInput
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem

/**
 * Интерфейс отметка для элементов ввода которые хранят ссылку на цель платежа
 *
 */
interface Target : ParamInput {

    /**
     * Nullable, so an implementation may hold no target.
     */
    val target: PaymentSourceItem?
}
