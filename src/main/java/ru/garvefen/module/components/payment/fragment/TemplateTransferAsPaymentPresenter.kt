/*
 * Runs the same template flow as TemplatePaymentPresenter, except that the offered money sources
 * come from the inherited entry after TransferAsPaymentCreator has processed it with the
 * template's mappedId.
 */
package ru.garvefen.module.components.payment.fragment

import com.garratro.android.pdk.presenter.interfaces.PresenterCreator
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.PaymentTemplate
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.module.components.payment.TransferAsPaymentCreator

open class TemplateTransferAsPaymentPresenter(view: PaymentContract.View, private val template: PaymentTemplate)
    : TemplatePaymentPresenter(view, template)
{

    override fun getMoneyStorageEntry(): MoneyStorageEntry {
        // super supplies the base entry, which is wrapped here; the view only receives the wrapped
        // result.
        return TransferAsPaymentCreator(template.mappedId, super.getMoneyStorageEntry()).get()
    }

    class Creator(private val template: PaymentTemplate) : PresenterCreator<TemplateTransferAsPaymentPresenter, PaymentContract.View> {

        override fun create(view: PaymentContract.View): TemplateTransferAsPaymentPresenter {
            return TemplateTransferAsPaymentPresenter(view, template)
        }
    }

}
