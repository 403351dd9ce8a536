/*
 * Wraps each backend call of an ApiService in a cold RxJava Observable (or Single), so screens can
 * run banking requests off the main thread and share one response cache. Each request method
 * builds an Observable whose subscription makes the blocking ApiService call and may pass the
 * response through WebUtils' result check. It then composes a transformer. getDefaultTransformer
 * moves the work to the WebUtils executor, hands each response to the WebUtils cache, logs errors
 * and delivers on the Android main thread. getCacheTransformer first asks the cache for a stored
 * value and takes that network path only on a miss. The ApiService is a single static instance,
 * chosen lazily between a fake and a web implementation by the application's fake-mode flag.
 */
package ru.garvefen.mobilebanksdk.net;

import android.app.Dialog;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garratro.android.pdk.presenter.dto.CommonResponse;
import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.garratro.android.pdk.presenter.helpers.ErrorHandler;
import com.garratro.android.pdk.presenter.interfaces.CommonView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ru.garvefen.mobilebanksdk.DI.ErrorHandlerImpl;
import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;
import ru.garvefen.mobilebanksdk.dto.item.DefaultPaymentInstrument;
import ru.garvefen.mobilebanksdk.dto.request.AccountActivationChangeRequest;
import ru.garvefen.mobilebanksdk.dto.request.AccountCreditScheduleRequest;
import ru.garvefen.mobilebanksdk.dto.request.CardLimitsChangeRequest;
import ru.garvefen.mobilebanksdk.dto.request.CardRestrictionChangeRequest;
import ru.garvefen.mobilebanksdk.dto.request.DetectMobileOperatorPayloadRequest;
import ru.garvefen.mobilebanksdk.dto.request.DictionaryContentRequest;
import ru.garvefen.mobilebanksdk.dto.request.DynamicPaymentStepRequest;
import ru.garvefen.mobilebanksdk.dto.request.ExternalCardTokenRequest;
import ru.garvefen.mobilebanksdk.dto.request.GetConfirmationStrategiesRequest;
import ru.garvefen.mobilebanksdk.dto.request.HistoryRequest;
import ru.garvefen.mobilebanksdk.dto.request.LoginBiometricRequest;
import ru.garvefen.mobilebanksdk.dto.request.OpenAccountGetReceiptRequest;
import ru.garvefen.mobilebanksdk.dto.request.OperationCompleteRequest;
import ru.garvefen.mobilebanksdk.dto.request.PasswordResetStepRequest;
import ru.garvefen.mobilebanksdk.dto.request.PaymentCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.PaymentExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.request.PointsByCoordRequest;
import ru.garvefen.mobilebanksdk.dto.request.PointsByTileRequest;
import ru.garvefen.mobilebanksdk.dto.request.RecentExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.request.TemplatesCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.response.AboutResponse;
import ru.garvefen.mobilebanksdk.dto.response.AccountCreditScheduleResponse;
import ru.garvefen.mobilebanksdk.dto.response.AccountDetailResponse;
import ru.garvefen.mobilebanksdk.dto.response.AccountsResponse;
import ru.garvefen.mobilebanksdk.dto.response.AnnouncementsResponse;
import ru.garvefen.mobilebanksdk.dto.response.ApplicationCategoriesResponse;
import ru.garvefen.mobilebanksdk.dto.response.ApplicationProvidersResponse;
import ru.garvefen.mobilebanksdk.dto.response.CancelOperationResponse;
import ru.garvefen.mobilebanksdk.dto.response.CapabilitiesResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardDetailResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardLimitsChangeResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardLimitsResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardLinkResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardRestrictionChangeResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardRestrictionsResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardsNonFinancialResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardsResponse;
import ru.garvefen.mobilebanksdk.dto.response.CheckStatusResponse;
import ru.garvefen.mobilebanksdk.dto.response.ContactsResponse;
import ru.garvefen.mobilebanksdk.dto.response.CustomScenarioResponse;
import ru.garvefen.mobilebanksdk.dto.response.DevicesListResponse;
import ru.garvefen.mobilebanksdk.dto.response.DictionaryContentResponse;
import ru.garvefen.mobilebanksdk.dto.response.EmailDeleteResponse;
import ru.garvefen.mobilebanksdk.dto.response.EnrollmentOtpResponse;
import ru.garvefen.mobilebanksdk.dto.response.EnrollmentResponse;
import ru.garvefen.mobilebanksdk.dto.response.ExternalCardTokenResponse;
import ru.garvefen.mobilebanksdk.dto.response.GetConfirmationStrategiesResponse;
import ru.garvefen.mobilebanksdk.dto.response.HistoryResponse;
import ru.garvefen.mobilebanksdk.dto.response.InstituteSettingsResponse;
import ru.garvefen.mobilebanksdk.dto.response.MessagesResponse;
import ru.garvefen.mobilebanksdk.dto.response.NewsResponse;
import ru.garvefen.mobilebanksdk.dto.response.OffersResponse;
import ru.garvefen.mobilebanksdk.dto.response.OperationCompleteResponse;
import ru.garvefen.mobilebanksdk.dto.response.OperationConfirmResponse;
import ru.garvefen.mobilebanksdk.dto.response.OperationRequestResponse;
import ru.garvefen.mobilebanksdk.dto.response.PasswordResetStepResponse;
import ru.garvefen.mobilebanksdk.dto.response.PaymentCategoriesResponse;
import ru.garvefen.mobilebanksdk.dto.response.PaymentDefaultInstrumentResponse;
import ru.garvefen.mobilebanksdk.dto.response.PaymentProvidersResponse;
import ru.garvefen.mobilebanksdk.dto.response.PaymentStepResponse;
import ru.garvefen.mobilebanksdk.dto.response.PointsResponse;
import ru.garvefen.mobilebanksdk.dto.response.ProfileResponse;
import ru.garvefen.mobilebanksdk.dto.response.RatesResponse;
import ru.garvefen.mobilebanksdk.dto.response.RecentApplicationsResponse;
import ru.garvefen.mobilebanksdk.dto.response.RecentOperationResponse;
import ru.garvefen.mobilebanksdk.dto.response.RequisitesSubjectResponse;
import ru.garvefen.mobilebanksdk.dto.response.ResetPasswordSettingsResponse;
import ru.garvefen.mobilebanksdk.dto.response.RulesResponse;
import ru.garvefen.mobilebanksdk.dto.response.SubsidiariesResponse;
import ru.garvefen.mobilebanksdk.dto.response.TariffsResponse;
import ru.garvefen.mobilebanksdk.dto.response.TemplateResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonCheckResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonExecuteResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.PaymentCheckResponse;
import ru.garvefen.mobilebanksdk.errors.ErrorCode;
import ru.garvefen.mobilebanksdk.net.cache.Cache;
import ru.garvefen.mobilebanksdk.net.cache.CacheTime;
import ru.garvefen.mobilebanksdk.net.rest.ApiService;
import ru.garvefen.mobilebanksdk.net.rest.FakeApiService;
import ru.garvefen.mobilebanksdk.net.rest.WebApiService;
import ru.garvefen.mobilebanksdk.settings.ApplicationPropertiesHelper;
import ru.garvefen.mobilebanksdk.utils.exception.RequestException;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * All request builders share one static ApiService and the WebUtils cache and executor. Only
 * getPaymentDefaultInstrumentRequest and changePaymentDefaultInstrumentRequest are instance
 * methods, so those two need a WebService object even though they touch only static state.
 */
public class WebService {

    /**
     * Log tag used for request errors, cache lookup failures and the session-check fallback.
     */
    private static final String TAG = "WebService";

    /**
     * Built lazily by getApiService and replaced whenever the fake-mode flag no longer matches
     * lastIsFakeMode. Every request reads it through that method at subscription time, never
     * directly, so a switch takes effect on the next subscription.
     */
    private static ApiService apiService;
    /**
     * Fake-mode value in force when apiService was last built. getApiService compares it with the
     * current flag on each call to detect a switch.
     */
    private static boolean lastIsFakeMode;

    /**
     * Nothing runs when this method returns: Observable.create defers the executeContacts call
     * until subscription, and each new subscriber triggers a fresh call. Any Throwable, Errors
     * included, is forwarded to onError rather than thrown on the executor thread. Because the
     * transformer's subscribeOn sits downstream of create, the blocking call itself runs on the
     * WebUtils executor.
     */
    @NonNull
    public static Observable<ContactsResponse> getContactsRequest() {
        return Observable
                .create(new Observable.OnSubscribe<ContactsResponse>() {
                    @Override
                    public void call(Subscriber<? super ContactsResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeContacts());
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<ContactsResponse>getDefaultTransformer(null));
    }

    /**
     * Same create-then-transform pattern as getContactsRequest. The AboutResponse goes to the
     * cache's add with a null tag and reaches subscribers on the main thread, with no result check
     * in between.
     */
    @NonNull
    public static Observable<AboutResponse> getAboutRequest() {
        return Observable
                .create(new Observable.OnSubscribe<AboutResponse>() {
                    @Override
                    public void call(Subscriber<? super AboutResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeAbout());
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<AboutResponse>getDefaultTransformer(null));
    }

    /**
     * Plain pass-through of executeNews. No result check is applied, so a NewsResponse carrying a
     * failing result code still arrives through onNext, and the caller reads the code itself.
     */
    @NonNull
    public static Observable<NewsResponse> getNewsRequest() {
        return Observable
                .create(new Observable.OnSubscribe<NewsResponse>() {
                    @Override
                    public void call(Subscriber<? super NewsResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeNews());
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<NewsResponse>getDefaultTransformer(null));
    }

    /**
     * Adds WebUtils' response-result action between the call and the transformer. Because it sits
     * before compose, it runs on the executor. If it throws for a response, the error goes to the
     * subscriber, and the transformer's doOnNext never hands that response to the cache.
     */
    @NonNull
    public static Observable<OffersResponse> getOffersRequest() {
        return Observable
                .create(new Observable.OnSubscribe<OffersResponse>() {
                    @Override
                    public void call(Subscriber<? super OffersResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeOffers());
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .doOnNext(WebUtils.createResponseResultErrorExceptionAction())
                .compose(WebService.<OffersResponse>getDefaultTransformer(null));
    }

    /**
     * Checked like getOffersRequest: executeRules output passes the result action before it is
     * cached and delivered.
     */
    @NonNull
    public static Observable<RulesResponse> getRulesRequest() {
        return Observable
                .create(new Observable.OnSubscribe<RulesResponse>() {
                    @Override
                    public void call(Subscriber<? super RulesResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeRules());
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .doOnNext(WebUtils.createResponseResultErrorExceptionAction())
                .compose(WebService.<RulesResponse>getDefaultTransformer(null));
    }

    /**
     * Same checked pattern for tariffs. A response that the result action rejects becomes an
     * onError, logged by the transformer's doOnError, instead of an onNext.
     */
    @NonNull
    public static Observable<TariffsResponse> getTariffsRequest() {
        return Observable
                .create(new Observable.OnSubscribe<TariffsResponse>() {
                    @Override
                    public void call(Subscriber<? super TariffsResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeTariffs());
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .doOnNext(WebUtils.createResponseResultErrorExceptionAction())
                .compose(WebService.<TariffsResponse>getDefaultTransformer(null));
    }

    /**
     * Cached per query. The key joins search text, tile, institute id and type with no separators,
     * so search "atm", tile 12, institute 3 and type 1 give "atm1231". When the cache's get for
     * this key and cacheExpirationTime returns a value, that PointsResponse is emitted without
     * calling executePointsByTile. Otherwise the call runs and its result is stored under the same
     * key.
     */
    @NonNull
    public static Observable<PointsResponse> getPointsByTileRequest(long cacheExpirationTime, @NonNull final PointsByTileRequest request) {
        final String cacheKey = request.getSearch()
                + String.valueOf(request.getTile())
                + String.valueOf(request.getInstituteId())
                + String.valueOf(request.getType());
        return Observable
                .create(new Observable.OnSubscribe<PointsResponse>() {
                    @Override
                    public void call(Subscriber<? super PointsResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executePointsByTile(request));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<PointsResponse>getCacheTransformer(PointsResponse.class, cacheKey, cacheExpirationTime));
    }

    /**
     * The cache key is built from the optional search text, the whole-number latitude and
     * longitude, page, institute id and type. The (int) casts truncate toward zero, so every
     * location with the same whole-degree parts, for the same page and filters, shares one cache
     * entry.
     */
    @NonNull
    public static Observable<PointsResponse> getPointsByCoordRequest(long cacheExpirationTime, @NonNull final PointsByCoordRequest request) {
        String cacheKey = "";

        // Skipping a null search keeps the key from starting with the text "null" that string
        // concatenation would otherwise insert.
        if (request.getSearch() != null) {
            cacheKey += request.getSearch();
        }
        // Example: search "atm", latitude 55.75, longitude 37.61, page 0, institute 3, type 1
        // gives "atm" + "55" + "37" + "0" + "3" + "1" = "atm5537031". A latitude of -0.4 truncates
        // to 0, the same as 0.4.
        cacheKey += String.valueOf((int) request.getLocation().getLatitude())
                + String.valueOf((int) request.getLocation().getLongitude())
                + String.valueOf(request.getPage())
                + String.valueOf(request.getInstituteId())
                + String.valueOf(request.getType());

        return Observable
                .create(new Observable.OnSubscribe<PointsResponse>() {
                    @Override
                    public void call(Subscriber<? super PointsResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executePointsByCoord(request));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<PointsResponse>getCacheTransformer(PointsResponse.class, cacheKey, cacheExpirationTime));
    }

    /**
     * No cache lookup: every subscription calls executeRates, though the transformer still hands
     * the result to the cache with a null tag.
     */
    @NonNull
    public static Observable<RatesResponse> getRatesRequest() {
        return Observable
                .create(new Observable.OnSubscribe<RatesResponse>() {
                    @Override
                    public void call(Subscriber<? super RatesResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeRates());
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<RatesResponse>getDefaultTransformer(null));
    }

    /**
     * Fetches banner announcements through the default transformer. There is no result check, so a
     * response with an error result still arrives through onNext.
     */
    @NonNull
    public static Observable<AnnouncementsResponse> getBannerAnnouncementsRequest() {
        return Observable
                .create(new Observable.OnSubscribe<AnnouncementsResponse>() {
                    @Override
                    public void call(Subscriber<? super AnnouncementsResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeBannerAnnouncements());
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<AnnouncementsResponse>getDefaultTransformer(null));
    }

    /**
     * Returns a Single, so the subscriber gets exactly one success or one error. The blocking
     * executeEnrollmentNextStep call is wrapped by WebUtils.single and composed with
     * WebUtils.getSingleTransformer, not with this class's Observable transformers. The params map
     * is captured by reference in the lambda, not copied.
     */
    @NonNull
    public static Single<EnrollmentResponse> getEnrollmentNextStepRequest(final Map<String, String> params) {
        return WebUtils.single((WebUtils.Function<EnrollmentResponse>) () -> getApiService().executeEnrollmentNextStep(params))
                .compose(WebUtils.getSingleTransformer(null));
    }

    /**
     * Single-based like getEnrollmentNextStepRequest. The card id goes unchanged to
     * executeEnrollmentOtpRequest.
     */
    @NonNull
    public static Single<EnrollmentOtpResponse> getEnrollmentOtpRequest(final String cardId) {
        return WebUtils.single((WebUtils.Function<EnrollmentOtpResponse>) () -> getApiService().executeEnrollmentOtpRequest(cardId))
                .compose(WebUtils.getSingleTransformer(null));
    }

    /**
     * Gives callers one MainResponse either way. When the first login answers with
     * ErrorCode.HASHED_PASSWORD_ERROR, flatMap replaces that response with the result of the
     * hashed retry, made with the same four arguments. Any other result passes on unchanged. The
     * retry is a second network call, started only after the first response has reached the main
     * thread. Both calls go through the default transformer.
     */
    @NonNull
    public static Observable<MainResponse> getCoveredLoginRequest(@NonNull final String login,
                                                                  @NonNull final String pass,
                                                                  @NonNull final String deviceId,
                                                                  @NonNull final String devkeyAlgorithmHash) {
        return getLoginRequest(login, pass, deviceId, devkeyAlgorithmHash)
                .flatMap(new Func1<MainResponse, Observable<MainResponse>>() {
                    @Override
                    public Observable<MainResponse> call(MainResponse mainResponse) {
                        // result 143 asks to repeat the login with the hashed retry request
                        if (mainResponse.getResult() == ErrorCode.HASHED_PASSWORD_ERROR) {
                            // The retry runs at most once per login. Its own result, even the same
                            // code again, is delivered as is, because the retry Observable is not
                            // checked again.
                            return getHashedLoginRetryRequest(login, pass, deviceId, devkeyAlgorithmHash);
                        } else {
                            return Observable.just(mainResponse);
                        }
                    }
                });
    }

    /**
     * Combines card detail and the account list with zipWith, so the list appears only after both
     * have emitted, and the result fails if either source fails. Both sources use cache
     * transformers, so either side may come from the cache instead of the network. Both deliver on
     * the main thread, so the combining function runs there.
     */
    @NonNull
    public static Observable<List<Account>> getLinkedAccounts(@NonNull final String scid) {
        return getCardRequest(scid).zipWith(getAccountsRequest(AccountsResponse.EXPIRE_TIME),
                (Func2<CardDetailResponse, AccountsResponse, List<Account>>) (cardDetailResponse, accountsResponse) -> {
                    // Keeps the accounts whose id appears in the card's linked-account ids, in the
                    // order of the account list. Accounts A1, A2, A3 with linked ids [A3, A1] give
                    // [A1, A3]. Linked ids with no matching account are left out, and an empty
                    // linked list yields an empty list.
                    List<Account> linkedAccounts = new ArrayList<>();
                    for (Account account : accountsResponse.getAccounts()) {
                        if (cardDetailResponse.getCard().getLinkedAccounts().contains(account.getId())) {
                            linkedAccounts.add(account);
                        }
                    }
                    return linkedAccounts;
                });
    }

    /**
     * Private first step of getCoveredLoginRequest. It has no result check, so the
     * HASHED_PASSWORD_ERROR response reaches the flatMap as an ordinary onNext, where it can be
     * inspected.
     */
    @NonNull
    private static Observable<MainResponse> getLoginRequest(@NonNull final String login,
                                                            @NonNull final String pass,
                                                            @NonNull final String deviceId,
                                                            @NonNull final String devkeyAlgorithmHash) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeLogin(login, pass, deviceId, devkeyAlgorithmHash));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Sends the token request unchanged. The request object is captured, so each resubscription
     * repeats the call with the same data.
     */
    @NonNull
    public static Observable<ExternalCardTokenResponse> getExternalCardTokenRequest(final ExternalCardTokenRequest request) {
        return Observable
                .create(new Observable.OnSubscribe<ExternalCardTokenResponse>() {
                    @Override
                    public void call(Subscriber<? super ExternalCardTokenResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeExternalCardToken(request));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<ExternalCardTokenResponse>getDefaultTransformer(null));
    }

    /**
     * Sends the password to executePasswordCheck. Like other default-transformer calls, its
     * MainResponse also goes to the cache's add with a null tag.
     */
    @NonNull
    public static Observable<MainResponse> getPasswordCheckRequest(@NonNull final String pass) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executePasswordCheck(pass));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Biometric login path. Unlike getCoveredLoginRequest it has no hashed-password retry, so any
     * result, HASHED_PASSWORD_ERROR included, is delivered to the caller as is.
     */
    @NonNull
    public static Observable<MainResponse> getLoginBiometricRequest(@NonNull final LoginBiometricRequest request) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeLoginBiometric(request));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Reached only from getCoveredLoginRequest, after the first login returns the hashed-password
     * result. It uses the same credentials and device data but calls executeHashedLoginRetry.
     */
    @NonNull
    private static Observable<MainResponse> getHashedLoginRetryRequest(@NonNull final String login,
                                                                       @NonNull final String pass,
                                                                       @NonNull final String deviceId,
                                                                       @NonNull final String devkeyAlgorithmHash) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeHashedLoginRetry(login, pass, deviceId, devkeyAlgorithmHash));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Logout call with no arguments and no result check. It does not remove cached responses;
     * removeAllDataFromCache is a separate call.
     */
    @NonNull
    public static Observable<MainResponse> getLogoutRequest() {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeLogout());
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Sends language and locale as two separate strings to executeUpdateLocale.
     */
    @NonNull
    public static Observable<MainResponse> getUpdateLocaleRequest(@NonNull final String language, @NonNull final String locale) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeUpdateLocale(language, locale));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Fetches reset settings for one login. There is no result check, so callers inspect the
     * result code.
     */
    @NonNull
    public static Observable<ResetPasswordSettingsResponse> getPasswordResetSettingsRequest(@NonNull final String login) {
        return Observable
                .create(new Observable.OnSubscribe<ResetPasswordSettingsResponse>() {
                    @Override
                    public void call(Subscriber<? super ResetPasswordSettingsResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executePassResetSettings(login));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<ResetPasswordSettingsResponse>getDefaultTransformer(null));
    }

    /**
     * Institute settings are fetched on every subscription. The transformer's null-tag add is the
     * only place this method touches the cache.
     */
    @NonNull
    public static Observable<InstituteSettingsResponse> getInstituteSettings() {
        return Observable
                .create(new Observable.OnSubscribe<InstituteSettingsResponse>() {
                    @Override
                    public void call(Subscriber<? super InstituteSettingsResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeInstituteSettings());
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<InstituteSettingsResponse>getDefaultTransformer(null));
    }

    /**
     * Starts a reset for the given login. The set-password and confirm calls that follow are
     * separate methods, and none of them chains to another, so the caller decides the order.
     */
    @NonNull
    public static Observable<MainResponse> getPassResetInitRequest(@NonNull final String login) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executePassResetInit(login));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Sends only the new password; nothing in this method links it to an earlier init call.
     */
    @NonNull
    public static Observable<MainResponse> getPassResetSetPasswordRequest(@NonNull final String newPassword) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executePassResetSetPassword(newPassword));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Confirms a reset with the code, device id, device key and key-algorithm name. Storing the
     * response in a local before onNext behaves the same as the inline form used elsewhere.
     */
    @NonNull
    public static Observable<MainResponse> getPassResetConfirmRequest(@NonNull final String code,
                                                                      @NonNull final String deviceId,
                                                                      @NonNull final String deviceKey,
                                                                      @NonNull final String devkeyAlgorithmName) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            MainResponse mainResponse = getApiService().executePassResetConfirm(code, deviceId, deviceKey, devkeyAlgorithmName);
                            subscriber.onNext(mainResponse);
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Takes a whole PasswordResetStepRequest object instead of separate arguments, and returns a
     * PasswordResetStepResponse without a result check.
     */
    @NonNull
    public static Observable<PasswordResetStepResponse> getPassResetStepRequest(@NonNull final PasswordResetStepRequest passwordResetStepRequest) {
        return Observable.create(new Observable.OnSubscribe<PasswordResetStepResponse>() {
                    @Override
                    public void call(Subscriber<? super PasswordResetStepResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executePasswordResetStep(passwordResetStepRequest));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<PasswordResetStepResponse>getDefaultTransformer(null));
    }

    /**
     * Convenience overload that boxes CardsResponse.EXPIRE_TIME into a Long for the other
     * overload.
     */
    @NonNull
    public static Observable<CardsResponse> getCardsRequest() {
        return getCardsRequest(Long.valueOf(CardsResponse.EXPIRE_TIME));
    }

    /**
     * Served from the cards entry, cached with a null key, when the lookup returns a value.
     * Otherwise executeCards runs, the result check applies and the response is stored. expireTime
     * must not be null, because longValue() unboxes it while the Observable is assembled, before
     * any subscription. A cached hit skips the result check, which lives only in the network
     * branch.
     */
    @NonNull
    public static Observable<CardsResponse> getCardsRequest(Long expireTime) {
        return Observable
                .create(new Observable.OnSubscribe<CardsResponse>() {
                    @Override
                    public void call(Subscriber<? super CardsResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeCards());
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .doOnNext(WebUtils.createResponseResultErrorExceptionAction())
                .compose(WebService.<CardsResponse>getCacheTransformer(CardsResponse.class, expireTime.longValue()));
    }

    /**
     * Capabilities pass the result check and then the default transformer. They are not looked up
     * in the cache first, so each subscription reaches the server.
     */
    @NonNull
    public static Observable<CapabilitiesResponse> getServerCapabilitiesRequest() {
        return Observable
                .create(new Observable.OnSubscribe<CapabilitiesResponse>() {
                    @Override
                    public void call(Subscriber<? super CapabilitiesResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeServerCapabilities());
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .doOnNext(WebUtils.createResponseResultErrorExceptionAction())
                .compose(WebService.<CapabilitiesResponse>getDefaultTransformer(null));
    }

    /**
     * Reports the app version string through executeDeviceInfo, with no result check.
     */
    @NonNull
    public static Observable<MainResponse> getDeviceInfoRequest(@NonNull final String appVersion) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeDeviceInfo(appVersion));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Returns the device list from executeDevices, with no cache lookup and no result check.
     */
    @NonNull
    public static Observable<DevicesListResponse> getDevicesRequest() {
        return Observable
                .create(new Observable.OnSubscribe<DevicesListResponse>() {
                    @Override
                    public void call(Subscriber<? super DevicesListResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeDevices());
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<DevicesListResponse>getDefaultTransformer(null));
    }

    /**
     * Detaches the device with the given id. No check is applied, so an error result comes back as
     * an ordinary response.
     */
    @NonNull
    public static Observable<MainResponse> getDeviceDetachRequest(@NonNull final String deviceId) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeDeviceDetach(deviceId));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Unlike detach, confirm and change, attach applies the result check. A response that the
     * check rejects therefore surfaces through onError rather than onNext.
     */
    @NonNull
    public static Observable<MainResponse> getDeviceAttachRequest(@NonNull final String deviceId,
                                                                  @NonNull final String deviceKey,
                                                                  @NonNull final String devkeyAlgorithm) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeDeviceAttach(deviceId, deviceKey, devkeyAlgorithm));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .doOnNext(WebUtils.createResponseResultErrorExceptionAction())
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Sends the confirmation code with the device id, name and key algorithm. There is no result
     * check, so the caller reads the result code.
     */
    @NonNull
    public static Observable<MainResponse> getDeviceConfirmRequest(@NonNull final String deviceCode,
                                                                   @NonNull final String deviceId,
                                                                   @NonNull final String deviceName,
                                                                   @NonNull final String devkeyAlgorithm) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeDeviceConfirm(deviceCode, deviceId, deviceName, devkeyAlgorithm));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Sends a new name and key algorithm for a device id, with no result check.
     */
    @NonNull
    public static Observable<MainResponse> getDeviceChangeRequest(@NonNull final String devId,
                                                                     @NonNull final String devName,
                                                                     @NonNull final String devkeyAlgorithm) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeDeviceChange(devId, devName, devkeyAlgorithm));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Registers a push token. Every subscription sends it again, because nothing here remembers a
     * token that was already sent.
     */
    @NonNull
    public static Observable<MainResponse> getPushNotificationsSubscribeRequest(@NonNull final String token) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executePushNotificationsSubscribe(token));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Errors raised before the transformer, including the 30-second timeout, become a MainResponse
     * with result -101. Because onErrorReturn comes before compose, that substitute response is
     * cached and delivered on the main thread like a real one. The transformer's doOnError never
     * logs these failures, so the fallback's own Log.e is their only log.
     */
    @NonNull
    public static Observable<MainResponse> getSessionCheckRequest() {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeSessionCheck());
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .timeout(30, TimeUnit.SECONDS)
                .onErrorReturn(new Func1<Throwable, MainResponse>() {
                    @Override
                    public MainResponse call(Throwable throwable) {
                        // Only the result is set on the substitute. The cause is logged and then
                        // discarded, so subscribers can branch on -101 but cannot see why the
                        // check failed.
                        MainResponse response = new MainResponse();
                        response.setResult(-101);
                        Log.e(TAG, "Cannot check session. Return response with result == " + response.getResult());
                        return response;
                    }
                })
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Templates pass the result check and are then delivered. They are not looked up in the cache,
     * so each subscription fetches a fresh list.
     */
    @NonNull
    public static Observable<TemplateResponse> getTemplatesRequest() {
        return Observable.create(new Observable.OnSubscribe<TemplateResponse>() {
            @Override
            public void call(Subscriber<? super TemplateResponse> subscriber) {
                try {
                    subscriber.onNext(getApiService().executeTemplates());
                    subscriber.onCompleted();
                } catch (Throwable e) {
                    subscriber.onError(e);
                }
            }
        }).doOnNext(WebUtils.createResponseResultErrorExceptionAction())
                .compose(WebService.<TemplateResponse>getDefaultTransformer(null));
    }

    /**
     * Saves a recent operation as a template under a name, with needOverwrite passed through as
     * is. The unmarked parameters can be captured by the anonymous class because Java treats them
     * as effectively final. The result check applies.
     */
    @NonNull
    public static Observable<MainResponse> getTemplatesSaveRequest(String recentId, String recentOpType, String name, boolean needOverwrite) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeTemplatesSave(recentId, recentOpType, name, needOverwrite));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .doOnNext(WebUtils.createResponseResultErrorExceptionAction())
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Deletes a template by recent id and template type, with the result check.
     */
    @NonNull
    public static Observable<MainResponse> getTemplatesDeleteRequest(String recentId, String templateType) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeTemplatesDelete(recentId, templateType));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .doOnNext(WebUtils.createResponseResultErrorExceptionAction())
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Sends a new name for a template identified by id and type; checked like save and delete.
     */
    @NonNull
    public static Observable<MainResponse> getTemplatesChangeRequest(String recentId, String name, String templateType) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeTemplatesChange(recentId, name, templateType));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .doOnNext(WebUtils.createResponseResultErrorExceptionAction())
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Looks in the cache first, with a null key and CacheTime.FIVE_MINUTES as the expiration, and
     * calls executeProfile only when the lookup returns null.
     */
    @NonNull
    public static Observable<ProfileResponse> getProfileRequest() {
        return Observable
                .create(new Observable.OnSubscribe<ProfileResponse>() {
                    @Override
                    public void call(Subscriber<? super ProfileResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeProfile());
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<ProfileResponse>getCacheTransformer(ProfileResponse.class, CacheTime.FIVE_MINUTES));
    }

    /**
     * Sends the region list for the profile. This method does not touch the cached ProfileResponse
     * entry; removeDataFromCache(ProfileResponse.class) is the separate call that addresses it.
     */
    @NonNull
    public static Observable<MainResponse> getProfileRegionsSetRequest(final List<String> regions) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeProfileRegionsSet(regions));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Passes the timestamp string unparsed to executeMessages, with no result check.
     */
    @NonNull
    public static Observable<MessagesResponse> getMessagesRequest(final String timestamp) {
        return Observable
                .create(new Observable.OnSubscribe<MessagesResponse>() {
                    @Override
                    public void call(Subscriber<? super MessagesResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeMessages(timestamp));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<MessagesResponse>getDefaultTransformer(null));
    }

    /**
     * Sends old and new password to executePasswordChange; the response is not result-checked.
     */
    @NonNull
    public static Observable<MainResponse> getPasswordChangeRequest(final String oldPass, final String newPass) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executePasswordChange(oldPass, newPass));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }


    /**
     * Takes the login, new password, device id and algorithm hash, the same four-value shape as
     * the login calls, and returns an unchecked MainResponse.
     */
    @NonNull
    public static Observable<MainResponse> getPasswordChangeExpiredRequest(@NonNull final String login,
                                                                           @NonNull final String newPassword,
                                                                           @NonNull final String deviceId,
                                                                           @NonNull final String devkeyAlgorithmHash) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executePasswordChangeExpired(login, newPassword, deviceId, devkeyAlgorithmHash));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Built with Single.create directly rather than WebUtils.single, but composed with the same
     * WebUtils single transformer. onSuccess delivers the response, and any Throwable goes to
     * onError.
     */
    @NonNull
    public static Single<MainResponse> getPasswordChangeEmptyRequest(@NonNull final String login,
                                                                     @NonNull final String pass,
                                                                     @NonNull final String deviceId) {
        return Single.create(new Single.OnSubscribe<MainResponse>() {
            @Override
            public void call(SingleSubscriber<? super MainResponse> subscriber) {
                try {
                    MainResponse response = getApiService().executePasswordChangeEmpty(login, pass, deviceId);
                    subscriber.onSuccess(response);
                } catch (Throwable e) {
                    subscriber.onError(e);
                }
            }
        }).compose(WebUtils.<MainResponse>getSingleTransformer(null));
    }

    /**
     * First of the two email-change calls: it sends the new address, and performEmailChange later
     * sends the address together with a code. Both apply the result check.
     */
    @NonNull
    public static Observable<MainResponse> confirmEmailChange(final String email) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeEmailChangeConfirm(email));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .doOnNext(WebUtils.createResponseResultErrorExceptionAction())
                .compose(WebService.<MainResponse>getDefaultTransformer(null));

    }

    /**
     * Second email-change call. The caller must pass the email again, because nothing in this
     * class keeps it from confirmEmailChange.
     */
    @NonNull
    public static Observable<MainResponse> performEmailChange(final String email, final String code) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeEmailChangePerform(email, code));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .doOnNext(WebUtils.createResponseResultErrorExceptionAction())
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Starts email deletion and returns an EmailDeleteResponse rather than a MainResponse; the
     * result check applies.
     */
    @NonNull
    public static Observable<EmailDeleteResponse> confirmEmailDelete() {
        return Observable
                .create(new Observable.OnSubscribe<EmailDeleteResponse>() {
                    @Override
                    public void call(Subscriber<? super EmailDeleteResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeEmailDeleteConfirm());
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .doOnNext(WebUtils.createResponseResultErrorExceptionAction())
                .compose(WebService.<EmailDeleteResponse>getDefaultTransformer(null));
    }

    /**
     * Completes email deletion with no arguments; the result check applies. Nothing in this class
     * ties it to the preceding confirm call.
     */
    @NonNull
    public static Observable<MainResponse> performEmailDelete() {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeEmailDeletePerform());
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .doOnNext(WebUtils.createResponseResultErrorExceptionAction())
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Sends one step of a dynamic payment form. No result check is applied, so the result code in
     * PaymentStepResponse is left to the caller.
     */
    @NonNull
    public static Observable<PaymentStepResponse> getDynamicPaymentsStepRequest(@NonNull final DynamicPaymentStepRequest paymentStepRequest) {
        return Observable
                .create(new Observable.OnSubscribe<PaymentStepResponse>() {
                    @Override
                    public void call(Subscriber<? super PaymentStepResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeDynamicPaymentsStep(paymentStepRequest));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<PaymentStepResponse>getDefaultTransformer(null));
    }

    /**
     * Loads one recent operation by uuid and type, with the result check.
     */
    @NonNull
    public static Observable<RecentOperationResponse> getRecentOperationRequest(@NonNull final String uuid,
                                                                                @NonNull final String type) {
        return Observable.create(new Observable.OnSubscribe<RecentOperationResponse>() {
            @Override
            public void call(Subscriber<? super RecentOperationResponse> subscriber) {
                try {
                    subscriber.onNext(getApiService().executeRecentOperation(uuid, type));
                    subscriber.onCompleted();
                } catch (Throwable e) {
                    subscriber.onError(e);
                }
            }
        }).doOnNext(WebUtils.createResponseResultErrorExceptionAction())
                .compose(WebService.<RecentOperationResponse>getDefaultTransformer(null));
    }

    /**
     * Both filters are nullable and reach executeRecentOperations unchanged. The result is a
     * TemplateResponse, the same type getTemplatesRequest returns.
     */
    @NonNull
    public static Observable<TemplateResponse> getRecentOperationsRequest(@Nullable final List<String> types,
                                                                          @Nullable final Integer page) {
        return Observable.create(new Observable.OnSubscribe<TemplateResponse>() {
            @Override
            public void call(Subscriber<? super TemplateResponse> subscriber) {
                try {
                    subscriber.onNext(getApiService().executeRecentOperations(types, page));
                    subscriber.onCompleted();
                } catch (Throwable e) {
                    subscriber.onError(e);
                }
            }
        }).doOnNext(WebUtils.createResponseResultErrorExceptionAction())
                .compose(WebService.<TemplateResponse>getDefaultTransformer(null));
    }

    /**
     * Check step for repeating a recent operation. It reuses TemplatesCheckRequest and returns a
     * PaymentCheckResponse, without the result check.
     */
    @NonNull
    public static Observable<PaymentCheckResponse> getRecentOperationsCheckRequest(@NonNull final TemplatesCheckRequest recentRequest) {
        return Observable.create(new Observable.OnSubscribe<PaymentCheckResponse>() {
            @Override
            public void call(Subscriber<? super PaymentCheckResponse> subscriber) {
                try {
                    subscriber.onNext(getApiService().executeRecentOperationsCheck(recentRequest));
                    subscriber.onCompleted();
                } catch (Throwable e) {
                    subscriber.onError(e);
                }
            }
        }).compose(WebService.<PaymentCheckResponse>getDefaultTransformer(null));
    }

    /**
     * Execute step for a recent operation. It takes a RecentExecuteRequest and returns a
     * CommonExecuteResponse. Resubscribing sends the same request again.
     */
    @NonNull
    public static Observable<CommonExecuteResponse> getRecentOperationsExecRequest(@NonNull final RecentExecuteRequest recentRequest) {
        return Observable.create(new Observable.OnSubscribe<CommonExecuteResponse>() {
            @Override
            public void call(Subscriber<? super CommonExecuteResponse> subscriber) {
                try {
                    subscriber.onNext(getApiService().executeRecentOperationsExec(recentRequest));
                    subscriber.onCompleted();
                } catch (Throwable e) {
                    subscriber.onError(e);
                }
            }
        }).compose(WebService.<CommonExecuteResponse>getDefaultTransformer(null));
    }

    /**
     * Deletes a recent operation by uid and type. Unlike template deletion, it applies no result
     * check.
     */
    @NonNull
    public static Observable<MainResponse> getRecentOperationDeleteRequest(String uid, String type) {
        return Observable.create(new Observable.OnSubscribe<MainResponse>() {
            @Override
            public void call(Subscriber<? super MainResponse> subscriber) {
                try {
                    subscriber.onNext(getApiService().executeRecentOperationDelete(uid, type));
                    subscriber.onCompleted();
                } catch (Throwable e) {
                    subscriber.onError(e);
                }
            }
        }).compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Template check step. It uses the same request and response types as the recent-operation
     * check but calls executeTemplatesCheck.
     */
    @NonNull
    public static Observable<PaymentCheckResponse> getTemplatesCheckRequest(@NonNull final TemplatesCheckRequest templateRequest) {
        return Observable.create(new Observable.OnSubscribe<PaymentCheckResponse>() {
            @Override
            public void call(Subscriber<? super PaymentCheckResponse> subscriber) {
                try {
                    subscriber.onNext(getApiService().executeTemplatesCheck(templateRequest));
                    subscriber.onCompleted();
                } catch (Throwable e) {
                    subscriber.onError(e);
                }
            }
        }).compose(WebService.<PaymentCheckResponse>getDefaultTransformer(null));
    }

    /**
     * Template execute step. It shares RecentExecuteRequest with the recent-operation execute
     * call.
     */
    @NonNull
    public static Observable<CommonExecuteResponse> getTemplatesExecRequest(@NonNull final RecentExecuteRequest templateRequest) {
        return Observable.create(new Observable.OnSubscribe<CommonExecuteResponse>() {
            @Override
            public void call(Subscriber<? super CommonExecuteResponse> subscriber) {
                try {
                    subscriber.onNext(getApiService().executeTemplatesExec(templateRequest));
                    subscriber.onCompleted();
                } catch (Throwable e) {
                    subscriber.onError(e);
                }
            }
        }).compose(WebService.<CommonExecuteResponse>getDefaultTransformer(null));
    }

    /**
     * Repayment check reuses TransferCheckRequest and CommonCheckResponse from the transfer flow
     * and calls executeRepaymentCheck.
     */
    @NonNull
    public static Observable<CommonCheckResponse> getRepaymentCheckRequest(@NonNull final TransferCheckRequest transferRequest) {
        return Observable
                .create(new Observable.OnSubscribe<CommonCheckResponse>() {
                    @Override
                    public void call(Subscriber<? super CommonCheckResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeRepaymentCheck(transferRequest));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<CommonCheckResponse>getDefaultTransformer(null));
    }

    /**
     * Repayment execute step, typed like the transfer execute call and sent to
     * executeRepaymentExec.
     */
    @NonNull
    public static Observable<CommonExecuteResponse> getRepaymentExecRequest(@NonNull final TransferExecuteRequest transferRequest) {
        return Observable
                .create(new Observable.OnSubscribe<CommonExecuteResponse>() {
                    @Override
                    public void call(Subscriber<? super CommonExecuteResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeRepaymentExec(transferRequest));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<CommonExecuteResponse>getDefaultTransformer(null));
    }

    /**
     * Transfer check step; the CommonCheckResponse goes to the caller without the result check.
     */
    @NonNull
    public static Observable<CommonCheckResponse> getTransferCheckRequest(@NonNull final TransferCheckRequest transferRequest) {
        return Observable
                .create(new Observable.OnSubscribe<CommonCheckResponse>() {
                    @Override
                    public void call(Subscriber<? super CommonCheckResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeTransferCheck(transferRequest));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<CommonCheckResponse>getDefaultTransformer(null));
    }

    /**
     * Transfer execute step. No ordering with getTransferCheckRequest is enforced here; the caller
     * supplies a TransferExecuteRequest built from the check.
     */
    @NonNull
    public static Observable<CommonExecuteResponse> getTransferExecRequest(@NonNull final TransferExecuteRequest transferRequest) {
        return Observable
                .create(new Observable.OnSubscribe<CommonExecuteResponse>() {
                    @Override
                    public void call(Subscriber<? super CommonExecuteResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeTransferExec(transferRequest));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<CommonExecuteResponse>getDefaultTransformer(null));
    }

    /**
     * The completion methods from here on take an OperationCompleteRequest and return an
     * OperationCompleteResponse. They differ only in the ApiService endpoint they call; this one
     * uses the transfer endpoint.
     */
    @NonNull
    public static Observable<OperationCompleteResponse> getTransfersCompleteRequest(@NonNull final OperationCompleteRequest transferRequest) {
        return Observable
                .create(new Observable.OnSubscribe<OperationCompleteResponse>() {
                    @Override
                    public void call(Subscriber<? super OperationCompleteResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeTransferComplete(transferRequest));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<OperationCompleteResponse>getDefaultTransformer(null));
    }

    /**
     * Completion through executeRepaymentComplete.
     */
    @NonNull
    public static Observable<OperationCompleteResponse> getRepaymentCompleteRequest(@NonNull final OperationCompleteRequest transferRequest) {
        return Observable
                .create(new Observable.OnSubscribe<OperationCompleteResponse>() {
                    @Override
                    public void call(Subscriber<? super OperationCompleteResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeRepaymentComplete(transferRequest));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<OperationCompleteResponse>getDefaultTransformer(null));
    }

    /**
     * Completion through executeRecentComplete, for operations repeated from the recent list.
     */
    @NonNull
    public static Observable<OperationCompleteResponse> getRecentCompleteRequest(@NonNull final OperationCompleteRequest recentRequest) {
        return Observable
                .create(new Observable.OnSubscribe<OperationCompleteResponse>() {
                    @Override
                    public void call(Subscriber<? super OperationCompleteResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeRecentComplete(recentRequest));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<OperationCompleteResponse>getDefaultTransformer(null));
    }

    /**
     * Completion through executeTemplateComplete; the parameter is named recentRequest but goes to
     * the template endpoint.
     */
    @NonNull
    public static Observable<OperationCompleteResponse> getTemplateCompleteRequest(@NonNull final OperationCompleteRequest recentRequest) {
        return Observable
                .create(new Observable.OnSubscribe<OperationCompleteResponse>() {
                    @Override
                    public void call(Subscriber<? super OperationCompleteResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeTemplateComplete(recentRequest));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<OperationCompleteResponse>getDefaultTransformer(null));
    }

    /**
     * Completion through executePaymentComplete.
     */
    @NonNull
    public static Observable<OperationCompleteResponse> getPaymentCompleteRequest(@NonNull final OperationCompleteRequest paymentRequest) {
        return Observable
                .create(new Observable.OnSubscribe<OperationCompleteResponse>() {
                    @Override
                    public void call(Subscriber<? super OperationCompleteResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executePaymentComplete(paymentRequest));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<OperationCompleteResponse>getDefaultTransformer(null));
    }

    /**
     * Instance method, so it is called on a WebService object. It reads the default payment
     * instrument without a cache lookup.
     */
    @NonNull
    public Observable<PaymentDefaultInstrumentResponse> getPaymentDefaultInstrumentRequest() {
        return Observable
                .create(new Observable.OnSubscribe<PaymentDefaultInstrumentResponse>() {
                    @Override
                    public void call(Subscriber<? super PaymentDefaultInstrumentResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeGetDefaultInstrumentForOperations());
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<PaymentDefaultInstrumentResponse>getDefaultTransformer(null));
    }

    /**
     * Sends the chosen instrument to executeChangeDefaultInstrumentForOperations and returns a
     * CommonResponse, which the transformer still hands to the cache with a null tag.
     */
    @NonNull
    public Observable<CommonResponse> changePaymentDefaultInstrumentRequest(@NonNull final DefaultPaymentInstrument instrument) {
        return Observable
                .create(new Observable.OnSubscribe<CommonResponse>() {
                    @Override
                    public void call(Subscriber<? super CommonResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeChangeDefaultInstrumentForOperations(instrument));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<CommonResponse>getDefaultTransformer(null));
    }

    /**
     * Categories come from executePaymentCategories on each subscription.
     */
    @NonNull
    public static Observable<PaymentCategoriesResponse> getPaymentCategoriesRequest() {
        return Observable
                .create(new Observable.OnSubscribe<PaymentCategoriesResponse>() {
                    @Override
                    public void call(Subscriber<? super PaymentCategoriesResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executePaymentCategories());
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<PaymentCategoriesResponse>getDefaultTransformer(null));
    }

    /**
     * Uses the one-argument executePaymentProviders overload with the provider id. The other
     * provider lookups use the five-argument overload.
     */
    @NonNull
    public static Observable<PaymentProvidersResponse> getPaymentProvidersRequestByPid(@NonNull final String pid) {
        return Observable
                .create(new Observable.OnSubscribe<PaymentProvidersResponse>() {
                    @Override
                    public void call(Subscriber<? super PaymentProvidersResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executePaymentProviders(pid));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<PaymentProvidersResponse>getDefaultTransformer(null));
    }

    /**
     * Category lookup: the category id in the first position, null search, flags false then true,
     * and no id list.
     */
    @NonNull
    public static Observable<PaymentProvidersResponse> getPaymentProvidersRequest(final String categoryId) {
        return Observable
                .create(new Observable.OnSubscribe<PaymentProvidersResponse>() {
                    @Override
                    public void call(Subscriber<? super PaymentProvidersResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executePaymentProviders(categoryId, null, false, true, null));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<PaymentProvidersResponse>getDefaultTransformer(null));
    }

    /**
     * Mapped-id lookup: null category and search, the same false/true flags as the category
     * lookup, and a one-element immutable list holding the id.
     */
    @NonNull
    public static Observable<PaymentProvidersResponse> getPaymentProvidersRequestByMappedId(@NonNull final String mappedId) {
        return Observable
                .create(new Observable.OnSubscribe<PaymentProvidersResponse>() {
                    @Override
                    public void call(Subscriber<? super PaymentProvidersResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executePaymentProviders(null, null, false, true, Collections.singletonList(mappedId)));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<PaymentProvidersResponse>getDefaultTransformer(null));
    }

    /**
     * Search lookup: null category, the search text in the second position, flags swapped to true
     * then false, and no id list.
     */
    @NonNull
    public static Observable<PaymentProvidersResponse> getPaymentProvidersSearchRequest(final String search) {
        return Observable
                .create(new Observable.OnSubscribe<PaymentProvidersResponse>() {
                    @Override
                    public void call(Subscriber<? super PaymentProvidersResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executePaymentProviders(null, search, true, false, null));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<PaymentProvidersResponse>getDefaultTransformer(null));
    }

    /**
     * Payment check step, returning PaymentCheckResponse without the result check.
     */
    @NonNull
    public static Observable<PaymentCheckResponse> getPaymentCheckRequest(@NonNull final PaymentCheckRequest paymentRequest) {
        return Observable
                .create(new Observable.OnSubscribe<PaymentCheckResponse>() {
                    @Override
                    public void call(Subscriber<? super PaymentCheckResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executePaymentCheck(paymentRequest));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<PaymentCheckResponse>getDefaultTransformer(null));
    }

    /**
     * Payment execute step. The request object is captured, so each resubscription sends the same
     * payment again.
     */
    @NonNull
    public static Observable<CommonExecuteResponse> getPaymentExecRequest(@NonNull final PaymentExecuteRequest paymentRequest) {
        return Observable
                .create(new Observable.OnSubscribe<CommonExecuteResponse>() {
                    @Override
                    public void call(Subscriber<? super CommonExecuteResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executePaymentExec(paymentRequest));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<CommonExecuteResponse>getDefaultTransformer(null));
    }

    /**
     * Subsidiary list, fetched on each subscription without a cache lookup.
     */
    @NonNull
    public static Observable<SubsidiariesResponse> getSubsidiariesRequest() {
        return Observable
                .create(new Observable.OnSubscribe<SubsidiariesResponse>() {
                    @Override
                    public void call(Subscriber<? super SubsidiariesResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeSubsidiaries());
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<SubsidiariesResponse>getDefaultTransformer(null));
    }

    /**
     * Requests a one-time code for a transaction reference, with the result check.
     */
    @NonNull
    public static Observable<MainResponse> getGetOTPRequest(@NonNull final String transRef) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeGetOTP(transRef));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .doOnNext(WebUtils.createResponseResultErrorExceptionAction())
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Card variant of the code request; unlike getGetOTPRequest it applies no result check.
     */
    @NonNull
    public static Observable<MainResponse> getGetOTPforCard(@NonNull final String cardId) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeGetOTPForCard(cardId));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Each card-change method from here on calls executeCardChange with seven positional values.
     * It fills only its own positions and passes null elsewhere. This one sends the code and the
     * visibility value.
     */
    @NonNull
    public static Observable<MainResponse> getCardVisibilityChangeRequest(String cardId, boolean visible, String code) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            // The boolean is turned into 1 or 0 inside call, so the conversion
                            // happens on the executor at subscription.
                            int showInStatement = visible ? 1 : 0;
                            subscriber.onNext(getApiService().executeCardChange(cardId, code, null, showInStatement, null, null, null));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Sends only the security flag position, 1 for enabled and 0 for disabled; no code is sent.
     */
    @NonNull
    public static Observable<MainResponse> getCardSecurityFlagChangeRequest(String cardId, boolean enabled) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            int securityFlag = enabled ? 1 : 0;
                            subscriber.onNext(getApiService().executeCardChange(cardId, null, null, null, securityFlag, null, null));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Sends the new block flag and, when the rule below allows it, a duration for the active
     * state.
     */
    @NonNull
    public static Observable<MainResponse> getCardBlockRequest(String cardId, Integer newBlockFlag, Integer activeStateDuration) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        // The null checks come first in the condition, so the Integer comparisons
                        // never unbox a null. Example: flag 5 with duration 60 sends 60. Flag 21
                        // with 60 sends null, flag 5 with 0 sends null, and a null flag sends null
                        // for both.
                        try {
                            // the duration is only sent for a non-21 status with a positive value
                            Integer duration = newBlockFlag == null || newBlockFlag == 21
                                    || activeStateDuration == null || activeStateDuration <= 0
                                    ? null
                                    : activeStateDuration;
                            subscriber.onNext(getApiService().executeCardChange(cardId, null, null, null, null, newBlockFlag, duration));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Sends only the name position; the name is not validated here.
     */
    @NonNull
    public static Observable<MainResponse> getCardRenameRequest(String cardId, String name) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeCardChange(cardId, null, name, null, null, null, null));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Cached per card under the key "card_limits_" plus the id, for example "card_limits_42", with
     * CardLimitsResponse.EXPIRE_TIME. On a miss, the network branch applies the result check
     * before the response is stored under that key.
     */
    @NonNull
    public static Observable<CardLimitsResponse> getCardLimitsRequest(@NonNull final String cardId) {
        return Observable
                .create(new Observable.OnSubscribe<CardLimitsResponse>() {
                    @Override
                    public void call(Subscriber<? super CardLimitsResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeCardLimits(cardId));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .doOnNext(WebUtils.createResponseResultErrorExceptionAction())
                .compose(WebService.<CardLimitsResponse>getCacheTransformer(CardLimitsResponse.class, String.format("card_limits_%s", cardId), CardLimitsResponse.EXPIRE_TIME));
    }

    /**
     * Submits a limits change. Three methods share CardLimitsChangeRequest and differ only in the
     * endpoint. None of them touches the cached card_limits entry;
     * removeDataFromCache(CardLimitsResponse.class, key) addresses it.
     */
    @NonNull
    public static Observable<CardLimitsChangeResponse> getCardLimitsChangeRequest(@NonNull final CardLimitsChangeRequest limitsChangeRequest) {
        return Observable
                .create(new Observable.OnSubscribe<CardLimitsChangeResponse>() {
                    @Override
                    public void call(Subscriber<? super CardLimitsChangeResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeCardLimitsChange(limitsChangeRequest));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<CardLimitsChangeResponse>getDefaultTransformer(null));
    }

    /**
     * Limits change sent through executeCardLimitsChangeValue.
     */
    @NonNull
    public static Observable<CardLimitsChangeResponse> getCardLimitsChangeValueRequest(@NonNull final CardLimitsChangeRequest limitsChangeRequest) {
        return Observable
                .create(new Observable.OnSubscribe<CardLimitsChangeResponse>() {
                    @Override
                    public void call(Subscriber<? super CardLimitsChangeResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeCardLimitsChangeValue(limitsChangeRequest));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<CardLimitsChangeResponse>getDefaultTransformer(null));
    }

    /**
     * Limits change sent through executeCardLimitsChangeActiveState.
     */
    @NonNull
    public static Observable<CardLimitsChangeResponse> getCardLimitsChangeActiveStateRequest(@NonNull final CardLimitsChangeRequest limitsChangeRequest) {
        return Observable
                .create(new Observable.OnSubscribe<CardLimitsChangeResponse>() {
                    @Override
                    public void call(Subscriber<? super CardLimitsChangeResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeCardLimitsChangeActiveState(limitsChangeRequest));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<CardLimitsChangeResponse>getDefaultTransformer(null));
    }

    /**
     * Loads authorization restrictions for one card, with no cache lookup.
     */
    @NonNull
    public static Observable<CardRestrictionsResponse> getCardAuthRestrictionsRequest(@NonNull final String cardId) {
        return Observable
                .create(new Observable.OnSubscribe<CardRestrictionsResponse>() {
                    @Override
                    public void call(Subscriber<? super CardRestrictionsResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeCardAuthRestrictions(cardId));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<CardRestrictionsResponse>getDefaultTransformer(null));
    }

    /**
     * Submits a restriction change and returns the CardRestrictionChangeResponse without the
     * result check.
     */
    @NonNull
    public static Observable<CardRestrictionChangeResponse> getCardAuthRestrictionChangeRequest(@NonNull final CardRestrictionChangeRequest restrictionChangeRequest) {
        return Observable
                .create(new Observable.OnSubscribe<CardRestrictionChangeResponse>() {
                    @Override
                    public void call(Subscriber<? super CardRestrictionChangeResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeCardAuthRestrictionChange(restrictionChangeRequest));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<CardRestrictionChangeResponse>getDefaultTransformer(null));
    }

    /**
     * Non-financial card data, with the result check.
     */
    @NonNull
    public static Observable<CardsNonFinancialResponse> getCardsNonfinancialRequest() {
        return Observable
                .create(new Observable.OnSubscribe<CardsNonFinancialResponse>() {
                    @Override
                    public void call(Subscriber<? super CardsNonFinancialResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeCardsNonfinancial());
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .doOnNext(WebUtils.createResponseResultErrorExceptionAction())
                .compose(WebService.<CardsNonFinancialResponse>getDefaultTransformer(null));
    }

    /**
     * First of three status-change calls: it asks for targetState and returns an
     * OperationRequestResponse. All three apply the result check.
     */
    @NonNull
    public static Observable<OperationRequestResponse> getCardChangeStatusRequestRequest(@NonNull final String cardId, final int targetState) {
        return Observable
                .create(new Observable.OnSubscribe<OperationRequestResponse>() {
                    @Override
                    public void call(Subscriber<? super OperationRequestResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeCardChangeStatusRequest(cardId, targetState));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .doOnNext(WebUtils.createResponseResultErrorExceptionAction())
                .compose(WebService.<OperationRequestResponse>getDefaultTransformer(null));
    }

    /**
     * Second status-change call: it sends the confirmation type and payload map for the card.
     */
    @NonNull
    public static Observable<OperationConfirmResponse> getCardChangeStatusConfirmRequest(@NonNull final String cardId,
                                                                                         @NonNull final ConfirmRequestDescriptor.Type type,
                                                                                         @NonNull final Map<String, String> payload) {
        return Observable
                .create(new Observable.OnSubscribe<OperationConfirmResponse>() {
                    @Override
                    public void call(Subscriber<? super OperationConfirmResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeCardChangeStatusConfirm(cardId, type, payload));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .doOnNext(WebUtils.createResponseResultErrorExceptionAction())
                .compose(WebService.<OperationConfirmResponse>getDefaultTransformer(null));
    }

    /**
     * Final status-change call: it sends the confirmation value with the card id and operation id.
     * Nothing in this class keeps the operation id between calls, so the caller passes it on.
     */
    @NonNull
    public static Observable<MainResponse> getCardChangeStatusPerformRequest(@NonNull final String confirmVal,
                                                                             @NonNull final String cardId,
                                                                             @NonNull final String operationId) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeCardChangeStatusPerform(confirmVal, cardId, operationId));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .doOnNext(WebUtils.createResponseResultErrorExceptionAction())
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Links a card token to a transaction reference, with the result check.
     */
    @NonNull
    public static Observable<CardLinkResponse> getCardLinkRequest(@NonNull final String transRef, @NonNull final String cardTokenId) {
        return Observable
                .create(new Observable.OnSubscribe<CardLinkResponse>() {
                    @Override
                    public void call(Subscriber<? super CardLinkResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeCardLink(transRef, cardTokenId));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .doOnNext(WebUtils.createResponseResultErrorExceptionAction())
                .compose(WebService.<CardLinkResponse>getDefaultTransformer(null));
    }

    /**
     * Account list cached with a null key; the caller chooses the expiration, and
     * getLinkedAccounts passes AccountsResponse.EXPIRE_TIME. Network responses pass the result
     * check before caching. Cache hits are not checked again.
     */
    @NonNull
    public static Observable<AccountsResponse> getAccountsRequest(long cacheExpirationTime) {
        return Observable
                .create(new Observable.OnSubscribe<AccountsResponse>() {
                    @Override
                    public void call(Subscriber<? super AccountsResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeAccounts());
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .doOnNext(WebUtils.createResponseResultErrorExceptionAction())
                .compose(WebService.<AccountsResponse>getCacheTransformer(AccountsResponse.class, cacheExpirationTime));
    }

    /**
     * Account detail cached under the tag that Cache.Tag.cacheTagAccount builds from the id, so
     * each account has its own entry, with AccountDetailResponse.EXPIRE_TIME.
     */
    @NonNull
    public static Observable<AccountDetailResponse> getAccountRequest(@NonNull final String accountId) {
        return Observable
                .create(new Observable.OnSubscribe<AccountDetailResponse>() {
                    @Override
                    public void call(Subscriber<? super AccountDetailResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeAccount(accountId));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<AccountDetailResponse>getCacheTransformer(AccountDetailResponse.class, Cache.Tag.cacheTagAccount(accountId), AccountDetailResponse.EXPIRE_TIME));
    }

    /**
     * Account history has no cache lookup; each subscription with a HistoryRequest triggers a
     * call.
     */
    @NonNull
    public static Observable<HistoryResponse> getAccountHistoryRequest(@NonNull final HistoryRequest historyRequest) {
        return Observable
                .create(new Observable.OnSubscribe<HistoryResponse>() {
                    @Override
                    public void call(Subscriber<? super HistoryResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeAccountHistory(historyRequest));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<HistoryResponse>getDefaultTransformer(null));
    }

    /**
     * Sends a new account name. It does not touch the cached account-detail entry.
     */
    @NonNull
    public static Observable<MainResponse> getAccountChangeRequest(@NonNull final String accountId, @NonNull final String name) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeAccountChange(accountId, name));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Sends an activation change described by the request object, with no result check.
     */
    @NonNull
    public static Observable<MainResponse> getAccountActivationChangeRequest(@NonNull final AccountActivationChangeRequest activationChangeRequest) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeAccountActivationChange(activationChangeRequest));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Loads a credit schedule for the given request, with no cache lookup.
     */
    @NonNull
    public static Observable<AccountCreditScheduleResponse> getAccountCreditScheduleRequest(@NonNull final AccountCreditScheduleRequest scheduleRequest) {
        return Observable
                .create(new Observable.OnSubscribe<AccountCreditScheduleResponse>() {
                    @Override
                    public void call(Subscriber<? super AccountCreditScheduleResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeAccountCreditSchedule(scheduleRequest));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<AccountCreditScheduleResponse>getDefaultTransformer(null));
    }

    /**
     * Emails product requisites. requisitesType is an int passed through unchanged with the
     * address and title.
     */
    @NonNull
    public static Observable<MainResponse> getSendRequisitesRequest(String productId, int requisitesType, String emailTo, String title) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeSendRequisites(productId, requisitesType, emailTo, title));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Fetches a RequisitesSubjectResponse for the same productId and requisitesType pair that
     * getSendRequisitesRequest takes.
     */
    @NonNull
    public static Observable<RequisitesSubjectResponse> getSendRequisitesRequestSubject(String productId, int requisitesType) {
        return Observable
                .create(new Observable.OnSubscribe<RequisitesSubjectResponse>() {
                    @Override
                    public void call(Subscriber<? super RequisitesSubjectResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeGetRequisitesSubject(productId, requisitesType));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<RequisitesSubjectResponse>getDefaultTransformer(null));
    }

    /**
     * Card detail cached per card under the tag from Cache.Tag.cacheTagCard, with
     * CardDetailResponse.EXPIRE_TIME. getLinkedAccounts uses it for the card side of its zip.
     */
    @NonNull
    public static Observable<CardDetailResponse> getCardRequest(@NonNull final String cardId) {
        return Observable
                .create(new Observable.OnSubscribe<CardDetailResponse>() {
                    @Override
                    public void call(Subscriber<? super CardDetailResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeCard(cardId));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<CardDetailResponse>getCacheTransformer(CardDetailResponse.class, Cache.Tag.cacheTagCard(cardId), CardDetailResponse.EXPIRE_TIME));
    }

    /**
     * Card history for a request plus a transaction-state string, with no cache lookup.
     */
    @NonNull
    public static Observable<HistoryResponse> getCardHistoryRequest(@NonNull final HistoryRequest historyRequest, @NonNull final String transactionState) {
        return Observable
                .create(new Observable.OnSubscribe<HistoryResponse>() {
                    @Override
                    public void call(Subscriber<? super HistoryResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeCardHistory(historyRequest, transactionState));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<HistoryResponse>getDefaultTransformer(null));
    }

    /**
     * Submits an application for a provider with a map of parameters, with no result check.
     */
    @NonNull
    public static Observable<MainResponse> getApplicationRequest(final String providerId, final Map<String, String> parameters) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeApplication(providerId, parameters));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Page-numbered list of recent applications.
     */
    @NonNull
    public static Observable<RecentApplicationsResponse> getApplicationsRecentRequest(final int page) {
        return Observable
                .create(new Observable.OnSubscribe<RecentApplicationsResponse>() {
                    @Override
                    public void call(Subscriber<? super RecentApplicationsResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeApplicationsRecent(page));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<RecentApplicationsResponse>getDefaultTransformer(null));
    }

    /**
     * Application categories, fetched on each subscription.
     */
    @NonNull
    public static Observable<ApplicationCategoriesResponse> getApplicationsCategoriesRequest() {
        return Observable
                .create(new Observable.OnSubscribe<ApplicationCategoriesResponse>() {
                    @Override
                    public void call(Subscriber<? super ApplicationCategoriesResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeApplicationsCategories());
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<ApplicationCategoriesResponse>getDefaultTransformer(null));
    }

    /**
     * Providers for one application category; categoryId is passed as is.
     */
    @NonNull
    public static Observable<ApplicationProvidersResponse> getApplicationsProvidersRequest(String categoryId) {
        return Observable
                .create(new Observable.OnSubscribe<ApplicationProvidersResponse>() {
                    @Override
                    public void call(Subscriber<? super ApplicationProvidersResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeApplicationsProviders(categoryId));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<ApplicationProvidersResponse>getDefaultTransformer(null));
    }

    /**
     * Emails a receipt. All five values go through, openAccountBody included, and the result check
     * applies.
     */
    @NonNull
    public static Observable<MainResponse> getSendMailRequest(final String email, final String uid,
                                                              final String recentOpType, final String fee,
                                                              final OpenAccountGetReceiptRequest openAccountBody) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeSendMail(email, uid, recentOpType, fee, openAccountBody));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .doOnNext(WebUtils.createResponseResultErrorExceptionAction())
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Asks for a transaction's status once per subscription; polling again means subscribing
     * again.
     */
    @NonNull
    public static Observable<CheckStatusResponse> getCheckStatusRequest(String transactionId) {
        return Observable
                .create(new Observable.OnSubscribe<CheckStatusResponse>() {
                    @Override
                    public void call(Subscriber<? super CheckStatusResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeCheckStatus(transactionId));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<CheckStatusResponse>getDefaultTransformer(null));
    }

    /**
     * Requests cancellation of a transaction, with no result check.
     */
    @NonNull
    public static Observable<CancelOperationResponse> getCancelOperationRequest(String transactionId) {
        return Observable
                .create(new Observable.OnSubscribe<CancelOperationResponse>() {
                    @Override
                    public void call(Subscriber<? super CancelOperationResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeCancelOperation(transactionId));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<CancelOperationResponse>getDefaultTransformer(null));
    }

    /**
     * Dictionary content for the given request, with no cache lookup.
     */
    @NonNull
    public static Observable<DictionaryContentResponse> getDictionaryContentRequest(@NonNull final DictionaryContentRequest dictionaryContentRequest) {
        return Observable
                .create(new Observable.OnSubscribe<DictionaryContentResponse>() {
                    @Override
                    public void call(Subscriber<? super DictionaryContentResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeDictionaryContent(dictionaryContentRequest));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(WebService.<DictionaryContentResponse>getDefaultTransformer(null));
    }

    /**
     * Confirmation strategies for a request, with the result check.
     */
    @NonNull
    public static Observable<GetConfirmationStrategiesResponse> getGetConfirmationStrategiesRequest(@NonNull final GetConfirmationStrategiesRequest getConfirmationStrategiesRequest) {
        return Observable
                .create(new Observable.OnSubscribe<GetConfirmationStrategiesResponse>() {
                    @Override
                    public void call(Subscriber<? super GetConfirmationStrategiesResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeGetConfirmationStrategies(getConfirmationStrategiesRequest));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .doOnNext(WebUtils.createResponseResultErrorExceptionAction())
                .compose(WebService.<GetConfirmationStrategiesResponse>getDefaultTransformer(null));
    }

    /**
     * Mobile-operator detection returning a CustomScenarioResponse, with the result check.
     */
    @NonNull
    public static Observable<CustomScenarioResponse> getDetectOperatorRequest(@NonNull final DetectMobileOperatorPayloadRequest detectMobileOperatorPayloadRequest) {
        return Observable
                .create(new Observable.OnSubscribe<CustomScenarioResponse>() {
                    @Override
                    public void call(Subscriber<? super CustomScenarioResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeGetDetectOperator(detectMobileOperatorPayloadRequest));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .doOnNext(WebUtils.createResponseResultErrorExceptionAction())
                .compose(WebService.<CustomScenarioResponse>getDefaultTransformer(null));
    }

    /**
     * Verifies a captcha value for an operation id, with the result check.
     */
    @NonNull
    public static Observable<MainResponse> getCaptchaVerifyRequest(@NonNull final String operationId, @NonNull final String confirmVal) {
        return Observable
                .create(new Observable.OnSubscribe<MainResponse>() {
                    @Override
                    public void call(Subscriber<? super MainResponse> subscriber) {
                        try {
                            subscriber.onNext(getApiService().executeCaptchaVerify(operationId, confirmVal));
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .doOnNext(WebUtils.createResponseResultErrorExceptionAction())
                .compose(WebService.<MainResponse>getDefaultTransformer(null));
    }

    /**
     * Calls remove() with no arguments on the WebUtils cache, the same cache that every
     * cache-backed request here reads.
     */
    public static void removeAllDataFromCache() {
        WebUtils.getCache().remove();
    }

    /**
     * Passes only the class to the cache's remove. Cards, accounts and profile are the
     * cache-backed responses here that are stored with a null key.
     */
    public static <T extends CommonResponse> void removeDataFromCache(Class<T> clazz) {
        WebUtils.getCache().remove(clazz);
    }

    /**
     * Class-and-tag form, matching entries cached under a key such as card limits, card detail and
     * account detail.
     */
    public static <T extends CommonResponse> void removeDataFromCache(Class<T> clazz, String tag) {
        WebUtils.getCache().remove(clazz, tag);
    }

    /**
     * Runs the request on the web executor, stores every response in the cache under the given tag
     * and delivers results on the main thread.
     */
    @NonNull
    public static <T> Observable.Transformer<T, T> getDefaultTransformer(final String cacheTag) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn affects the whole upstream, so the create call and the caching
                // doOnNext both run on the executor. observeOn comes after them, so only delivery
                // moves to the main thread. doOnError only logs; the error still continues to the
                // subscriber.
                return observable
                        .subscribeOn(Schedulers.from(WebUtils.getExecutor()))
                        .doOnNext(new Action1<T>() {
                            @Override
                            public void call(T t) {
                                // Most callers pass a null tag. getCacheTransformer passes its own
                                // key here, so the stored entry matches its later lookup.
                                WebUtils.getCache().add(t, cacheTag);
                            }
                        })
                        .doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Log.e(TAG, "Request error: ", throwable);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Key-less form that passes a null key to the full form; cards, accounts and profile use it.
     */
    @NonNull
    public static <T> Observable.Transformer<T, T> getCacheTransformer(@NonNull final Class<T> clazz,
                                                                       long cacheExpirationTime) {
        return getCacheTransformer(clazz, null, cacheExpirationTime);
    }

    /**
     * Builds a lookup-first pipeline. The cache read emits one value, then concatMap either
     * re-emits that value or subscribes to the web request. The web request is wrapped with the
     * same key, so a network result is stored where the next lookup looks. Example: a first
     * getCardLimitsRequest("42") misses and calls the server. A later one emits the stored entry
     * without a call, if the cache still returns it for that expiration.
     */
    @NonNull
    public static <T> Observable.Transformer<T, T> getCacheTransformer(@NonNull final Class<T> clazz,
                                                                       final String cacheKey,
                                                                       final long cacheExpirationTime) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // Building the web branch here costs nothing, because the Observable is cold. The
                // network call happens only if concatMap subscribes to it, that is, on a miss.
                Observable<T> webRequestObservable = observable.compose(WebService.<T>getDefaultTransformer(cacheKey));

                return createGetCacheObservable(clazz, cacheKey, cacheExpirationTime)
                        .concatMap(createReturnCacheFunction(webRequestObservable));
            }
        };
    }

    /**
     * Error callback with only a handler. Dialog and refresh layout are null, so the
     * three-argument form skips them.
     */
    @NonNull
    public static Action1<Throwable> createErrorHandleAction(@NonNull final ErrorHandler errorHandler) {
        return createErrorHandleAction(errorHandler, null, null);
    }

    /**
     * Handler plus a SwipeRefreshLayout whose refreshing indicator is switched off after the error
     * is handled.
     */
    @NonNull
    public static Action1<Throwable> createErrorHandleAction(@NonNull final ErrorHandlerImpl errorHandler,
                                                             @NonNull final SwipeRefreshLayout swipeRefreshLayout) {
        return createErrorHandleAction(errorHandler, null, swipeRefreshLayout);
    }

    /**
     * For views that supply their own handler: the error goes to commonView.getErrorHandler(),
     * then the progress indicator is hidden. These callbacks touch UI objects, and the
     * transformers here deliver errors on the main thread.
     */
    @NonNull
    public static Action1<Throwable> createErrorHandleAction(@NonNull final CommonView commonView) {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                commonView.getErrorHandler().handle(throwable);
                commonView.hideProgress();
            }
        };
    }

    /**
     * Handler plus a dialog that is dismissed after the error is handled.
     */
    @NonNull
    public static Action1<Throwable> createErrorHandleAction(@NonNull final ErrorHandler errorHandler,
                                                             @NonNull final Dialog dialog) {
        return createErrorHandleAction(errorHandler, dialog, null);
    }

    /**
     * Every part is optional. The error is handled first, then the dialog is dismissed, then
     * refreshing stops, each only when its object is non-null. With all three null, the action
     * does nothing.
     */
    @NonNull
    public static Action1<Throwable> createErrorHandleAction(final ErrorHandler errorHandler,
                                                             final Dialog dialog,
                                                             final SwipeRefreshLayout swipeRefreshLayout) {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (errorHandler != null) {
                    errorHandler.handle(throwable);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        };
    }

    /**
     * Meant for onErrorReturn. A RequestException whose response result is one of excludingCodes
     * is turned back into a normal value. Any other error is rethrown wrapped in RuntimeException,
     * with the original as cause. Example with codes 5 and 7: result 7 returns the response and
     * result 9 rethrows. With no codes, every error is rethrown.
     */
    @NonNull
    public static <T> Func1<Throwable, T> createExcludingErrorsFromThrowFunc1(final int... excludingCodes) {
        return new Func1<Throwable, T>() {
            @Override
            public T call(Throwable throwable) {
                if (throwable instanceof RequestException) {
                    MainResponse mainResponse = ((RequestException) throwable).getResponse();
                    for (int code : excludingCodes) {
                        if (mainResponse.getResult() == code) {
                            // The cast to T is unchecked, so T must be a type a MainResponse can
                            // be assigned to. Otherwise a ClassCastException appears where the
                            // value is used, not here.
                            return (T) mainResponse;
                        }
                    }
                }

                throw new RuntimeException(throwable);
            }
        };
    }

    /**
     * create apiService every time when it a fake mode has been changed
     */
    private static ApiService getApiService() {
        // isFakeMode is read twice, once to compare and once to store, and the instance built
        // follows the stored value. Example: the first call builds a WebApiService when the flag
        // is false. After the flag becomes true, the next call sees the mismatch and builds a
        // FakeApiService.
        if (apiService == null || lastIsFakeMode != ApplicationPropertiesHelper.isFakeMode()) {
            lastIsFakeMode = ApplicationPropertiesHelper.isFakeMode();
            apiService = lastIsFakeMode ? new FakeApiService() : new WebApiService();
        }

        return apiService;
    }

    /**
     * Runs the lookup on the executor and returns to the main thread. It emits one value, possibly
     * null, and then completes.
     */
    private static <T> Observable<T> createGetCacheObservable(@NonNull final Class<T> clazz,
                                                              final String tag,
                                                              final long cacheExpirationTime) {
        return Observable
                .create(new Observable.OnSubscribe<T>() {
                    @Override
                    public void call(Subscriber<? super T> subscriber) {
                        // RxJava 1 allows onNext with null, which is how a miss reaches concatMap.
                        subscriber.onNext(getResponseFromCache(clazz, tag, cacheExpirationTime));
                        subscriber.onCompleted();
                    }
                })
                .onErrorReturn(new Func1<Throwable, T>() {
                    @Override
                    public T call(Throwable throwable) {
                        // A failing lookup is logged and treated as a miss: the null sends
                        // createReturnCacheFunction to the network branch.
                        Log.e(TAG, "Cannot get from cache", throwable);
                        return null;
                    }
                })
                .subscribeOn(Schedulers.from(WebUtils.getExecutor()))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Thin wrapper around the cache's get with class, tag and expiration. A null return is what
     * the caller treats as a miss.
     */
    private static <T> T getResponseFromCache(@NonNull Class<T> clazz, String tag, long cacheExpirationTime) {
        return WebUtils.getCache().get(clazz, tag, cacheExpirationTime);
    }

    private static <T> Func1<T, Observable<T>> createReturnCacheFunction(final Observable<T> webRequestObservable) {
        return new Func1<T, Observable<T>>() {
            @Override
            public Observable<T> call(T cache) {
                // A null value, from a miss or a failed lookup, subscribes to the web observable.
                // Any other value is emitted alone, so the server is not contacted and nothing is
                // stored again.
                if (cache == null) {
                    return webRequestObservable;
                } else {
                    return Observable.just(cache);
                }
            }
        };
    }
}
