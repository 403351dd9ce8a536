/*
 * Public entry point for terms-and-conditions calls, exposing each one as an RxJava Observable.
 * getApiService lazily picks the fake or the real TermsConditionsApiService and rebuilds it
 * whenever ApplicationPropertiesHelper.isFakeMode() differs from the mode last seen, so switching
 * fake mode takes effect on the next request. Each Observable runs its request only when
 * subscribed, emits the single response and completes, or passes any Throwable to onError. The
 * response then goes through the WebUtils result action and WebService's default transformer.
 */
package ru.garvefen.mobilebanksdk.toc.net;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.net.WebUtils;
import ru.garvefen.mobilebanksdk.settings.ApplicationPropertiesHelper;
import ru.garvefen.mobilebanksdk.toc.net.dto.TermsConditionsResponse;

import rx.Observable;
import rx.Subscriber;

public class TermsConditionsWebService {

    private static TermsConditionsApiService apiService;
    private static boolean lastIsFakeMode;

    private static TermsConditionsApiService getApiService() {
        // Example: the first call finds apiService null and builds the service for the current
        // mode; if fake mode later turns from true to false, the comparison fails and a
        // TermsConditionsWebApiService replaces the fake one.
        if (apiService == null ||
                lastIsFakeMode != ApplicationPropertiesHelper.isFakeMode()) {
            lastIsFakeMode = ApplicationPropertiesHelper.isFakeMode();
            if (lastIsFakeMode) {
                apiService = new FakeTermsConditionsApiService();
            } else {
                apiService = new TermsConditionsWebApiService();
            }
        }
        return apiService;
    }

    public static Observable<TermsConditionsResponse> getTermsAndConditionsRequest() {
        return Observable.create(new Observable.OnSubscribe<TermsConditionsResponse>() {
            @Override
            public void call(Subscriber<? super TermsConditionsResponse> subscriber) {
                try {
                    // The API call sits inside call(), so every subscription sends a new request,
                    // and onCompleted is skipped if the call throws.
                    subscriber.onNext(getApiService().executeGetTermsAndConditions());
                    subscriber.onCompleted();
                } catch (Throwable error) {
                    subscriber.onError(error);
                }
            }
        })
                .doOnNext(WebUtils.createResponseResultErrorExceptionAction())
                .compose(WebService.<TermsConditionsResponse>getDefaultTransformer(null));
    }

    public static Observable<MainResponse> acceptTermsAndConditionsRequest() {
        return Observable.create(new Observable.OnSubscribe<MainResponse>() {
            @Override
            public void call(Subscriber<? super MainResponse> subscriber) {
                try {
                    subscriber.onNext(getApiService().executeAcceptTermsAndConditions());
                    subscriber.onCompleted();
                } catch (Throwable error) {
                    subscriber.onError(error);
                }
            }
        })
                .doOnNext(WebUtils.createResponseResultErrorExceptionAction())
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

}
