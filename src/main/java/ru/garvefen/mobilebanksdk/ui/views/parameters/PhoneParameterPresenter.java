/*
 * Handles a phone-number parameter. On construction and on each re-attach it sets the view's input
 * watcher to a digit-length range. When the parameter has an external handler, onReadyToAction
 * sends the entered value to the operator-detection service and shows progress until the request
 * ends. A non-empty payload is parsed into an Output that is shown in the view, and anything else
 * marks validation as failed and shows an error. isValid depends on that outcome only for
 * parameters with an external handler, and onDetach cancels the request and drops the view.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters;

import android.text.TextUtils;
import android.util.Log;

import com.garratro.outputs.dto.item.Output;

import java.io.IOException;
import java.util.Collections;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.DtoObjectMapper;
import ru.garvefen.mobilebanksdk.dto.item.ParameterRecord;
import ru.garvefen.mobilebanksdk.dto.request.DetectMobileOperatorPayloadRequest;
import ru.garvefen.mobilebanksdk.dto.response.CustomScenarioResponse;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.ui.watchers.NumericTemplateFormatter;

import rx.Subscription;

public class PhoneParameterPresenter implements PhoneParameterContract.Presenter {
    private final ParameterRecord parameter;
    private PhoneParameterContract.View view;

    private Output iconData;

    private Subscription subscription;

    private boolean isValidationComplete;

    public PhoneParameterPresenter(PhoneParameterContract.View view, ParameterRecord parameterRecord) {
        this.view = view;
        this.parameter = parameterRecord;
        prepareWatcher();
    }

    private void prepareWatcher() {
        int minLength;
        int maxLength;
        if (!TextUtils.isEmpty(parameter.getPattern())) {
            // A template fixes the exact number of digits
            minLength = NumericTemplateFormatter.getNormalizedTemplateLength(parameter.getPattern());
            maxLength = minLength;
        } else {
            minLength = parameter.getMin();
            // A max of zero or less means no upper bound, so min 10 with max 0 gives the range
            // 10..Integer.MAX_VALUE.
            maxLength = parameter.getMax() > 0 ? parameter.getMax() : Integer.MAX_VALUE;
        }
        this.view.setWatcher(minLength, maxLength);
    }

    @Override
    public void onReadyToAction() {
        if (parameter.isHasExternalHandler()) {
            // Only one detection request runs at a time, and a call made while the subscription is
            // still active is ignored.
            if (subscription == null || subscription.isUnsubscribed()) {
                DetectMobileOperatorPayloadRequest request = new DetectMobileOperatorPayloadRequest(view.getValue());

                view.showProgress();

                subscription = WebService.getDetectOperatorRequest(request)
                        .doOnTerminate(() -> view.hideProgress())
                        .subscribe(response -> {
                            // A null or empty payload counts as a failed detection, the same as a
                            // network error.
                            if (response.getPayload() != null && !response.getPayload().isEmpty()) {
                                mapResponse(response);
                            } else {
                                showError();
                            }
                        }, e -> showError());
            }
        }
    }

    private void mapResponse(CustomScenarioResponse response) {
        try {
            Output operatorData = DtoObjectMapper.create().readValue(response.getPayload(), Output.class);
            // The parsed output is kept for getIconData, and showError does not clear it.
            iconData = operatorData;
            fillOutput(operatorData);
        } catch (IOException e) {
            Log.e("CustomScenarioResponse", "Cannot convert string payload to  iconOutput", e);
            showError();
        }
    }

    private void fillOutput(Output output) {
        // The flag is set before triggerOnChange so that listeners calling isValid see the new
        // result.
        isValidationComplete = true;
        view.showOutput(Collections.singletonList(output));
        view.hideError();
        view.triggerOnChange();
    }

    private void showError() {
        // Resetting the flag before notifying makes isValid report false to any listener reacting
        // to the change.
        isValidationComplete = false;
        view.triggerOnChange();
        view.setError(R.string.error_mobile_operator);
    }

    @Override
    public void onDetach() {
        if (subscription != null)
            subscription.unsubscribe();

        view.hideProgress();
        // Once the view is dropped, attachView must supply a new one before onReadyToAction or
        // anything else touches the view.
        view = null;
    }

    @Override
    public void attachView(PhoneParameterContract.View view) {
        this.view = view;
        prepareWatcher();
    }

    @Override
    public Output getIconData() {
        return iconData;
    }

    @Override
    public boolean isValid() {
        // Parameters without an external handler are always valid here, and the others only after
        // a successful detection.
        return !parameter.isHasExternalHandler() || isValidationComplete;
    }

}
