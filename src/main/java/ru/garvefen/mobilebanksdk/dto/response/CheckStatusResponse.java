/*
 * Response holder that adds a single OperationStatus to MainResponse; CancelOperationResponse
 * reuses it unchanged, so both report status through the same getter.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import ru.garvefen.mobilebanksdk.dto.item.OperationStatus;

/**
 * The current status of one operation.
 */
public class CheckStatusResponse extends MainResponse {
    private OperationStatus operationStatus;

    public OperationStatus getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(OperationStatus operationStatus) {
        this.operationStatus = operationStatus;
    }
}
