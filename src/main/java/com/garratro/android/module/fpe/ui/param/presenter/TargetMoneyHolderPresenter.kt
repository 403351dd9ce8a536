/*
 * Presents the target money holder of an operation and exposes the selected item as target for the
 * linked-account action. It saves and restores the item through settings.idKey and
 * settings.typeKey, the same way the source presenter does. A flag records whether a non-null
 * value was ever supplied. getView reads that flag so that, when the storage settings allow only
 * phone-number input and nothing is set yet, the view is preset and locked before it is returned.
 */
package com.garratro.android.module.fpe.ui.param.presenter

import android.view.View

import com.garratro.android.module.fpe.net.dto.item.MoneyHolder
import com.garratro.android.module.fpe.net.dto.item.param.TargetMoneyHolderParam
import com.garratro.android.module.fpe.net.dto.item.toMoneyHolderType
import com.garratro.android.module.fpe.ui.param.presenter.action.Action
import com.garratro.android.module.fpe.ui.param.presenter.action.LinkedAccountAction
import com.garratro.android.module.fpe.ui.param.presenter.marker.Target
import com.garratro.inputs.dto.StorageSelector
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.InputContract
import com.garratro.inputs.views.input.storage.StorageInputContract

import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem
import ru.garvefen.mobilebanksdk.net.cache.EraserDelegator

class TargetMoneyHolderPresenter(
    val param: TargetMoneyHolderParam,
    style: StorageSelector.Style,
    eraser: EraserDelegator?
) :
    MoneyHolderPresenter(param,
        style,
        eraser
    ),
    Target {

    /**
     * The action creator is given this presenter, so it can read target.
     */
    override var supportedActions: Array<Action.Creator>? =
        arrayOf<Action.Creator>(LinkedAccountAction.Creator(this))

    override val target get() = parameterView.value

    override fun getValues(): Map<String, String> {
        return parameterView.value?.let {
            // A null sourceID is saved as "", and the type is the converted sourceType as a
            // string.
            return mapOf(
                param.settings.idKey to (it.sourceID ?: ""),
                param.settings.typeKey to it.sourceType.toMoneyHolderType().toString()
            )
        } ?: mapOf()
    }

    /**
     * Nothing shown here resets this flag, so once it is set the view is never locked again by
     * getView.
     */
    private var isValueSetted = false
    override fun setValue(value: MoneyHolder?): InputContract.Presenter<StorageInputContract.StorageInputView<PaymentSourceItem>, PaymentSourceItem, Validator<PaymentSourceItem>, MoneyHolder> {
        if(value != null)
            // A null value does not clear the flag, and the call goes on to the base resolution
            // either way.
            isValueSetted = true
        return super.setValue(value)
    }

    override fun setValues(storedValues: Map<String, String>) {
        if (storedValues.containsKey(param.settings.idKey) &&
            storedValues.containsKey(param.settings.typeKey)
        ) {
            // The flag is set before the async resolution starts, so a getView call made while the
            // lookup is pending already skips the preset.
            isValueSetted = true
            setValue(
                MoneyHolder(
                    MoneyHolder.Type.valueOf(storedValues[param.settings.typeKey]!!),
                    storedValues[param.settings.idKey]!!
                ))
        }
    }

    override fun initWaitActionState() {
        // Only inputs with a parent id start hidden; initReadyToActionState shows them again.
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

    override fun getView(): View {
        // Every storage kind must be disallowed except by-phone-number, and the flag must still be
        // false.
        val ms = param.moneyStorage
        // Only phone number input is allowed: preset the source and lock the input
        return if (!isValueSetted
            && !ms.isAccountsAllowed
            && !ms.isAccountManualInputAllowed
            && !ms.isCardsAllowed
            && !ms.isCardManualInputAllowed
            && !ms.isWalletAllowed
            && !ms.isLinkedAccountsAllowed
            && !ms.isLoyaltyAccountsAllowed
            && ms.isByPhoneNumberAllowed
        ) {
            // Preset and read-only are applied on each getView call while these conditions hold.
            parameterView.presetSource()
            parameterView.setReadOnly(true)

            super.getView()
        } else super.getView()
    }
}
