/*
 * Presents the source money holder of an operation and exposes the selected item as source for the
 * linked-account action. The item is saved as two entries, under settings.idKey and
 * settings.typeKey, and setValues rebuilds a MoneyHolder from them and resolves it through the
 * base presenter. When the parameter has a parent, the view starts hidden until the ready state
 * shows it.
 */
package com.garratro.android.module.fpe.ui.param.presenter

import android.view.View

import com.garratro.android.module.fpe.net.dto.item.MoneyHolder
import com.garratro.android.module.fpe.net.dto.item.param.SourceMoneyHolderParam
import com.garratro.android.module.fpe.net.dto.item.toMoneyHolderType
import com.garratro.android.module.fpe.ui.param.presenter.action.Action
import com.garratro.android.module.fpe.ui.param.presenter.action.LinkedAccountAction
import com.garratro.android.module.fpe.ui.param.presenter.marker.Source
import com.garratro.inputs.dto.StorageSelector

import ru.garvefen.mobilebanksdk.net.cache.EraserDelegator

class SourceMoneyHolderPresenter(
    val param: SourceMoneyHolderParam,
    style: StorageSelector.Style,
    eraser: EraserDelegator?
) :
    MoneyHolderPresenter(param,
        style,
        eraser
    ),
    Source {

    /**
     * The action creator is given this presenter, so it can read source.
     */
    override var supportedActions: Array<Action.Creator>? =
        arrayOf<Action.Creator>(LinkedAccountAction.Creator(this))

    override val source get() = parameterView.value

    override fun getValues(): Map<String, String> {
        return parameterView.value?.let {
            // A null sourceID is saved as "", while the type key always holds the converted type's
            // string.
            return mapOf(
                param.settings.idKey to (it.sourceID ?: ""),
                param.settings.typeKey to it.sourceType.toMoneyHolderType().toString()
            )
        } ?: mapOf()
    }

    override fun setValues(storedValues: Map<String, String>) {
        // Both keys are needed; valueOf throws when the stored type string is not the name of a
        // MoneyHolder.Type constant.
        if (storedValues.containsKey(param.settings.idKey) &&
            storedValues.containsKey(param.settings.typeKey)
        ) {
            // Restoring resolves the item asynchronously, so the view is filled only when the
            // lookup emits.
            setValue(
                MoneyHolder(
                    MoneyHolder.Type.valueOf(storedValues[param.settings.typeKey]!!),
                    storedValues[param.settings.idKey]!!
                )
            )
        }
    }

    override fun initWaitActionState() {
        // Only inputs with a parent id start hidden; showProgress makes them visible again.
        if (param.parentId.isNotEmpty()) {
            getView().visibility = View.GONE
        }
    }

    override fun initReadyToActionState() {
        parameterView.view.visibility = View.VISIBLE
    }

    override fun setActivityTitle(title: String) {
        parameterView.setActivityTitle(title)
    }
}
