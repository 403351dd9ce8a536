/*
 * Prefills a payment form from a saved template and chooses, per submission, between the parent's
 * generic new-payment flow and a template-specific flow supplied by subclasses.
 * getConfirmationStrategiesRequest records in isParamChanged whether the form now differs from the
 * template. createRequestObservable and startNext read that flag, so within one submission they
 * must run after it, which is the order onButtonClick and onConfirmTypeSelected follow.
 */
package ru.garvefen.module.components.payment.fragment

import ru.garvefen.mobilebanksdk.dto.item.PaymentProvider
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.PaymentTemplate
import ru.garvefen.mobilebanksdk.dto.request.GetConfirmationStrategiesRequest
import ru.garvefen.mobilebanksdk.dto.request.PaymentCheckRequest
import ru.garvefen.mobilebanksdk.dto.response.common.PaymentCheckResponse
import ru.garvefen.mobilebanksdk.helpers.FormatHelper
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorage
import ru.garvefen.module.components.R
import rx.Observable

abstract class RepeatPaymentPresenter(
    private val view: PaymentContract.View,
    private val template: PaymentTemplate) : NewPaymentPresenter(view, mapToProvider(template)) {

    /**
     * Defaults to false, so before any strategies request the template-specific paths are taken.
     */
    private var isParamChanged: Boolean = false

    override fun fillView() {
        // The binary image is preferred; the image field is used only when no binary is present.
        if (template.imageBinary == null) {
            view.setHeaderIcon(template.image)
        } else {
            view.setHeaderIcon(template.imageBinary)
        }
        view.setParameters(
            MoneyStorage(template.sourceId, template.sourceType.toSelectorType()),
            template.params, template.amount, template.currency
        )

        // The title falls back to providerName when the template has no name.
        var title: String? = if (template.name != null) template.name else template.providerName
        var subtitle: String? = template.description
        // categoryName is used only when there is no description, and the date line is appended
        // only then and only with a timestamp, giving categoryName, a newline, the
        // previous-favorite label, a colon and the formatted date.
        if (subtitle == null && template.categoryName != null) {
            subtitle = template.categoryName
            if (template.timestamp != null) {
                subtitle += "\n" +
                        view.getString(R.string.payment_previous_favorite) + ": " +
                        FormatHelper.translateDate(template.timestamp)
            }
        }
        view.setHeader(title, subtitle)
    }

    final override fun getConfirmationStrategiesRequest(data: PaymentCheckRequest): GetConfirmationStrategiesRequest {
        isParamChanged = isParamChanged(data)
        return if (isParamChanged) {
            super.getConfirmationStrategiesRequest(data)
        } else {
            getConfirmationStrategiesRequestAbs()
        }
    }

    final override fun createRequestObservable(data: PaymentCheckRequest): Observable<PaymentCheckResponse> {
        return if (isParamChanged) {
            super.createRequestObservable(data)
        } else {
            createRequestObservableAbs(data)
        }
    }

    /**
     * проверяем изменения в параметрах
     */
    internal fun isParamChanged(data: PaymentCheckRequest): Boolean {
        // Only the source ID and the values of the template's own params are checked; extra form
        // params and the amount are ignored. Example: a template with {acc=5} and a form with
        // {acc=5, note=x} and the same source give false.
        if (template.sourceId != data.source?.sourceID) {
            return true
        }

        for (param in template.params) {
            if (param.value != data.params[param.id]) {
                return true
            }
        }
        return false
    }

    override fun startNext(formData: PaymentContract.FormData, response: PaymentCheckResponse) {
        if (isParamChanged) {
            super.startNext(formData, response)
        } else {
            startNextAbs(formData, response)
        }
    }

    abstract fun getConfirmationStrategiesRequestAbs(): GetConfirmationStrategiesRequest
    abstract fun createRequestObservableAbs(data: PaymentCheckRequest): Observable<PaymentCheckResponse>
    abstract fun startNextAbs(formData: PaymentContract.FormData, response: PaymentCheckResponse)

    companion object {
        fun mapToProvider(template: PaymentTemplate): PaymentProvider {
            // The template's description becomes the provider's categoryName, and params are taken
            // straight from the template.
            return PaymentProvider().apply {
                pid = template.pid
                name = template.name
                categoryName = template.description
                imageBinary = template.imageBinary
                image = template.image
                params = template.params
            }
        }
    }
}
