/*
 * Entry point the presenters use for cardless calls: it wraps each blocking CardlessApiService
 * call in an rx Observable and applies WebService's default transformer. The API service is picked
 * lazily and cached in static state, switching between the fake and network implementations
 * whenever the application's fake-mode setting changes. Nothing runs until subscription, and each
 * subscription issues a fresh call that emits one response and completes, or reports the thrown
 * error.
 */
package ru.garvefen.module.cardless.net;

import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.settings.ApplicationPropertiesHelper;
import ru.garvefen.module.cardless.dto.request.CardlessCreateRequest;
import ru.garvefen.module.cardless.dto.response.CardlessCreationResponse;
import ru.garvefen.module.cardless.dto.response.CardlessDeleteResponse;
import ru.garvefen.module.cardless.dto.response.CardlessInputsResponse;
import ru.garvefen.module.cardless.dto.response.CardlessOperationsResponse;

import rx.Observable;
import rx.Subscriber;

public class CardlessWebService {

    /**
     * Cached implementation, created on first use and replaced when fake mode changes.
     */
    private static CardlessApiService apiService;

    /**
     * Fake-mode value the cached service was built for.
     */
    private static boolean lastIsFakeMode;

    private static CardlessApiService getApiService() {

        // Example: a service built in fake mode, after fake mode turns off, no longer matches the
        // flag, so a network service replaces it on the next call.
        if (apiService == null || lastIsFakeMode != ApplicationPropertiesHelper.isFakeMode()) {
            lastIsFakeMode = ApplicationPropertiesHelper.isFakeMode();
            apiService = lastIsFakeMode
                         ? new CardlessFakeApiService()
                         : new CardlesWebApiService();
        }

        return apiService;
    }

    public static Observable<CardlessOperationsResponse> getCardlessOperationsRequest() {
        // getApiService is called inside the subscribe body, so the implementation is chosen at
        // subscription time, not when the Observable is created.
        return Observable.create((Subscriber<? super CardlessOperationsResponse> subscriber) -> {
                                     try {
                                         subscriber.onNext(getApiService().executeCardlessOperationsRequest());
                                         subscriber.onCompleted();
                                     } catch (Throwable e) {
                                         subscriber.onError(e);
                                     }
                                 }
        ).compose(WebService.getDefaultTransformer(null));
    }

    public static Observable<CardlessDeleteResponse> getCardlessOperationDeleteRequest(String operationId) {
        return Observable.create((Subscriber<? super CardlessDeleteResponse> subscriber) -> {
                                     try {
                                         subscriber.onNext(getApiService().executeCardlessOperationDeleteRequest(operationId));
                                         subscriber.onCompleted();
                                     } catch (Throwable e) {
                                         subscriber.onError(e);
                                     }
                                 }
        ).compose(WebService.getDefaultTransformer(null));
    }

    public static Observable<CardlessInputsResponse> getCardlessInputsRequest() {
        return Observable.create((Subscriber<? super CardlessInputsResponse> subscriber) -> {
                                     try {
                                         subscriber.onNext(getApiService().executeCardlessInputsRequest());
                                         subscriber.onCompleted();
                                     } catch (Throwable e) {
                                         subscriber.onError(e);
                                     }
                                 }
        ).compose(WebService.getDefaultTransformer(null));
    }

    /**
     * The params object is captured by reference, so changes made to it before subscription are
     * what gets sent.
     */
    public static Observable<CardlessCreationResponse> getCardlessCreateRequest(CardlessCreateRequest params) {
        return Observable.create((Subscriber<? super CardlessCreationResponse> subscriber) -> {
                                     try {
                                         subscriber.onNext(getApiService().executeCardlessCreateRequest(params));
                                         subscriber.onCompleted();
                                     } catch (Throwable e) {
                                         subscriber.onError(e);
                                     }
                                 }
        ).compose(WebService.getDefaultTransformer(null));
    }
}
