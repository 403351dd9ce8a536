/*
 * Serializable check result for a payment, extending CommonCheckResponse with an operation rate in
 * a public field and a list of dynamic parameters behind a getter and setter.
 */
package ru.garvefen.mobilebanksdk.dto.response.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.OperationDynamicParameter;

public class PaymentCheckResponse extends CommonCheckResponse implements Serializable {

    /**
     * Fixed explicitly, so Java serialization does not derive one from the class shape.
     */
    private static final long serialVersionUID = 852035609425848601L;

    public BigDecimal operationRate;

    private List<OperationDynamicParameter> dynamicParameters;

    public List<OperationDynamicParameter> getDynamicParameters() {
        return dynamicParameters;
    }

    public void setDynamicParameters(List<OperationDynamicParameter> dynamicParameters) {
        this.dynamicParameters = dynamicParameters;
    }
}
