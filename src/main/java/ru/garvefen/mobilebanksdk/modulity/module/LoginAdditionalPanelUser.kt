package ru.garvefen.mobilebanksdk.modulity.module

import android.content.Context
import android.view.View
import com.garratro.android.pdk.presenter.interfaces.FragmentReplacer

/**
 * getAdditionalLoginView may return null; Instruments hands the panel the popup's context and
 * fragment replacer.
 */
interface LoginAdditionalPanelUser {

    /**
     * Данный метод внедряет дополнительную плашку попапа (например, для пароля биометрии)
     *
     * @param instruments набор инструментов внедряемой плашки для взаимодействия с попапом
     * @return само представление внедряемой плашки
     */
    fun getAdditionalLoginView(instruments: Instruments): View?

    class Instruments(val context: Context, val fragmentReplacer: FragmentReplacer)
}
