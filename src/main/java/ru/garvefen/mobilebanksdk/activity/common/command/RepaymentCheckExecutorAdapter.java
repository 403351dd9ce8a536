/*
 * Runs the check step for a repayment. createObservable merges the optional execute request's
 * params into the caller's request. It then asks the external card token service with the wrapped
 * secure params, applies the returned token when that is allowed and error-free, and only then
 * sends the repayment check. The next step gets a RepaymentExecExecutionAdapter built from the
 * container's request.
 */
package ru.garvefen.mobilebanksdk.activity.common.command;

import android.text.TextUtils;

import ru.garvefen.mobilebanksdk.dto.TransferCheckContainer;
import ru.garvefen.mobilebanksdk.dto.request.GetConfirmationStrategiesRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.response.ExternalCardTokenResponse;
import ru.garvefen.mobilebanksdk.dto.response.GetConfirmationStrategiesResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonCheckResponse;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.utils.TokenUserHelper;

import rx.Observable;
import rx.functions.Func1;

public class RepaymentCheckExecutorAdapter implements CheckExecutionAdapter {

    private final TransferExecuteRequest executeRequest;

    /**
     * Without an execute request no params are merged, and strategies are requested with a null
     * subtype and zero flags.
     */
    public RepaymentCheckExecutorAdapter() {
        this(null);
    }

    public RepaymentCheckExecutorAdapter(TransferExecuteRequest executeRequest) {
        this.executeRequest = executeRequest;
    }

    @Override
    public Observable<? extends GetConfirmationStrategiesResponse> createGetConfirmationStrategiesObservable(
            TransferCheckRequest data) {
        return WebService.getGetConfirmationStrategiesRequest(new GetConfirmationStrategiesRequest(GetConfirmationStrategiesRequest.ActionType.REPAYMENT,
                data,
                executeRequest != null ? executeRequest.getOperationSubtype() : null,
                executeRequest != null ? executeRequest.getFlags() : 0));
    }

    @Override
    public Observable<? extends CommonCheckResponse> createObservable(TransferCheckRequest data) {
        // This changes the caller's data. On a key clash, putAll lets the executeRequest value
        // replace the existing one.
        if (executeRequest != null && executeRequest.getParams() != null) {
            if (data.getParams() == null) {
                data.setParams(executeRequest.getParams());
            } else {
                data.getParams().putAll(executeRequest.getParams());
            }
        }
        // concatMap makes the repayment check wait for the token lookup to emit.
        return WebService.getExternalCardTokenRequest(TokenUserHelper.wrapRequest(data.getSecureParams())).map(new Func1<ExternalCardTokenResponse, TransferCheckRequest>() {
            @Override
            public TransferCheckRequest call(ExternalCardTokenResponse response) {
                // A null response, a disallowed token provider or a non-empty token error leaves
                // data as it was, and the check still runs without a token.
                if (response != null && response.getAllowTokenProvider() && TextUtils.isEmpty(response.getTokenError())) {
                    data.applyToken(response.getTokenId());
                }
                return data;
            }
        }).concatMap(new Func1<TransferCheckRequest, Observable<CommonCheckResponse>>() {
            @Override
            public Observable<CommonCheckResponse> call(TransferCheckRequest request) {
                // Sends the captured data, the same object the map step returned, so any applied
                // token is included.
                return WebService.getRepaymentCheckRequest(data);
            }
        });
    }

    @Override
    public ExecExecutionAdapter getNextExecutionAdapter(String transRef, TransferCheckContainer container) {
        // The exec adapter takes the container's request for amounts, accounts and secure params,
        // not this adapter's executeRequest.
        return new RepaymentExecExecutionAdapter(transRef, container.getRequest());
    }
}
