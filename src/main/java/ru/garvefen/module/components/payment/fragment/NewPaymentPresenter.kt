/*
 * Drives the payment form for one provider. fillView fills the header and parameter fields from
 * the provider. createRequestObservable first asks for an external card token, applies it to the
 * check request when one is granted, and then sends the payment check. startNext takes the check
 * response and opens the confirmation screen, turning the provider into a template.
 */
package ru.garvefen.module.components.payment.fragment

import androidx.fragment.app.Fragment

import com.garratro.android.pdk.presenter.interfaces.PresenterCreator

import ru.garvefen.mobilebanksdk.BaseBankApplication
import ru.garvefen.mobilebanksdk.dto.item.PaymentProvider
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.PaymentTemplate
import ru.garvefen.mobilebanksdk.dto.request.GetConfirmationStrategiesRequest
import ru.garvefen.mobilebanksdk.dto.request.PaymentCheckRequest
import ru.garvefen.mobilebanksdk.dto.response.common.PaymentCheckResponse
import ru.garvefen.mobilebanksdk.net.WebService
import ru.garvefen.mobilebanksdk.utils.TokenUserHelper

import rx.Observable

open class NewPaymentPresenter(
    private val view: PaymentContract.View,
    private val provider: PaymentProvider
) : PaymentPresenter(view) {

    private var token: String? = null

    /**
     * The binary image wins over the image id, and the parameters are bound to the money storage
     * item that is currently selected.
     */
    override fun fillView() {
        if (provider.imageBinary == null) {
            view.setHeaderIcon(provider.image)
        } else {
            view.setHeaderIcon(provider.imageBinary)
        }
        view.setParameters(BaseBankApplication.getCurrentMoneyStorageItem(), provider.params)
        view.setHeader(provider.name, provider.categoryName)
    }

    /**
     * Confirmation strategies are asked for as a PAYMENT action, carrying the check data and this
     * provider's pid.
     */
    override fun getConfirmationStrategiesRequest(data: PaymentCheckRequest): GetConfirmationStrategiesRequest {
        return GetConfirmationStrategiesRequest(
            GetConfirmationStrategiesRequest.ActionType.PAYMENT,
            data,
            provider.pid
        )
    }

    override fun createRequestObservable(data: PaymentCheckRequest): Observable<PaymentCheckResponse> {
        // This changes the passed request itself, so the pid is set before the request reaches the
        // check call.
        data.pid = provider.pid
        // Only the request's secureParams are wrapped and sent for the token. concatMap waits for
        // the token response, so an error from the token call ends the stream and no payment check
        // is made.
        return WebService.getExternalCardTokenRequest(
            TokenUserHelper.wrapRequest(data.secureParams)
        )
            .map { tokenResponse ->
                // Apply the external card token only when it is allowed and was issued without an error
                if (tokenResponse != null) {
                    if (tokenResponse.allowTokenProvider) {
                        // A null or empty tokenError counts as success. Any error text, or a false
                        // allowTokenProvider, leaves the request unchanged.
                        if (tokenResponse.tokenError.isNullOrEmpty()) {
                            token = tokenResponse.tokenId
                            data.applyToken(tokenResponse.tokenId)
                        }
                    }
                }
                // The same request goes on whether or not a token was applied, so the check still
                // runs without a token.
                data
            }
            .concatMap { WebService.getPaymentCheckRequest(it) }
    }

    /**
     * The confirmation screen gets the check response, the form's request with its source, the
     * user representation values and a template built from the provider.
     */
    override fun startNext(formData: PaymentContract.FormData, response: PaymentCheckResponse) {
        view.replace(
            PaymentConfirmFragment.newInstance(
                response,
                formData.request,
                provider.mapToTemplate(),
                formData.userRepresentationParamsValue,
                formData.request.source,
                false,
                false
            ),
            true
        )
    }

    /**
     * The view's back stack handles this, and its result tells the caller whether the press was
     * used.
     */
    override fun onBackPressed(): Boolean {
        return view.popBackStackFragment()
    }

    /**
     * Copies the provider's fields into a new template. categoryName becomes the template's
     * description.
     */
    private fun PaymentProvider.mapToTemplate(): PaymentTemplate {
        return PaymentTemplate().also {
            it.pid = pid
            it.name = name
            it.description = categoryName
            it.imageBinary = imageBinary
            it.image = image
            it.params = params
        }
    }

    /**
     * Holds the provider so the presenter can be built once a view is given.
     */
    class Creator(private val provider: PaymentProvider) :
        PresenterCreator<NewPaymentPresenter, PaymentContract.View> {
        override fun create(view: PaymentContract.View): NewPaymentPresenter {
            return NewPaymentPresenter(view, provider)
        }
    }

}
