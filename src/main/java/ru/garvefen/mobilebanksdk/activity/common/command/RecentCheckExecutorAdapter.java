/*
 * Runs the check step for a transfer started from a recent operation. If the user's request still
 * matches the stored template, it calls the recent-operation check and the confirmation-strategy
 * services by template uid. If the parameters differ, it hands every step to a wrapped check
 * adapter. createObservable records which branch it took in isParamsChanged, so
 * getNextExecutionAdapter must be called after it to get the matching exec adapter.
 */
package ru.garvefen.mobilebanksdk.activity.common.command;

import ru.garvefen.mobilebanksdk.dto.TransferCheckContainer;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate;
import ru.garvefen.mobilebanksdk.dto.request.GetConfirmationStrategiesRequest;
import ru.garvefen.mobilebanksdk.dto.request.TemplatesCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.response.GetConfirmationStrategiesResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonCheckResponse;
import ru.garvefen.mobilebanksdk.net.WebService;

import rx.Observable;

public class RecentCheckExecutorAdapter implements CheckExecutionAdapter {
    private final TransferTemplate template;
    private final CheckExecutionAdapter operationCheckExecutionAdapter;
    private TransferExecuteRequest executeRequest;
    /**
     * Only createObservable sets this; before that it is false, so getNextExecutionAdapter returns
     * a RecentExecExecutorAdapter.
     */
    private boolean isParamsChanged = false;

    /**
     * executeRequest stays null here, so the comparison merges no extra params and only compares
     * the template with the request.
     */
    public RecentCheckExecutorAdapter(TransferTemplate template,
                                      CheckExecutionAdapter operationCheckExecutionAdapter) {
        this.template = template;
        this.operationCheckExecutionAdapter = operationCheckExecutionAdapter;
    }

    /**
     * A changed request is handed to a TransferCheckExecutionAdapter built from the same execute
     * request.
     */
    public RecentCheckExecutorAdapter(TransferTemplate template, TransferExecuteRequest executeRequest) {
        this.template = template;
        this.executeRequest = executeRequest;
        this.operationCheckExecutionAdapter = new TransferCheckExecutionAdapter(executeRequest);
    }

    @Override
    public Observable<? extends GetConfirmationStrategiesResponse> createGetConfirmationStrategiesObservable(
            TransferCheckRequest data) {
        // The static helper also merges executeRequest params into data; its result is not stored,
        // so the branch flag is unchanged.
        if (TemplatesCheckExecutorAdapter.isParamsChanged(executeRequest, template, data)) {
            return operationCheckExecutionAdapter.createGetConfirmationStrategiesObservable(data);
        }
        return WebService.getGetConfirmationStrategiesRequest(new GetConfirmationStrategiesRequest(GetConfirmationStrategiesRequest.ActionType.RECENT, template));
    }

    @Override
    public Observable<? extends CommonCheckResponse> createObservable(TransferCheckRequest data) {
        TemplatesCheckRequest request = new TemplatesCheckRequest(template.getUid(),
                data.getAmountMoney(),
                data.getConfirmationStrategy(),
                data.getSecureParams());

        // Stored so that getNextExecutionAdapter follows the same branch as this check.
        isParamsChanged = TemplatesCheckExecutorAdapter.isParamsChanged(executeRequest, template, data);
        if (isParamsChanged) {
            return operationCheckExecutionAdapter.createObservable(data);
        } else {
            return WebService.getRecentOperationsCheckRequest(request);
        }
    }

    @Override
    public ExecExecutionAdapter getNextExecutionAdapter(String transRef,
                                                        TransferCheckContainer container) {
        // Uses the branch recorded by the last createObservable call, so the exec step matches the
        // endpoint that was checked.
        if (isParamsChanged) {
            return operationCheckExecutionAdapter.getNextExecutionAdapter(transRef, container);
        } else {
            return new RecentExecExecutorAdapter(template, transRef, container.getRequest());
        }
    }

}
