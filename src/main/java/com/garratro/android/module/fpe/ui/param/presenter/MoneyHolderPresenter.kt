/*
 * Presents a storage-selector input whose shown value is a PaymentSourceItem but whose model value
 * is a MoneyHolder of an id and a type. setValue turns the MoneyHolder into a MoneyStorage and
 * asks the StorageSelector module to resolve it, then pushes the result, or null on failure, into
 * the view once the subscription emits. Each value change puts an eraser under this parameter's id
 * for the item now shown. Subclasses supply value export, restore and visibility states.
 */
package com.garratro.android.module.fpe.ui.param.presenter

import android.content.Context
import android.util.Log

import com.garratro.android.module.fpe.net.dto.item.MoneyHolder
import com.garratro.android.module.fpe.net.dto.item.param.FPEParam
import com.garratro.android.module.fpe.ui.param.ActivityTitleInput
import com.garratro.inputs.dto.StorageSelector
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.InputContract
import com.garratro.inputs.views.input.storage.StorageInputContract

import ru.garvefen.mobilebanksdk.modulity.ModulesManager
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorage
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem
import ru.garvefen.mobilebanksdk.net.cache.ByPaymentSourceItemEraser
import ru.garvefen.mobilebanksdk.net.cache.EraserDelegator

abstract class MoneyHolderPresenter(
    private val param: FPEParam,
    private val style: StorageSelector.Style,
    private val eraser: EraserDelegator?,
) :
    CommonPresenter<
            StorageInputContract.StorageInputView<PaymentSourceItem>,
            PaymentSourceItem,
            Validator<in PaymentSourceItem>,
            MoneyHolder,
            >(param, null, null),
    ActivityTitleInput {

    override fun setValue(value: MoneyHolder?):
            InputContract.Presenter<StorageInputContract.StorageInputView<PaymentSourceItem>,
                    PaymentSourceItem,
                    Validator<PaymentSourceItem>,
                    MoneyHolder> {
        // A null MoneyHolder leaves the view as it is.
        if (null == value) return this
        // Resolves the stored money holder into a PaymentSourceItem asynchronously
        return ModulesManager.getModule(StorageSelector::class.java)?.run {
            // The subscription is not kept, so setValue returns before the view holds the resolved
            // item.
            getPaymentSourceItem(MoneyStorage(value.id, value.type.toStorageSelectorTypes())).subscribe(
                { parameterView.setValue(it) },
                {
                    Log.e(
                        MoneyHolderPresenter::class.java.simpleName,
                        "Cannot get PaymentSourceItem form MoneyStorage",
                        it
                    )
                    // Clearing the view on failure keeps an item from an earlier value from
                    // staying selected.
                    parameterView.setValue(null)
                }
            )
            // When the StorageSelector module is missing, the elvis branch returns this and the
            // view is left unchanged.
            this@MoneyHolderPresenter
        } ?: return this
    }

    override fun accept(validator: Validator<in PaymentSourceItem>):
            InputContract.Presenter<StorageInputContract.StorageInputView<PaymentSourceItem>,
                    PaymentSourceItem,
                    Validator<PaymentSourceItem>,
                    MoneyHolder> {
        // Unlike StringPresenter, validators are only stored and not passed to the view.
        validators.add(validator)
        return this
    }

    fun showProgress() {
        // The ready state runs first; in subclasses it makes the view visible, so a hidden child
        // input shows its progress.
        initReadyToActionState()
        parameterView.showProgress()
    }

    fun hideProgress() {
        parameterView.hideProgress()
    }

    fun selectedSourceItem(): PaymentSourceItem {
        // Callers must only use this once an item is selected; a null view value throws.
        return parameterView.value!!
    }

    override fun attache(view: StorageInputContract.StorageInputView<PaymentSourceItem>, context: Context) {
        super.attache(view, context)
        // The style is applied to each attached view after the base attach has run.
        view.setStyle(style)
    }

    override fun onValueChange() {
        super.onValueChange()

        val mPaymentSourceItem = parameterView.value
        // The eraser is built from the current view value, which may be null.
        eraser?.putEraser(param.id, ByPaymentSourceItemEraser(mPaymentSourceItem))
    }
}
