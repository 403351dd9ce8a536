/*
 * Contract for one form parameter's input: its view, its values as string maps for storing and
 * restoring, readable outputs, validity, links to other inputs, and state saved into object maps.
 */
package com.garratro.android.module.fpe.ui.param;

import android.view.View;

import com.garratro.outputs.dto.item.Output;

import java.util.List;
import java.util.Map;

public interface ParamInput {

    String getId();

    View getView();

    void setValues(Map<String, String> storedValues);

    Map<String, String> getValues();

    List<Output> getHumanValues();

    boolean isValid();

    void makeRelations(ParamInput param);

    void addOnValueChangeListener(OnValueChangeListener listener);

    void initWaitActionState();

    void initReadyToActionState();

    void saveState(Map<String, Object> outState);

    void restoreState(Map<String, Object> inState);

    /**
     * Registered through addOnValueChangeListener; it receives the input whose value changed.
     */
    interface OnValueChangeListener {

        void onChange(ParamInput parameterInput);

    }

}
