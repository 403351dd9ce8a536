/*
 * Runs the check step for a transfer started from a saved template, and holds the comparison that
 * decides whether the user's request still matches a template, which the recent-operation adapter
 * also uses. A matching request goes to the template check and strategy services by template uid.
 * A changed request is handed to a wrapped check adapter. createObservable stores the comparison
 * result, and getNextExecutionAdapter reads it to return either a TemplatesExecExecutorAdapter or
 * the wrapped adapter's exec adapter.
 */
package ru.garvefen.mobilebanksdk.activity.common.command;

import android.util.Log;

import java.util.Map;

import ru.garvefen.mobilebanksdk.dto.TransferCheckContainer;
import ru.garvefen.mobilebanksdk.dto.item.TransferParameterRecord;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate;
import ru.garvefen.mobilebanksdk.dto.request.GetConfirmationStrategiesRequest;
import ru.garvefen.mobilebanksdk.dto.request.TemplatesCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferCheckRequest;
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.dto.response.GetConfirmationStrategiesResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonCheckResponse;
import ru.garvefen.mobilebanksdk.net.WebService;

import rx.Observable;

public class TemplatesCheckExecutorAdapter implements CheckExecutionAdapter {
    private final TransferTemplate template;
    private final CheckExecutionAdapter operationCheckExecutionAdapter;
    private TransferExecuteRequest executeRequest;
    /**
     * Written only by createObservable, so it reflects the most recent check.
     */
    private boolean isParamsChanged = false;

    public TemplatesCheckExecutorAdapter(TransferTemplate template,
                                         CheckExecutionAdapter operationCheckExecutionAdapter) {
        this.template = template;
        this.operationCheckExecutionAdapter = operationCheckExecutionAdapter;
    }

    /**
     * A changed request is handed to a TransferCheckExecutionAdapter built from the same execute
     * request.
     */
    public TemplatesCheckExecutorAdapter(TransferTemplate template, TransferExecuteRequest executeRequest) {
        this.template = template;
        this.executeRequest = executeRequest;
        this.operationCheckExecutionAdapter = new TransferCheckExecutionAdapter(executeRequest);
    }

    @Override
    public Observable<? extends GetConfirmationStrategiesResponse> createGetConfirmationStrategiesObservable(
            TransferCheckRequest data) {
        // Computes the comparison again without storing it, so the stored flag still reflects the
        // last createObservable call.
        if (isParamsChanged(executeRequest, template, data)) {
            return operationCheckExecutionAdapter.createGetConfirmationStrategiesObservable(data);
        }
        return WebService.getGetConfirmationStrategiesRequest(new GetConfirmationStrategiesRequest(GetConfirmationStrategiesRequest.ActionType.TEMPLATE, template));
    }

    @Override
    public Observable<? extends CommonCheckResponse> createObservable(TransferCheckRequest data) {
        TemplatesCheckRequest request = new TemplatesCheckRequest(template.getUid(),
                data.getAmountMoney(),
                data.getConfirmationStrategy(),
                data.getSecureParams());

        // Stored so that getNextExecutionAdapter picks the exec adapter that matches the endpoint
        // called here.
        isParamsChanged = isParamsChanged(executeRequest, template, data);
        if (isParamsChanged) {
            return operationCheckExecutionAdapter.createObservable(data);
        } else {
            return WebService.getTemplatesCheckRequest(request);
        }
    }

    /**
     * Merges executeRequest's params into checkRequest before comparing, which changes the
     * caller's request. With a null execute request or null params, nothing is merged.
     */
    public static boolean isParamsChanged(TransferExecuteRequest executeRequest,
                                          TransferTemplate template,
                                          TransferCheckRequest checkRequest) {
        if (executeRequest != null && executeRequest.getParams() != null) {
            if (checkRequest.getParams() == null) {
                checkRequest.setParams(executeRequest.getParams());
            } else {
                checkRequest.getParams().putAll(executeRequest.getParams());
            }
        }
        return isParamsChanged(template, checkRequest);
    }

    /**
     * Compares Template and TransferCheckRequest with parameters of current request.
     *
     * @return true if current params are different from template params
     */
    public static boolean isParamsChanged(TransferTemplate template, TransferCheckRequest data) {
        // With no template there is nothing to match, so the request counts as changed.
        if (template == null) {
            return true;
        }
        // A null source id in the request always counts as changed, even if the template's is also
        // null.
        if (data.getSourceId() == null || !data.getSourceId().equals(template.getSourceId())) {
            return true;
        }
        // Target ids match only when both are null or they are equal. For example, a template
        // target of null and a request target of "X" counts as changed.
        if (data.getTargetId() == null && template.getTargetId() != null
                || data.getTargetId() != null && !data.getTargetId().equals(template.getTargetId())) {
            return true;
        }
        // Full name is compared only when the template has one; a template without a name accepts
        // any name in the request.
        if (template.getFullName() != null && !template.getFullName().equals(data.getFullName())) {
            return true;
        }

        // The request's params must be non-null here. Equal sizes plus every template key present
        // with an equal value means the maps hold the same keys, unless the template list repeats
        // an id.
        if (template.getParams().size() != data.getParams().size()) {
            return true;
        }

        Map<String, String> params = data.getParams();

        // For example, template params {amount: "100"} match request params {amount: "100"}, while
        // {amount: "200"} logs the mismatch and returns true.
        for (TransferParameterRecord record : template.getParams()) {
            String key = record.getId();
            String value = record.getValue();
            String valueByParamKey = params.get(key);
            // Checked apart from get, because a null from get cannot tell a missing key from a key
            // mapped to null.
            if (!params.containsKey(key)) {
                Log.e("Template", key + " not found in parameters");
                return true;
            }
            if (!isEquals(value, valueByParamKey)) {
                Log.e("Template", key + ": \"" + value + "\" are not equal " + "\"" + valueByParamKey + "\"");
                return true;
            }
        }
        return false;
    }

    /**
     * Null-safe equality: two nulls are equal, a null and a non-null are not.
     */
    private static boolean isEquals(Object o1, Object o2) {
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    @Override
    public ExecExecutionAdapter getNextExecutionAdapter(String transRef,
                                                        TransferCheckContainer container) {
        // Follows the branch recorded by the last createObservable; before any check the flag is
        // false and a template exec adapter is returned.
        if (isParamsChanged) {
            return operationCheckExecutionAdapter.getNextExecutionAdapter(transRef, container);
        } else {
            return new TemplatesExecExecutorAdapter(template, transRef, container.getRequest());
        }
    }

}
