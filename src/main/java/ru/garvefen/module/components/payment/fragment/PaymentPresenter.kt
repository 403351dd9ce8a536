/*
 * Drives a payment form. A button click gathers the view's parameters and asks the server for
 * confirmation strategies. Once the user picks a strategy, the payment check request is sent and
 * its response is handed to the subclass's next step. Subclasses supply the view filling, both
 * requests and that next step. The formData field is shared by these calls: it holds the last
 * accepted form and is cleared whenever the check fails, so the next click re-reads and
 * re-validates the form.
 */
package ru.garvefen.module.components.payment.fragment

import com.garratro.android.pdk.presenter.dto.MainResponse
import com.garratro.android.pdk.presenter.interfaces.CommonPresenterAbs
import ru.garvefen.mobilebanksdk.DI.SessionHolder
import ru.garvefen.mobilebanksdk.DI.capabilities.Capabilities
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor
import ru.garvefen.mobilebanksdk.dto.request.GetConfirmationStrategiesRequest
import ru.garvefen.mobilebanksdk.dto.request.PaymentCheckRequest
import ru.garvefen.mobilebanksdk.dto.response.common.PaymentCheckResponse
import ru.garvefen.mobilebanksdk.errors.ErrorCode
import ru.garvefen.mobilebanksdk.helpers.creator.PaymentSourcesCreator
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem
import ru.garvefen.mobilebanksdk.net.WebService
import ru.garvefen.mobilebanksdk.ui.views.amount.PaymentCurrencySelectionAdapter
import ru.garvefen.mobilebanksdk.ui.views.amount.StorageCurrencySelectionAdapter
import ru.garvefen.mobilebanksdk.utils.StringUtils
import ru.garvefen.mobilebanksdk.utils.addSubscription
import ru.garvefen.module.components.R
import rx.Observable

abstract class PaymentPresenter(private val view: PaymentContract.View)
    : CommonPresenterAbs(), PaymentContract.Presenter
{

    // Last form accepted by onButtonClick; it stays set until a failed check clears it, and
    // onConfirmTypeSelected reads the view again when it is null.
    private var formData: PaymentContract.FormData? = null

    override fun getMoneyStorageEntry(): MoneyStorageEntry {
        return PaymentSourcesCreator.getInstance().get()
    }

    abstract fun fillView()
    abstract fun startNext(formData: PaymentContract.FormData, response: PaymentCheckResponse)
    abstract fun getConfirmationStrategiesRequest(data: PaymentCheckRequest): GetConfirmationStrategiesRequest
    abstract fun createRequestObservable(data: PaymentCheckRequest): Observable<PaymentCheckResponse>


    override fun getCurrencySelectionAdapter(): StorageCurrencySelectionAdapter {
        return PaymentCurrencySelectionAdapter(SessionHolder.getInstance().institute.paymentCurrencies)
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // Subclasses fill the view only after the base setup in super has run.
        fillView()
    }

    override fun onButtonClick() {
        val data = view.collectParameters()
        // Only a changed form replaces formData and is currency-checked; an unchanged form reuses
        // the stored one.
        if (isParamChanged(data.request)) {
            formData = data
            // Stops before any server call, but formData already holds the new form.
            if (!data.request.source.isValidCurrency()) {
                view.showUnsupportedCurrencyDialog()
                return
            }
        }

        // formData is non-null here: isParamChanged returns true when it is null, and the branch
        // above then sets it.
        executeGetConfirmationStrategiesRequest(getConfirmationStrategiesRequest(formData!!.request))
    }

    private fun PaymentSourceItem.isValidCurrency(): Boolean {
        // A blank currency counts as valid; otherwise the currency must be one that Capabilities
        // reports as supported.
        return StringUtils.isBlank(currency)
            || Capabilities.getInstance()
                .getSupportedCurrency(currency) != null
    }

    private fun executeGetConfirmationStrategiesRequest(request: GetConfirmationStrategiesRequest) {
        // Progress stays visible on success, because the dialog leads to onConfirmTypeSelected,
        // whose check request hides it when it terminates; only an error hides it here.
        view.showProgress(null)
        WebService.getGetConfirmationStrategiesRequest(request).subscribe({
            view.openSelectConfirmTypeDialog(it.confirmationStrategies)
        }, {
            view.getErrorHandler().handle(it)
            view.hideProgress()
        }).addSubscription(this)
    }

    override fun onConfirmTypeSelected(type: ConfirmRequestDescriptor.Type?) {
        // type may be null and is stored on the request as is.
        val formData = this.formData ?: view.collectParameters()
        formData.request.confirmationStrategy = type
        executeRequest(formData)
    }

    private fun executeRequest(formData: PaymentContract.FormData) {
        // doOnTerminate hides the progress after both a response and an error of the check
        // request.
        createRequestObservable(formData.request)
                .doOnTerminate { view.hideProgress() }
                .subscribe({
                    if (it.isSuccess) {
                        startNext(formData, it)
                    } else {
                        // Clearing formData makes the next click treat the form as changed and run
                        // the currency check again.
                        this.formData = null
                        // Only the FLOW_BREAKING_BY_SERVER result gets a special title; other
                        // failures show the error with no title.
                        val title = if(it.result == ErrorCode.FLOW_BREAKING_BY_SERVER) {
                            view.getString(R.string.error_no_active_scratch_card)
                        } else {
                            null
                        }
                        view.getErrorHandler()
                            .showFullScreenError(it as MainResponse, view.getString(R.string.payments), title)
                    }
                }, {
                    this.formData = null
                    view.getErrorHandler().handle(it)
                }).addSubscription(this)
    }

    /**
     * проверяем изменения в параметрах
     */
    private fun isParamChanged(data: PaymentCheckRequest): Boolean {
        // Compares the source ID, the parameter key set and each parameter value with the stored
        // form; the amount is not compared. Example: stored {a=1} and new {a=1} with the same
        // source give false, while new {a=2} or {a=1, b=3} give true. No stored form counts as
        // changed.
        if (formData != null) {
            if (formData!!.request.source?.sourceID != data.source?.sourceID) {
                return true
            }

            val map = formData!!.request.params
            if (map.keys != data.params.keys) {
                return true
            }
            for ((key, value) in map) {
                if (value != data.params[key]) {
                    return true
                }
            }
        } else {
            return true
        }
        return false
    }
}
