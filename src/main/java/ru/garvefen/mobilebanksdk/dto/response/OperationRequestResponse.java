/*
 * Response for an operation request, holding the inputs to show and the confirmation strategy
 * types in public fields.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.garratro.inputs.dto.input.Input;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;

public class OperationRequestResponse extends MainResponse {
    /**
     * Starts as an empty list, unlike confirmationStrategies, which is null until assigned.
     */
    public List<Input> inputs = new ArrayList<>();
    public List<ConfirmRequestDescriptor.Type> confirmationStrategies;
}
