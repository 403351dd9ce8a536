/*
 * Repeats a recent operation. When the form still matches the template, RepeatPaymentPresenter
 * routes the strategies request, the check and the next screen through these overrides, all tied
 * to the RECENT action and the template.
 */
package ru.garvefen.module.components.payment.fragment

import com.garratro.android.pdk.presenter.interfaces.PresenterCreator
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.PaymentTemplate
import ru.garvefen.mobilebanksdk.dto.request.GetConfirmationStrategiesRequest
import ru.garvefen.mobilebanksdk.dto.request.PaymentCheckRequest
import ru.garvefen.mobilebanksdk.dto.request.TemplatesCheckRequest
import ru.garvefen.mobilebanksdk.dto.response.common.PaymentCheckResponse
import ru.garvefen.mobilebanksdk.net.WebService
import rx.Observable

open class RecentPaymentPresenter(
    private val view: PaymentContract.View,
    private val template: PaymentTemplate
): RepeatPaymentPresenter(view, template) {

    override fun getConfirmationStrategiesRequestAbs(): GetConfirmationStrategiesRequest {
        return GetConfirmationStrategiesRequest(GetConfirmationStrategiesRequest.ActionType.RECENT, template)
    }

    override fun createRequestObservableAbs(data: PaymentCheckRequest): Observable<PaymentCheckResponse> {
        // Only the amount, the chosen confirmation strategy and the secure params come from the
        // form; the operation itself is identified by the template uid and checked at the
        // recent-operations endpoint.
        val request = TemplatesCheckRequest(template.uid, data.amountMoney, data.confirmationStrategy, data.secureParams)
        return WebService.getRecentOperationsCheckRequest(request)
    }

    override fun startNextAbs(formData: PaymentContract.FormData, response: PaymentCheckResponse) {
        // Replaces the current screen with the confirmation fragment built from the check
        // response, the request, the template, the form's display values and the source.
        view.replace(
            PaymentConfirmFragment.newInstance(
                response,
                formData.request,
                template,
                formData.userRepresentationParamsValue,
                formData.request.source,
                false,
                true
            ), false
        )
    }

    class Creator(private val template: PaymentTemplate) : PresenterCreator<RecentPaymentPresenter, PaymentContract.View> {

        /**
         * Each presenter gets the template captured by this creator.
         */
        override fun create(view: PaymentContract.View): RecentPaymentPresenter {
            return RecentPaymentPresenter(view, template)
        }
    }
}
