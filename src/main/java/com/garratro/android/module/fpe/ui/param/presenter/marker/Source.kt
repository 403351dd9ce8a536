package com.garratro.android.module.fpe.ui.param.presenter.marker

import com.garratro.android.module.fpe.ui.param.ParamInput
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem

/**
 * Интерфейс отметка для элементов ввода которые хранят ссылку на источник платежа
 *
 */
interface Source : ParamInput {

    /**
     * Nullable, so an implementation may hold no source.
     */
    val source: PaymentSourceItem?
}
