/*
 * Declares the view side of the storage input: besides the generic input view, a presenter can
 * preset a source, replace the offered account storages, show or hide progress and set the
 * picker's activity title.
 */
package com.garratro.inputs.views.input.storage

import com.garratro.inputs.dto.StorageSelector
import com.garratro.inputs.views.input.InputContract

import ru.garvefen.mobilebanksdk.dto.item.Account
import ru.garvefen.mobilebanksdk.modulity.facilities.PreDefinedMoneyStorages

interface StorageInputContract {

    interface StorageInputView<Value : Any?> : InputContract.View<Value> {

        fun presetSource()

        fun updateStorage(storage: PreDefinedMoneyStorages<Account>)
        fun showProgress()
        fun hideProgress()

        /**
         * Has an empty default, so views without styling need not implement it.
         */
        fun setStyle(style: StorageSelector.Style) {
        }

        fun setActivityTitle(title: String)
    }
}
