/*
 * Pays an invoice whose amount and currency arrive as strings, and fills the form with them in
 * advance. It repeats the parent's header logic but gives setParameters the parsed amount and the
 * given currency. Currency choice goes through a QR adapter built from the institute's payment
 * currencies.
 */
package ru.garvefen.module.components.payment.fragment

import com.garratro.android.pdk.presenter.interfaces.PresenterCreator
import com.garratro.outputs.Money

import ru.garvefen.mobilebanksdk.BaseBankApplication
import ru.garvefen.mobilebanksdk.DI.SessionHolder
import ru.garvefen.mobilebanksdk.dto.item.PaymentProvider
import ru.garvefen.mobilebanksdk.ui.views.amount.QrPaymentCurrencySelectionAdapter
import ru.garvefen.mobilebanksdk.ui.views.amount.StorageCurrencySelectionAdapter

class PaperInvoicePaymentPresenter(
    private val view: PaymentContract.View,
    private val provider: PaymentProvider,
    private val amount: String?,
    private val currency: String?
) : NewPaymentPresenter(view, provider) {

    override fun fillView() {
        if (provider.imageBinary == null) {
            view.setHeaderIcon(provider.image)
        } else {
            view.setHeaderIcon(provider.imageBinary)
        }
        // The amount may be null and is passed to Money.parse as it is, giving the BigDecimal that
        // setParameters takes.
        val bigDecimalAmount = Money.parse(amount)
        view.setParameters(
            BaseBankApplication.getCurrentMoneyStorageItem(),
            provider.params,
            bigDecimalAmount,
            currency
        )
        view.setHeader(provider.name, provider.categoryName)
    }

    /**
     * Overrides the inherited adapter. The choices are the session institute's payment currencies,
     * with the invoice currency passed in.
     */
    override fun getCurrencySelectionAdapter(): StorageCurrencySelectionAdapter {
        return QrPaymentCurrencySelectionAdapter(
            SessionHolder.getInstance().institute.paymentCurrencies,
            currency
        )
    }

    /**
     * Carries the invoice amount and currency so that both reach the presenter when it is created
     * for a view.
     */
    class Creator(
        private val provider: PaymentProvider,
        private val amount: String?,
        val currency: String?
    ) :
        PresenterCreator<PaperInvoicePaymentPresenter, PaymentContract.View> {
        override fun create(view: PaymentContract.View): PaperInvoicePaymentPresenter {
            return PaperInvoicePaymentPresenter(view, provider, amount, currency)
        }
    }

}
