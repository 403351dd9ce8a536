/*
 * Executes and completes a transfer from a recent operation whose parameters matched its template.
 * execute sends the template uid, the check request's amount and secure params, the transaction
 * reference and the confirmation value. When execute or complete succeeds, the cached entries for
 * the template's source and target are removed.
 */
package ru.garvefen.mobilebanksdk.activity.common.command;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate;
import ru.garvefen.mobilebanksdk.dto.request.OperationCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.OperationCompleteRequest;
import ru.garvefen.mobilebanksdk.dto.request.RecentExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.response.OperationCompleteResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonExecuteResponse;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.net.cache.Cache;

import rx.Observable;

public class RecentExecExecutorAdapter implements ExecExecutionAdapter {
    private TransferTemplate template;
    private String transRef;
    private OperationCheckRequest checkRequest;

    public RecentExecExecutorAdapter(TransferTemplate template, String transRef, OperationCheckRequest checkRequest) {
        this.template = template;
        this.transRef = transRef;
        this.checkRequest = checkRequest;
    }

    @Override
    public Observable<? extends CommonExecuteResponse> execute(String confirmVal) {
        return WebService.getRecentOperationsExecRequest(
                new RecentExecuteRequest(template.getUid(),
                        checkRequest.getAmountMoney(),
                        transRef,
                        confirmVal,
                        checkRequest.getSecureParams()))
                .doOnNext(response -> {
                    // Every response is logged as an analytics event with its success flag, failed
                    // ones included, before any subscriber sees it.
                    Answers.getInstance().logCustom(new CustomEvent("Open transfer from recent")
                            .putCustomAttribute("Success", Boolean.valueOf(response.isSuccess()).toString()));
                    // The cache is cleared only on success, so a failed attempt leaves cached
                    // account data in place.
                    if (response.isSuccess()) {
                        clearCache();
                    }
                });
    }

    @Override
    public Observable<OperationCompleteResponse> complete(OperationCompleteRequest data) {
        return WebService.getRecentCompleteRequest(data).doOnNext((response -> {
            if (response.isSuccess())
                clearCache();
        }));
    }

    /**
     * Keyed by the template's ids and types, not the check request's, so the template's accounts
     * are the ones evicted.
     */
    private void clearCache() {
        Cache.remove(template.getSourceId(), template.getSourceType());
        Cache.remove(template.getTargetId(), template.getTargetType());
    }

    @Override
    public String getBindCardNumber() {
        // This flow has no bound card, so both getters return null.
        return null;
    }

    @Override
    public String getBindCardToken() {
        return null;
    }
}
