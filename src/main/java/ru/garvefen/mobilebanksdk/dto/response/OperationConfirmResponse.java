/*
 * Exposes, as public fields, the operation id, a list of output details and a confirmation
 * descriptor for an operation confirmation step.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.garratro.outputs.dto.item.Output;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;

public class OperationConfirmResponse extends MainResponse {
    public String operationId;
    public List<Output> details;
    public ConfirmRequestDescriptor confirmReq;
}
