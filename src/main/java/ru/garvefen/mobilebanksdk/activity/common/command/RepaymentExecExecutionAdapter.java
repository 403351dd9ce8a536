/*
 * Executes and completes a repayment after its check. execute copies the amount, source, target,
 * params, secure params and full name from the check request into a new TransferExecuteRequest,
 * adds the transaction reference and confirmation value, and sends it. When execute or complete
 * succeeds, the cached entries for the source and target are removed. The bound-card getters read
 * the check request's secure params.
 */
package ru.garvefen.mobilebanksdk.activity.common.command;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import ru.garvefen.mobilebanksdk.dto.request.OperationCompleteRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.response.OperationCompleteResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonExecuteResponse;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.net.cache.Cache;

import rx.Observable;

public class RepaymentExecExecutionAdapter implements ExecExecutionAdapter {
    private final String transRef;
    private TransferCheckRequest checkRequest;

    public RepaymentExecExecutionAdapter(String transRef,
                                         TransferCheckRequest checkRequest) {
        this.transRef = transRef;
        this.checkRequest = checkRequest;
    }

    @Override
    public Observable<? extends CommonExecuteResponse> execute(String confirmVal) {

        TransferExecuteRequest request = new TransferExecuteRequest();
        request.setAmountMoney(checkRequest.getAmountMoney());
        request.setSourceId(checkRequest.getSourceId());
        request.setSourceType(checkRequest.getSourceType());
        request.setTargetId(checkRequest.getTargetId());
        request.setTargetType(checkRequest.getTargetType());
        if (checkRequest.getParams() != null) {
            // If the new request already holds a map, the entries are added to it; otherwise the
            // check request's map object itself is assigned.
            if (request.getParams() == null) {
                request.setParams(checkRequest.getParams());
            } else {
                request.getParams().putAll(checkRequest.getParams());
            }
        }
        request.setSecureParams(checkRequest.getSecureParams());
        // transRef comes from the check step and links this execution to that check.
        request.setTransRef(transRef);
        request.setConfirmVal(confirmVal);
        request.setFullName(checkRequest.getFullName());

        // Logs an analytics event with the success flag for each response before any subscriber
        // sees it.
        return WebService.getRepaymentExecRequest(request).doOnNext(response -> {
            Answers.getInstance().logCustom(new CustomEvent("Executed transfer")
                    .putCustomAttribute("Success", Boolean.valueOf(response.isSuccess()).toString()));
            if (response.isSuccess()) {
                clearCache();
            }
        });
    }

    @Override
    public Observable<OperationCompleteResponse> complete(OperationCompleteRequest data) {
        return WebService.getRepaymentCompleteRequest(data).doOnNext(response -> {
            if (response.isSuccess())
                clearCache();
        });
    }

    @Override
    public String getBindCardNumber() {
        // Null when there are no secure params or no "cardNumber" entry.
        return checkRequest.getSecureParams() != null ? checkRequest.getSecureParams().get("cardNumber") : null;
    }

    @Override
    public String getBindCardToken() {
        // Same rule as the card number: null if there are no secure params or no "cardTokenId"
        // entry.
        return checkRequest.getSecureParams() != null ? checkRequest.getSecureParams().get("cardTokenId") : null;
    }

    /**
     * Uses the check request's account ids and types, whereas the template and recent adapters use
     * the template's.
     */
    private void clearCache() {
        Cache.remove(checkRequest.getSourceId(), checkRequest.getSourceType());
        Cache.remove(checkRequest.getTargetId(), checkRequest.getTargetType());
    }
}
