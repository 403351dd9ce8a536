/*
 * Runs the check step of a transfer and hands over to the execute step. It merges extra params
 * from an optional execute request into the check request. When the source or target is an
 * external card, it first fetches card tokens, writes them into that same request object and only
 * then sends the check call. The stored execute request also sets the subtype and flags for the
 * confirmation-strategies call, and it is passed on in `getNextExecutionAdapter`, which is meant
 * to be called after a successful check.
 */
package ru.garvefen.mobilebanksdk.activity.common.command;

import android.text.TextUtils;

import com.garratro.inputs.dto.OperationSourceType;

import java.util.HashMap;
import java.util.Map;

import ru.garvefen.mobilebanksdk.DI.SessionHolder;
import ru.garvefen.mobilebanksdk.activity.common.ZippedTokenResponse;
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

public class TransferCheckExecutionAdapter implements CheckExecutionAdapter {


    /**
     * Optional request whose subtype, flags and params shape the check calls. It is carried
     * unchanged into the execution adapter and may be null.
     */
    private TransferExecuteRequest executeRequest;


    public TransferCheckExecutionAdapter() {
        this(null);
    }

    public TransferCheckExecutionAdapter(TransferExecuteRequest executeRequest) {
        this.executeRequest = executeRequest;
    }

    @Override
    public Observable<? extends GetConfirmationStrategiesResponse> createGetConfirmationStrategiesObservable(TransferCheckRequest data) {
        // With no execute request, the strategies call gets a null subtype and flags of 0.
        return WebService.getGetConfirmationStrategiesRequest(new GetConfirmationStrategiesRequest(GetConfirmationStrategiesRequest.ActionType.TRANSFER, data,
                executeRequest != null ? executeRequest.getOperationSubtype() : null,
                executeRequest != null ? executeRequest.getFlags() : 0));
    }

    @Override
    public Observable<? extends CommonCheckResponse> createObservable(TransferCheckRequest data) {
        // On duplicate keys the execute request's values win, since `putAll` overwrites what the
        // check request already held. The check request is changed in place.
        if (executeRequest != null && executeRequest.getParams() != null) {
            if (data.getParams() == null) {
                data.setParams(executeRequest.getParams());
            } else {
                data.getParams().putAll(executeRequest.getParams());
            }
        }
        // With a token server path, the target card can be tokenized as well as the source.
        // Without one, only an external source card is tokenized.
        if (SessionHolder.getInstance().getInstituteSettings().getTokenServerPath() != null) {
            // Both sides are external cards, so two token calls run. `zipWith` waits for one
            // response from each and pairs them into a `ZippedTokenResponse`, and `concatMap`
            // sends the check only after that. An error from either token call ends the chain with
            // no check call.
            if (data.getTargetType() == OperationSourceType.EXTERNAL_CARD && data.getSourceType() == OperationSourceType.EXTERNAL_CARD) {
                return WebService.getExternalCardTokenRequest(TokenUserHelper.wrapRequest(data.getSecureParams()))
                        .zipWith(WebService.getExternalCardTokenRequest(TokenUserHelper.wrapRequest(createSecureParamsForExternalTarget(data))),
                                ZippedTokenResponse::new)
                        .map(createToExternalTargetTransferRequest(data))
                        .concatMap(WebService::getTransferCheckRequest);
            } else if (data.getTargetType() == OperationSourceType.EXTERNAL_CARD && data.getSourceType() != OperationSourceType.EXTERNAL_CARD) {
                // This target-only case builds its token call from the target card number and
                // applies the result with applyTokenForTarget, the same as the zipped case.
                return WebService.getExternalCardTokenRequest(TokenUserHelper.wrapRequest(createSecureParamsForExternalTarget(data)))
                        .map(createExternalTargetRequest(data))
                        .concatMap(request -> WebService.getTransferCheckRequest(request));
            } else if (data.getSourceType() == OperationSourceType.EXTERNAL_CARD) {
                // Only the source is an external card, so only its secure params are sent for a
                // token.
                return WebService.getExternalCardTokenRequest(TokenUserHelper.wrapRequest(data.getSecureParams()))
                        .map(createExternalRequest(data))
                        .concatMap(request -> WebService.getTransferCheckRequest(request));
            }
        } else {
            // Without a token server path, a target external card is sent as is and only the
            // source is tokenized.
            if (data.getSourceType() == OperationSourceType.EXTERNAL_CARD) {
                return WebService.getExternalCardTokenRequest(TokenUserHelper.wrapRequest(data.getSecureParams()))
                        .map(createExternalRequest(data))
                        .concatMap(request -> WebService.getTransferCheckRequest(request));
            }
        }
        // Reached when no token step applies, for example when neither side is an external card.
        return WebService.getTransferCheckRequest(data);
    }

    /**
     * Builds a one-entry map for the token call from the target id with spaces removed, so "1234
     * 5678" becomes "12345678". The target id must be non-null.
     */
    private static Map<String, String> createSecureParamsForExternalTarget(TransferCheckRequest data) {
        Map<String, String> res = new HashMap<>();
        res.put("cardNumber", data.getTargetId().replace(" ", ""));
        return res;
    }

    /**
     * Applies each token only if its response exists, allows the token provider and has an empty
     * token error. A side that fails these checks keeps its original fields, and the check still
     * runs. The same request instance is returned.
     */
    private Func1<ZippedTokenResponse, TransferCheckRequest> createToExternalTargetTransferRequest(TransferCheckRequest data) {
        return new Func1<ZippedTokenResponse, TransferCheckRequest>() {
            @Override
            public TransferCheckRequest call(ZippedTokenResponse zippedTokenResponse) {
                if (zippedTokenResponse != null) {

                    if (zippedTokenResponse.sourceResponse != null && zippedTokenResponse.sourceResponse.getAllowTokenProvider()
                            && TextUtils.isEmpty(zippedTokenResponse.sourceResponse.getTokenError())) {
                        data.applyToken(zippedTokenResponse.sourceResponse.getTokenId());
                    }

                    if (zippedTokenResponse.targetResponse != null && zippedTokenResponse.targetResponse.getAllowTokenProvider()
                            && TextUtils.isEmpty(zippedTokenResponse.targetResponse.getTokenError())) {
                        // The target token is stored with the space-free card number, the same
                        // form that was sent for tokenizing.
                        data.applyTokenForTarget(zippedTokenResponse.targetResponse.getTokenId(), data.getTargetId().replace(" ", ""));
                    }
                }
                return data;
            }
        };
    }

    /**
     * Same acceptance checks as the zipped case, but only the target side is updated.
     */
    private Func1<ExternalCardTokenResponse, TransferCheckRequest> createExternalTargetRequest(TransferCheckRequest data) {
        return new Func1<ExternalCardTokenResponse, TransferCheckRequest>() {
            @Override
            public TransferCheckRequest call(ExternalCardTokenResponse response) {
                if (response != null && response.getAllowTokenProvider() && TextUtils.isEmpty(response.getTokenError())) {
                    data.applyTokenForTarget(response.getTokenId(), data.getTargetId().replace(" ", ""));
                }
                return data;
            }
        };
    }

    /**
     * Same acceptance checks, applied to the source card through `applyToken`.
     */
    private Func1<ExternalCardTokenResponse, TransferCheckRequest> createExternalRequest(TransferCheckRequest data) {
        return new Func1<ExternalCardTokenResponse, TransferCheckRequest>() {
            @Override
            public TransferCheckRequest call(ExternalCardTokenResponse response) {
                if (response != null && response.getAllowTokenProvider() && TextUtils.isEmpty(response.getTokenError())) {
                    data.applyToken(response.getTokenId());
                }
                return data;
            }
        };
    }

    /**
     * Overridable factory so a subclass can supply a different execute step with the same inputs.
     */
    protected ExecExecutionAdapter getNextExecutionAdapter(String transRef, TransferExecuteRequest executeRequest, TransferCheckContainer checkContainer) {
        return new TransferExecExecutionAdapter(transRef, executeRequest, checkContainer);
    }

    /**
     * Forwards the execute request held since construction, which may be null.
     */
    @Override
    public ExecExecutionAdapter getNextExecutionAdapter(String transRef, TransferCheckContainer cache) {
        return getNextExecutionAdapter(transRef, executeRequest, cache);
    }
}
