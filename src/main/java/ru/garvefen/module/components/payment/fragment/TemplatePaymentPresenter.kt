/*
 * Repeats a payment from a saved template. When the form still matches the template,
 * RepeatPaymentPresenter sends the strategies request, the check and the next screen through these
 * overrides, all tied to the TEMPLATE action and the template.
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

open class TemplatePaymentPresenter(
    private val view: PaymentContract.View,
    private val template: PaymentTemplate
)
    : RepeatPaymentPresenter(view, template)
{
    override fun getConfirmationStrategiesRequestAbs(): GetConfirmationStrategiesRequest {
        return GetConfirmationStrategiesRequest(GetConfirmationStrategiesRequest.ActionType.TEMPLATE, template)
    }

    override fun createRequestObservableAbs(data: PaymentCheckRequest): Observable<PaymentCheckResponse> {
        // Only the amount, the chosen confirmation strategy and the secure params come from the
        // form; the payment is identified by the template uid and checked at the templates
        // endpoint.
        val request = TemplatesCheckRequest(template.uid, data.amountMoney, data.confirmationStrategy, data.secureParams)
        return WebService.getTemplatesCheckRequest(request)
    }

    override fun startNextAbs(formData: PaymentContract.FormData, response: PaymentCheckResponse) {
        // Opens the same confirmation fragment as the recent flow, but with the two trailing flags
        // the other way round.
        view.replace(
            PaymentConfirmFragment.newInstance(
                response,
                formData.request,
                template,
                formData.userRepresentationParamsValue,
                formData.request.source,
                true,
                false
            ), false
        )
    }

    class Creator(private val template: PaymentTemplate) : PresenterCreator<TemplatePaymentPresenter, PaymentContract.View> {

        /**
         * Each presenter gets the template captured by this creator.
         */
        override fun create(view: PaymentContract.View): TemplatePaymentPresenter {
            return TemplatePaymentPresenter(view, template)
        }
    }
}
