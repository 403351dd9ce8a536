/*
 * Exposes the activation calls as RxJava Observables and picks the fake or web API implementation
 * from the application's fake-mode setting. Each Observable calls the synchronous API when
 * subscribed, then either emits one response and completes or passes the thrown error to onError.
 * Both pipelines then apply WebService's default transformer. Only the parameters pipeline adds
 * the response-result error action.
 */
package com.garratro.android.module.card.activation.inapp.net

import com.garratro.android.module.card.activation.inapp.net.dto.request.CardActivationChangeRequest
import com.garratro.android.module.card.activation.inapp.net.dto.response.CardActivationChangeResponse
import com.garratro.android.module.card.activation.inapp.net.dto.response.CardActivationParametersResponse
import kotlin.jvm.JvmStatic
import ru.garvefen.mobilebanksdk.net.WebService
import ru.garvefen.mobilebanksdk.net.WebUtils
import ru.garvefen.mobilebanksdk.settings.ApplicationPropertiesHelper
import rx.Observable

object CardActivationWebService {
    private var apiService: CardActivationApiService? = null
    /**
     * The fake-mode value used when apiService was built. It is compared on every access to detect
     * a switch.
     */
    private var lastIsFakeMode: Boolean = false

    // Recreates the service whenever the fake mode setting changes
    private val api: CardActivationApiService
        get() {
            if (apiService == null || lastIsFakeMode != ApplicationPropertiesHelper.isFakeMode()) {
                lastIsFakeMode = ApplicationPropertiesHelper.isFakeMode()
                if (lastIsFakeMode) {
                    apiService = com.garratro.android.module.card.activation.inapp.net.CardActivationFakeApiService()
                } else {
                    apiService = com.garratro.android.module.card.activation.inapp.net.CardActivationWebApiService()
                }
            }
            // Non-null here, because the branch above assigns apiService whenever it was null.
            return apiService!!
        }

    @JvmStatic fun getCardActivationParametersRequest(id: String): Observable<CardActivationParametersResponse> {
        return Observable.create<CardActivationParametersResponse> { subscriber ->
            try {
                // The API is called only once a subscriber arrives, and again for each new
                // subscriber.
                subscriber.onNext(api.executeCardActivationParameters(id))
                subscriber.onCompleted()
            } catch (throwable: Throwable) {
                subscriber.onError(throwable)
            }
        }
                .doOnNext(WebUtils.createResponseResultErrorExceptionAction())
                .compose(WebService.getDefaultTransformer<CardActivationParametersResponse>(null))
    }

    @JvmStatic fun getCardActivationChangeRequest(request: CardActivationChangeRequest): Observable<CardActivationChangeResponse> {
        return Observable.create<CardActivationChangeResponse> { subscriber ->
            try {
                subscriber.onNext(api.executeCardActivationChange(request))
                subscriber.onCompleted()
            } catch (throwable: Throwable) {
                subscriber.onError(throwable)
            }
        }
                .compose(WebService.getDefaultTransformer<CardActivationChangeResponse>(null))
    }

}
