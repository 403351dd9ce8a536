/*
 * Contract for a form input that supplies its view and its values as a string map, an object map
 * and a list of display Output items. It also accepts preset values, validates, shows an error and
 * reports each change to a listener.
 */
package com.garratro.inputs.views.transfer;

import android.view.View;

import com.garratro.inputs.dto.ErrorDetails;
import com.garratro.outputs.dto.item.Output;

import java.util.List;
import java.util.Map;

public interface ParameterInput {

    View getView();

    Map<String, String> getValues();

    Map<String, Object> getPlainValues();

    List<Output> getHumanValues();

    void pickPresetValues(Map<String, String> values);

    boolean isValid();

    boolean setError(ErrorDetails error);

    void setOnValueChangeListener(OnValueChangeListener listener);

    interface OnValueChangeListener {

        void onChange(ParameterInput parameterInput);

    }
}
