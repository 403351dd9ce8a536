/*
 * A parameter input that also lists the parameter ids it covers.
 */
package com.garratro.inputs.views.transfer;

import java.util.List;

public interface TransferParameterInput extends ParameterInput {

    List<String> getParametersId();

}
