/*
 * Declares the two sides of a dynamic form step: the view renders fields and progress, and the
 * presenter receives the collected values when the user moves on.
 */
package ru.garvefen.module.components.payment.fragment

import android.content.DialogInterface

import com.garratro.android.pdk.presenter.interfaces.CommonPresenter
import com.garratro.android.pdk.presenter.interfaces.FragmentCommonView

import ru.garvefen.mobilebanksdk.dto.item.parameters.StepField

interface DynamicStepContract {
    interface Presenter:CommonPresenter {
        /**
         * A null map is allowed; the presenter then sends only the values it adds itself.
         */
        fun next(parametersValues: Map<String, String>?)
    }

    interface View: FragmentCommonView {
        fun showFields(fields: List<StepField>?)
        fun showDialogProgress(onCancelListener: DialogInterface.OnCancelListener?)
        fun hideDialogProgress()
    }
}
