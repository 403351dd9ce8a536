/*
 * Describes the step after a check: execute sends the confirmation value, complete finishes the
 * operation, and the getters expose a bound card's number and token, which may be null.
 */
package ru.garvefen.mobilebanksdk.activity.common.command;

import java.io.Serializable;

import ru.garvefen.mobilebanksdk.dto.request.OperationCompleteRequest;
import ru.garvefen.mobilebanksdk.dto.response.OperationCompleteResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonExecuteResponse;

import rx.Observable;

public interface ExecExecutionAdapter extends Serializable {

    Observable<? extends CommonExecuteResponse> execute(String confirmVal);

    Observable<OperationCompleteResponse> complete(OperationCompleteRequest data);

    String getBindCardNumber();

    String getBindCardToken();
}
