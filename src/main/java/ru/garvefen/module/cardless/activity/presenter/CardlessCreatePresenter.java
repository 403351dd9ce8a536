/*
 * Drives the cardless creation screen: once the view exists it loads the dynamic input fields from
 * CardlessWebService, hands them to the view and computes hidden field values from them, and later
 * submits a creation request with those hidden values merged in. Each call shows progress first
 * and hides it on both success and error, and failed responses or exceptions go to the view's
 * error handler. The hidden values are kept between the two calls, so requestCreate depends on the
 * inputs load having succeeded first.
 */
package ru.garvefen.module.cardless.activity.presenter;

import com.garratro.android.pdk.presenter.interfaces.CommonPresenterAbs;
import com.garratro.inputs.views.input.InputFactory;

import java.util.Map;

import ru.garvefen.mobilebanksdk.DI.SecurityProviderFactory;
import ru.garvefen.module.cardless.activity.CardlessCreateContract;
import ru.garvefen.module.cardless.dto.request.CardlessCreateRequest;
import ru.garvefen.module.cardless.net.CardlessWebService;

public class CardlessCreatePresenter
    extends CommonPresenterAbs
    implements CardlessCreateContract.Presenter {

    /**
     * Filled only on a successful inputs response and stays null until then; its entries are
     * merged into every creation request's params.
     */
    private Map<String, String> hiddenInputs;

    private CardlessCreateContract.View view;

    public CardlessCreatePresenter(CardlessCreateContract.View view) {
        this.view = view;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        requestInputs();
    }

    private void requestInputs() {
        // If the view invokes this progress callback, the whole screen closes instead of staying
        // open without its inputs.
        view.showProgress(dialog -> view.close());
        addSubscription(CardlessWebService.getCardlessInputsRequest()
                        .subscribe(
                            response -> {
                                view.hideProgress();
                                if (response.isSuccess()) {
                                    view.setInputs(response.inputs);
                                    // Hidden values come from the same input list, combined with
                                    // the device id, public key and key algorithm name of the
                                    // current security provider.
                                    hiddenInputs = InputFactory.getHiddenValues(response.inputs, SecurityProviderFactory.getProvider().getDeviceId(),
                                                                                SecurityProviderFactory.getProvider().getPublicKey(),
                                                                                SecurityProviderFactory.getProvider().getDevKeyAlgorithmName());
                                } else {
                                    view.getErrorHandler().handle(response);
                                }
                            }, e -> {
                                view.hideProgress();
                                view.getErrorHandler().handle(e);
                            }
                        )
        );
    }

    @Override
    public void requestCreate(CardlessCreateRequest request) {
        view.showProgress(dialog -> view.close());
        // putAll overwrites any param with the same key, so hidden values take precedence;
        // request.params itself must not be null here.
        request.params.putAll(hiddenInputs);

        addSubscription(CardlessWebService.getCardlessCreateRequest(request)
                            .subscribe(
                                response -> {
                                    view.hideProgress();
                                    if (response.isSuccess()) {
                                        // Success passes the created operation to view.finalize;
                                        // no presenter state changes on this path.
                                        view.finalize(response.operation);
                                    } else {
                                        view.getErrorHandler().handle(response);
                                    }
                                }, e -> {
                                    view.hideProgress();
                                    view.getErrorHandler().handle(e);
                                }
                            )
        );
    }
}
