/*
 * Executes and completes a transfer made from a saved template whose parameters matched. execute
 * builds a RecentExecuteRequest from the template uid, the check request's amount and secure
 * params, the transaction reference and the confirmation value, and sends it to the template
 * execute service. complete goes to the template completion service. When either succeeds, the
 * cached entries for the template's source and target accounts are removed.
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

public class TemplatesExecExecutorAdapter implements ExecExecutionAdapter {
    private TransferTemplate template;
    private String transRef;
    private OperationCheckRequest checkRequest;

    public TemplatesExecExecutorAdapter(TransferTemplate template, String transRef, OperationCheckRequest checkRequest) {
        this.template = template;
        this.transRef = transRef;
        this.checkRequest = checkRequest;
    }

    @Override
    public Observable<? extends CommonExecuteResponse> execute(String confirmVal) {
        // Uses the same request type and arguments as the recent-operation flow; only the endpoint
        // and the analytics event name differ.
        return WebService.getTemplatesExecRequest(
                new RecentExecuteRequest(template.getUid(),
                        checkRequest.getAmountMoney(),
                        transRef,
                        confirmVal,
                        checkRequest.getSecureParams()))
                .doOnNext(response -> {
                    // Logs each response with its success flag before any subscriber sees it.
                    Answers.getInstance().logCustom(new CustomEvent("Open transfer from template")
                            .putCustomAttribute("Success", Boolean.valueOf(response.isSuccess()).toString()));
                    if (response.isSuccess()) {
                        clearCache();
                    }
                });
    }

    @Override
    public Observable<OperationCompleteResponse> complete(OperationCompleteRequest data) {
        // As in execute, the cache is cleared only when the completion response reports success.
        return WebService.getTemplateCompleteRequest(data).doOnNext((response -> {
            if (response.isSuccess())
                clearCache();
        }));
    }

    /**
     * Keyed by the template's ids and types, not the check request's.
     */
    private void clearCache() {
        Cache.remove(template.getSourceId(), template.getSourceType());
        Cache.remove(template.getTargetId(), template.getTargetType());
    }

    @Override
    public String getBindCardNumber() {
        // Template transfers expose no bound card, so both getters return null.
        return null;
    }

    @Override
    public String getBindCardToken() {
        return null;
    }
}
