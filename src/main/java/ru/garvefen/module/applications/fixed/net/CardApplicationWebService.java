/*
 * Wraps each card application call of the API service in an RxJava Observable that, when
 * subscribed, runs the blocking call, emits its single response and completes, or passes any
 * thrown error to onError. Every public method follows the same steps: it captures the module
 * header and any request body, calls getApiService() inside the subscription, and applies
 * WebService's default transformer with a null argument. getApiService keeps one static
 * implementation shared by all methods and rebuilds it whenever the fake-mode setting differs from
 * the value it was built for. Nothing runs until a subscriber subscribes, and each subscription
 * makes a fresh call.
 */
package ru.garvefen.module.applications.fixed.net;

import com.garratro.android.pdk.presenter.dto.ModulesV1_0Response;

import ru.garvefen.mobilebanksdk.dto.item.ModulesV1_0Head;
import ru.garvefen.mobilebanksdk.dto.response.OptionMADResponse;
import ru.garvefen.mobilebanksdk.dto.response.ReasonModifyCollectionDateResponse;
import ru.garvefen.mobilebanksdk.dto.response.ReasonModifyLiabilityCBSAccountNumberResponse;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.settings.ApplicationPropertiesHelper;
import ru.garvefen.module.applications.fixed.net.dto.item.ChangeBillingAddressBody;
import ru.garvefen.module.applications.fixed.net.dto.item.ChangeCreditLimitBody;
import ru.garvefen.module.applications.fixed.net.dto.item.ChangeEBillingAddressBody;
import ru.garvefen.module.applications.fixed.net.dto.item.ChangeMADBody;
import ru.garvefen.module.applications.fixed.net.dto.item.CommentBody;
import ru.garvefen.module.applications.fixed.net.dto.item.ConvertInstallmentPlanBody;
import ru.garvefen.module.applications.fixed.net.dto.item.DeliveryCardBody;
import ru.garvefen.module.applications.fixed.net.dto.item.ModifyCollectionDateBody;
import ru.garvefen.module.applications.fixed.net.dto.item.ModifyLiabilityCBSAccountNumberBody;
import ru.garvefen.module.applications.fixed.net.dto.item.TransactionBody;
import ru.garvefen.module.applications.fixed.net.rest.CardApplicationApiService;
import ru.garvefen.module.applications.fixed.net.rest.FakeCardApplicationApiService;
import ru.garvefen.module.applications.fixed.net.rest.WebCardApplicationApiService;

import rx.Observable;
import rx.Subscriber;

public class CardApplicationWebService {

    /**
     * Cached implementation shared by every request method; null until the first subscription
     * reaches getApiService.
     */
    private static CardApplicationApiService apiService;

    /**
     * Fake-mode value the cached service was built for, compared on each lookup to detect a
     * change.
     */
    private static boolean lastIsFakeMode;

    /**
     * Example: with fake mode off, the first call builds the web service and later calls reuse it;
     * once fake mode is switched on, the next call sees true differ from the stored false and
     * swaps in the fake service.
     */
    private static CardApplicationApiService getApiService() {
        // The null check covers the first call, where lastIsFakeMode still holds its default
        // false; without it, a first call with fake mode off would return null.
        if (apiService == null || lastIsFakeMode != ApplicationPropertiesHelper.isFakeMode()) {
            // The setting is read again here, and this stored value is what picks the
            // implementation below.
            lastIsFakeMode = ApplicationPropertiesHelper.isFakeMode();
            if (lastIsFakeMode) {
                apiService = new FakeCardApplicationApiService();
            } else {
                apiService = new WebCardApplicationApiService();
            }
        }

        // While the setting is unchanged, the same instance is returned on every call.
        return apiService;
    }

    /**
     * Card reissue request: the head and delivery body are captured by the Observable and sent
     * unchanged on each subscription.
     */
    public static Observable<ModulesV1_0Response> getCardReIssueRequest(final ModulesV1_0Head head, final DeliveryCardBody deliveryCardBody) {
        return Observable.create(new Observable.OnSubscribe<ModulesV1_0Response>() {
            @Override
            public void call(Subscriber<? super ModulesV1_0Response> subscriber) {
                // Looking up the service inside call, not when the Observable is built, makes the
                // fake-mode check use the setting at subscription time.
                try {
                    ModulesV1_0Response cardReIssue = getApiService().executeCardReIssue(head, deliveryCardBody);
                    // onNext followed by onCompleted gives exactly one item for each successful
                    // call.
                    subscriber.onNext(cardReIssue);
                    subscriber.onCompleted();
                } catch (Throwable throwable) {
                    // Catching Throwable sends any failure of the service call to the subscriber
                    // as onError instead of letting it escape from call.
                    subscriber.onError(throwable);
                }
            }
        }).compose(WebService.<ModulesV1_0Response>getDefaultTransformer(null));
    }

    /**
     * Card replacement uses the same DeliveryCardBody type as reissue but a separate service
     * method.
     */
    public static Observable<ModulesV1_0Response> getCardReplacementRequest(final ModulesV1_0Head head, final DeliveryCardBody deliveryCardBody) {
        return Observable.create(new Observable.OnSubscribe<ModulesV1_0Response>() {
            @Override
            public void call(Subscriber<? super ModulesV1_0Response> subscriber) {
                try {
                    // A throw here skips onNext, so the subscriber sees only onError and no item.
                    ModulesV1_0Response cardReIssue = getApiService().executeCardReplacement(head, deliveryCardBody);
                    subscriber.onNext(cardReIssue);
                    subscriber.onCompleted();
                } catch (Throwable throwable) {
                    subscriber.onError(throwable);
                }
            }
        }).compose(WebService.<ModulesV1_0Response>getDefaultTransformer(null));
    }

    /**
     * Stop-renewal takes a CommentBody rather than a delivery body; otherwise it follows the
     * shared pattern.
     */
    public static Observable<ModulesV1_0Response> getStopCardRenewalRequest(final ModulesV1_0Head head, final CommentBody commentBody) {
        return Observable.create(new Observable.OnSubscribe<ModulesV1_0Response>() {
            @Override
            public void call(Subscriber<? super ModulesV1_0Response> subscriber) {
                try {
                    // The response is passed on as returned, with no check of its content at this
                    // level.
                    ModulesV1_0Response stopCardRenewal = getApiService().executeStopCardRenewal(head, commentBody);
                    subscriber.onNext(stopCardRenewal);
                    subscriber.onCompleted();
                } catch (Throwable throwable) {
                    subscriber.onError(throwable);
                }
            }
        }).compose(WebService.<ModulesV1_0Response>getDefaultTransformer(null));
    }

    /**
     * Card renewal request with a delivery body; it emits the same response type as the other card
     * requests.
     */
    public static Observable<ModulesV1_0Response> getCardRenewalRequest(final ModulesV1_0Head head, final DeliveryCardBody deliveryCardBody) {
        return Observable.create(new Observable.OnSubscribe<ModulesV1_0Response>() {
            @Override
            public void call(Subscriber<? super ModulesV1_0Response> subscriber) {
                try {
                    // Runs synchronously within call, so the subscription waits for the service to
                    // return.
                    ModulesV1_0Response cardRenewal = getApiService().executeCardRenewal(head, deliveryCardBody);
                    subscriber.onNext(cardRenewal);
                    subscriber.onCompleted();
                } catch (Throwable throwable) {
                    subscriber.onError(throwable);
                }
            }
        }).compose(WebService.<ModulesV1_0Response>getDefaultTransformer(null));
    }

    /**
     * Supplementary card request, again built from a DeliveryCardBody.
     */
    public static Observable<ModulesV1_0Response> getSupplementaryCardRequest(final ModulesV1_0Head head, final DeliveryCardBody deliveryCardBody) {
        return Observable.create(new Observable.OnSubscribe<ModulesV1_0Response>() {
            @Override
            public void call(Subscriber<? super ModulesV1_0Response> subscriber) {
                try {
                    // Each subscription repeats this call; subscribing twice sends the request
                    // twice.
                    ModulesV1_0Response supplementaryCard = getApiService().executeSupplementaryCard(head, deliveryCardBody);
                    subscriber.onNext(supplementaryCard);
                    subscriber.onCompleted();
                } catch (Throwable throwable) {
                    subscriber.onError(throwable);
                }
            }
        }).compose(WebService.<ModulesV1_0Response>getDefaultTransformer(null));
    }

    /**
     * Dispute request built from a TransactionBody rather than a delivery or comment body.
     */
    public static Observable<ModulesV1_0Response> getCreateDisputeRequest(final ModulesV1_0Head head, final TransactionBody transactionBody) {
        return Observable.create(new Observable.OnSubscribe<ModulesV1_0Response>() {
            @Override
            public void call(Subscriber<? super ModulesV1_0Response> subscriber) {
                try {
                    // Service selection happens per subscription, as in the other methods.
                    ModulesV1_0Response createDispute = getApiService().executeCreateDispute(head, transactionBody);
                    subscriber.onNext(createDispute);
                    subscriber.onCompleted();
                } catch (Throwable throwable) {
                    subscriber.onError(throwable);
                }
            }
        }).compose(WebService.<ModulesV1_0Response>getDefaultTransformer(null));
    }

    /**
     * Credit limit change request carrying a ChangeCreditLimitBody.
     */
    public static Observable<ModulesV1_0Response> getChangeCreditLimitRequest(final ModulesV1_0Head head, final ChangeCreditLimitBody body) {
        return Observable.create(new Observable.OnSubscribe<ModulesV1_0Response>() {
            @Override
            public void call(Subscriber<? super ModulesV1_0Response> subscriber) {
                try {
                    // Any exception from the service ends this stream through the catch below.
                    ModulesV1_0Response changeCreditLimit = getApiService().executeChangeCreditLimit(head, body);
                    subscriber.onNext(changeCreditLimit);
                    subscriber.onCompleted();
                } catch (Throwable throwable) {
                    subscriber.onError(throwable);
                }
            }
        }).compose(WebService.<ModulesV1_0Response>getDefaultTransformer(null));
    }

    /**
     * PIN mailer reprint reuses DeliveryCardBody, the same body type as the card delivery
     * requests.
     */
    public static Observable<ModulesV1_0Response> getPinMailerRePrintingRequest(final ModulesV1_0Head head, final DeliveryCardBody body) {
        return Observable.create(new Observable.OnSubscribe<ModulesV1_0Response>() {
            @Override
            public void call(Subscriber<? super ModulesV1_0Response> subscriber) {
                try {
                    // One response per subscription, followed by completion.
                    ModulesV1_0Response pinMailerRePrinting = getApiService().executePinMailerRePrinting(head, body);
                    subscriber.onNext(pinMailerRePrinting);
                    subscriber.onCompleted();
                } catch (Throwable throwable) {
                    subscriber.onError(throwable);
                }
            }
        }).compose(WebService.<ModulesV1_0Response>getDefaultTransformer(null));
    }

    /**
     * Billing address change with a ChangeBillingAddressBody; the e-billing variant below uses its
     * own body type and service method.
     */
    public static Observable<ModulesV1_0Response> getChangeBillingAddressRequest(final ModulesV1_0Head head, final ChangeBillingAddressBody body) {
        return Observable.create(new Observable.OnSubscribe<ModulesV1_0Response>() {
            @Override
            public void call(Subscriber<? super ModulesV1_0Response> subscriber) {
                try {
                    ModulesV1_0Response changeBillingAddress = getApiService().executeChangeBillingAddress(head, body);
                    subscriber.onNext(changeBillingAddress);
                    subscriber.onCompleted();
                } catch (Throwable throwable) {
                    subscriber.onError(throwable);
                }
            }
        }).compose(WebService.<ModulesV1_0Response>getDefaultTransformer(null));
    }

    /**
     * Electronic billing address change, sent through executeChangeEBillingAddress.
     */
    public static Observable<ModulesV1_0Response> getChangeEBillingAddressRequest(final ModulesV1_0Head head, final ChangeEBillingAddressBody body) {
        return Observable.create(new Observable.OnSubscribe<ModulesV1_0Response>() {
            @Override
            public void call(Subscriber<? super ModulesV1_0Response> subscriber) {
                try {
                    // The local name matches the billing method above, but the value comes from
                    // the e-billing call.
                    ModulesV1_0Response changeBillingAddress = getApiService().executeChangeEBillingAddress(head, body);
                    subscriber.onNext(changeBillingAddress);
                    subscriber.onCompleted();
                } catch (Throwable throwable) {
                    subscriber.onError(throwable);
                }
            }
        }).compose(WebService.<ModulesV1_0Response>getDefaultTransformer(null));
    }

    /**
     * Converts a transaction to an installment plan using a ConvertInstallmentPlanBody.
     */
    public static Observable<ModulesV1_0Response> getInstallmentPlanForTransactionRequest(final ModulesV1_0Head head, final ConvertInstallmentPlanBody body) {
        return Observable.create(new Observable.OnSubscribe<ModulesV1_0Response>() {
            @Override
            public void call(Subscriber<? super ModulesV1_0Response> subscriber) {
                try {
                    // The result is emitted as a ModulesV1_0Response like the other change
                    // requests.
                    ModulesV1_0Response changeBillingAddress = getApiService().executeInstallmentPlanForTransaction(head, body);
                    subscriber.onNext(changeBillingAddress);
                    subscriber.onCompleted();
                } catch (Throwable throwable) {
                    subscriber.onError(throwable);
                }
            }
        }).compose(WebService.<ModulesV1_0Response>getDefaultTransformer(null));
    }

    /**
     * Submits the chosen MAD change in a ChangeMADBody.
     */
    public static Observable<ModulesV1_0Response> getCardChangeMADRequest(final ModulesV1_0Head head, final ChangeMADBody body) {
        return Observable.create(new Observable.OnSubscribe<ModulesV1_0Response>() {
            @Override
            public void call(Subscriber<? super ModulesV1_0Response> subscriber) {
                try {
                    // Same single-item, then-complete sequence as the other requests.
                    ModulesV1_0Response response = getApiService().executeChangeMAD(head, body);
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (Throwable throwable) {
                    subscriber.onError(throwable);
                }
            }
        }).compose(WebService.<ModulesV1_0Response>getDefaultTransformer(null));
    }

    /**
     * Options query: sends only the head and emits an OptionMADResponse, so the Observable and
     * transformer are typed to that class instead of ModulesV1_0Response.
     */
    public static Observable<OptionMADResponse> getOptionsMADRequest(final ModulesV1_0Head head) {
        return Observable.create(new Observable.OnSubscribe<OptionMADResponse>() {
            @Override
            public void call(Subscriber<? super OptionMADResponse> subscriber) {
                try {
                    // With no body to capture, the head alone drives the request.
                    OptionMADResponse response = getApiService().executeOptionsMAD(head);
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (Throwable throwable) {
                    subscriber.onError(throwable);
                }
            }
        }).compose(WebService.<OptionMADResponse>getDefaultTransformer(null));
    }

    /**
     * Collection date change carrying a ModifyCollectionDateBody.
     */
    public static Observable<ModulesV1_0Response> getModifyCollectionDateRequest(final ModulesV1_0Head head, final ModifyCollectionDateBody body) {
        return Observable.create(new Observable.OnSubscribe<ModulesV1_0Response>() {
            @Override
            public void call(Subscriber<? super ModulesV1_0Response> subscriber) {
                try {
                    ModulesV1_0Response response = getApiService().executeModifyCollectionDate(head, body);
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (Throwable throwable) {
                    subscriber.onError(throwable);
                }
            }
        }).compose(WebService.<ModulesV1_0Response>getDefaultTransformer(null));
    }

    /**
     * Reason query for a collection date change: head only, emitting a
     * ReasonModifyCollectionDateResponse.
     */
    public static Observable<ReasonModifyCollectionDateResponse> getReasonModifyCollectionDateRequest(final ModulesV1_0Head head) {
        return Observable.create(new Observable.OnSubscribe<ReasonModifyCollectionDateResponse>() {
            @Override
            public void call(Subscriber<? super ReasonModifyCollectionDateResponse> subscriber) {
                try {
                    // The typed response is passed on as returned by the service.
                    ReasonModifyCollectionDateResponse response = getApiService().executeReasonModifyCollectionDate(head);
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (Throwable throwable) {
                    subscriber.onError(throwable);
                }
            }
        }).compose(WebService.<ReasonModifyCollectionDateResponse>getDefaultTransformer(null));
    }

    /**
     * Liability CBS account number change with its own body type.
     */
    public static Observable<ModulesV1_0Response> getModifyLiabilityCBSAccountNumberRequest(final ModulesV1_0Head head, final ModifyLiabilityCBSAccountNumberBody body) {
        return Observable.create(new Observable.OnSubscribe<ModulesV1_0Response>() {
            @Override
            public void call(Subscriber<? super ModulesV1_0Response> subscriber) {
                try {
                    // Follows the same per-subscription service lookup and error routing as every
                    // other method here.
                    ModulesV1_0Response response = getApiService().executeModifyLiabilityCBSAccountNumber(head, body);
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (Throwable throwable) {
                    subscriber.onError(throwable);
                }
            }
        }).compose(WebService.<ModulesV1_0Response>getDefaultTransformer(null));
    }

    /**
     * Reason query for the liability CBS account number change: head only, emitting its own
     * response type.
     */
    public static Observable<ReasonModifyLiabilityCBSAccountNumberResponse> getReasonModifyLiabilityCBSAccountNumberRequest(final ModulesV1_0Head head) {
        return Observable.create(new Observable.OnSubscribe<ReasonModifyLiabilityCBSAccountNumberResponse>() {
            @Override
            public void call(Subscriber<? super ReasonModifyLiabilityCBSAccountNumberResponse> subscriber) {
                try {
                    ReasonModifyLiabilityCBSAccountNumberResponse response = getApiService().executeReasonModifyLiabilityCBSAccountNumber(head);
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (Throwable throwable) {
                    // Errors from this query reach the subscriber the same way as for the change
                    // requests.
                    subscriber.onError(throwable);
                }
            }
        }).compose(WebService.<ReasonModifyLiabilityCBSAccountNumberResponse>getDefaultTransformer(null));
    }

}
