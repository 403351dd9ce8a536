/*
 * Reuses the payment presenter for a transfer provider. It differs only in the first filling of
 * the form and in the storage entry. That entry comes from TransferAsPaymentCreator, chosen by the
 * provider's mappedId and wrapping the parent's entry.
 */
package ru.garvefen.module.components.payment.fragment

import com.garratro.android.pdk.presenter.interfaces.PresenterCreator

import ru.garvefen.mobilebanksdk.dto.item.PaymentProvider
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.module.components.payment.TransferAsPaymentCreator

open class NewTransferAsPaymentPresenter(
    private val view: PaymentContract.View,
    private val provider: PaymentProvider
) : NewPaymentPresenter(view, provider) {

    override fun fillView() {
        // For the transferNBCFast id, the view first gets an empty parameter list, a null source
        // and the currency KHR. super.fillView then sets the parameters again from the provider.
        if (TransferAsPaymentCreator.transferNBCFast == provider.mappedId) {
            view.setParameters(null, emptyList(), null, "KHR")
        }
        super.fillView()
    }

    override fun getMoneyStorageEntry(): MoneyStorageEntry {
        return TransferAsPaymentCreator(
            provider.mappedId,
            super.getMoneyStorageEntry()
        ).get()
    }

    class Creator(private val provider: PaymentProvider) :
        PresenterCreator<NewTransferAsPaymentPresenter, PaymentContract.View> {
        override fun create(view: PaymentContract.View): NewTransferAsPaymentPresenter {
            return NewTransferAsPaymentPresenter(view, provider)
        }
    }

}
