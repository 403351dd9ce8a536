package ru.garvefen.mobilebanksdk.activity.select

import com.garratro.android.pdk.presenter.interfaces.CommonPresenter
import com.garratro.android.pdk.presenter.interfaces.CommonView

interface FilteringSelectContract {
    interface View : CommonView {
        /**
         * Покажет список элементов в соответствии с заданным фильтром
         * @param items - список для выбора
         */
        fun showItems(items: List<String>)
    }

    interface Presenter : CommonPresenter {
        /**
         * Перфильтрует список значений. Список отображается в view
         */
        fun filter(filterValue: String)

        /**
         * Пользователь сделал выбор, вернет соответствующий element для выбора
         * @param position позиция в списке
         */
        fun onSelect(position: Int)
    }

    companion object {
        /**
         * Key of the result Intent extra that holds the chosen element when the screen closes with
         * RESULT_OK.
         */
        const val EXTRA_KEY_SELECTED_ITEM = "selected_item"
    }
}
