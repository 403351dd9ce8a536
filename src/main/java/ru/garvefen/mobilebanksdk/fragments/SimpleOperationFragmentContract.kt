/*
 * Joins the shared operation view contract with the common fragment view, so
 * SimpleOperationFragment can serve as the presenter's view.
 */
package ru.garvefen.mobilebanksdk.fragments

import com.garratro.android.pdk.presenter.interfaces.FragmentCommonView

import ru.garvefen.mobilebanksdk.activity.common.SimpleOperationContract

/**
 * Представление простой операции [SimpleOperationFragment].
 */
interface SimpleOperationFragmentContract {

    interface View : SimpleOperationContract.View, FragmentCommonView
}
