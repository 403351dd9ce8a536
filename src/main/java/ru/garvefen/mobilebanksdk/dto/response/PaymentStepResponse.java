/*
 * Serializable response carrying the next dynamic payment step and any error details, both as
 * public fields.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.garratro.inputs.dto.ErrorDetails;

import java.io.Serializable;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.DynamicStep;

public class PaymentStepResponse extends MainResponse implements Serializable {

    public DynamicStep step;

    public List<ErrorDetails> details;

}
