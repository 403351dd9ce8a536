/*
 * Runs the execute and complete steps of a transfer after a check. `execute` copies the checked
 * request's fields into an execute request, sends it and logs an analytics event with the success
 * flag. On success it drops cached entries for both the source and the target. `complete` clears
 * the cache the same way, and the bind-card getters read values from the checked request's secure
 * params. `checkContainer` must be non-null for every method except `complete`.
 */
package ru.garvefen.mobilebanksdk.activity.common.command;

import android.text.TextUtils;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import ru.garvefen.mobilebanksdk.dto.TransferCheckContainer;
import ru.garvefen.mobilebanksdk.dto.request.OperationCompleteRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.response.OperationCompleteResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonExecuteResponse;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.net.cache.Cache;

import rx.Observable;

public class TransferExecExecutionAdapter implements ExecExecutionAdapter {

    private final String transRef;
    /**
     * Holds the request that passed the check and its memo. All outgoing fields are read from it.
     */
    private TransferCheckContainer checkContainer;
    /**
     * May start null. `execute` then creates it, and `complete` reads it when clearing the cache.
     */
    private TransferExecuteRequest executeRequest;


    public TransferExecExecutionAdapter(String transRef, TransferExecuteRequest request, TransferCheckContainer checkContainer) {
        this.transRef = transRef;
        this.executeRequest = request;
        this.checkContainer = checkContainer;
    }

    @Override
    public Observable<? extends CommonExecuteResponse> execute(String confirm) {
        // Creates an empty request when none was supplied, so callers may pass null at
        // construction.
        if (executeRequest == null) {
            executeRequest = new TransferExecuteRequest();
        }
        // Core transfer fields come from the checked request and overwrite anything preset on the
        // execute request. The memo comes from the container.
        TransferCheckRequest checkRequest = checkContainer.getRequest();
        executeRequest.setAmountMoney(checkRequest.getAmountMoney());
        executeRequest.setSourceId(checkRequest.getSourceId());
        executeRequest.setSourceType(checkRequest.getSourceType());
        executeRequest.setTargetId(checkRequest.getTargetId());
        executeRequest.setTargetType(checkRequest.getTargetType());
        executeRequest.setMemo(checkContainer.getMemo());
        // Here the check request's params win on duplicate keys, the reverse of the merge in the
        // check step.
        if (checkRequest.getParams() != null) {
            if (executeRequest.getParams() == null) {
                executeRequest.setParams(checkRequest.getParams());
            } else {
                executeRequest.getParams().putAll(checkRequest.getParams());
            }
        }
        // Secure params are replaced as a whole rather than merged.
        executeRequest.setSecureParams(checkRequest.getSecureParams());
        executeRequest.setTransRef(transRef);
        executeRequest.setConfirmVal(confirm);
        executeRequest.setFullName(checkRequest.getFullName());
        // `doOnNext` runs for each emitted response only. An error from the call skips both
        // logging and cache clearing.
        return WebService.getTransferExecRequest(executeRequest)
                .doOnNext(execResponse -> {
                    Answers.getInstance().logCustom(new CustomEvent("Executed transfer")
                            .putCustomAttribute("Success", Boolean.valueOf(execResponse.isSuccess()).toString()));
                    if (execResponse.isSuccess()) {
                        clearCache(executeRequest);
                    }
                });
    }

    @Override
    public Observable<OperationCompleteResponse> complete(OperationCompleteRequest operationCompleteRequest) {
        // Cache clearing here reads ids from `executeRequest`, so it expects `execute` to have run
        // or a request to have been given to the constructor.
        return WebService.getTransfersCompleteRequest(operationCompleteRequest)
                .doOnNext(execResponse -> {
                    if (execResponse.isSuccess()) {
                        clearCache(executeRequest);
                    }
                });
    }

    @Override
    public String getBindCardNumber() {
        String bindCardValue = getCheckRequestSecureParam("cardNumber");
        if (TextUtils.isEmpty(bindCardValue)) {
            bindCardValue = getCheckRequestSecureParam("obfuscatedCardNumber");
        }
        return bindCardValue;
    }

    @Override
    public String getBindCardToken() {
        return getCheckRequestSecureParam("cardTokenId");
    }

    /**
     * Returns null when the checked request has no secure params or lacks the key.
     */
    private String getCheckRequestSecureParam(String key) {
        return checkContainer.getRequest().getSecureParams() != null ? checkContainer.getRequest().getSecureParams().get(key) : null;
    }

    /**
     * Drops cache entries for both sides of the transfer, each keyed by id and type.
     */
    protected void clearCache(TransferExecuteRequest executeRequest) {
        Cache.remove(executeRequest.getSourceId(), executeRequest.getSourceType());
        Cache.remove(executeRequest.getTargetId(), executeRequest.getTargetType());
    }
}
