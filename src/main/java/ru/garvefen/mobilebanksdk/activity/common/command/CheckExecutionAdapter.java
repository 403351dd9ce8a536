/*
 * Defines the check step of a two-step transfer: an implementation builds the check and
 * confirmation-strategy observables from a TransferCheckRequest, then supplies the
 * ExecExecutionAdapter for the execute step.
 */
package ru.garvefen.mobilebanksdk.activity.common.command;

import java.io.Serializable;

import ru.garvefen.mobilebanksdk.dto.TransferCheckContainer;
import ru.garvefen.mobilebanksdk.dto.request.TransferCheckRequest;
import ru.garvefen.mobilebanksdk.dto.response.GetConfirmationStrategiesResponse;
import ru.garvefen.mobilebanksdk.dto.response.common.CommonCheckResponse;

import rx.Observable;

public interface CheckExecutionAdapter extends Serializable {

    Observable<? extends CommonCheckResponse> createObservable(TransferCheckRequest data);

    /**
     * Call this after createObservable, because implementations choose here the exec adapter for
     * the branch the check took.
     */
    ExecExecutionAdapter getNextExecutionAdapter(String transRef, TransferCheckContainer container);


    Observable<? extends GetConfirmationStrategiesResponse>
            createGetConfirmationStrategiesObservable(TransferCheckRequest data);
}
