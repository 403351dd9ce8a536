/*
 * Pairs a typed input view with the presenter that drives it. The presenter is attached to a view
 * and a context, holds validators for the value type or its supertypes, and flags errors on the
 * view.
 */
package com.garratro.inputs.views.input;

import android.content.Context;

import com.garratro.inputs.validators.Validator;
import com.garratro.outputs.dto.item.Output;

import java.util.List;

public interface InputContract {

    interface View<Value> {
        boolean isEmpty();

        android.view.View getView();

        Value getValue();

        void setValue(Value value);

        void setReadOnly(boolean readOnly);

        boolean isReadOnly();

        void setError(String error);

        void setHintUrl(String hintUrl);

        boolean isValid();

        void setValidationError(String error);

        List<Output> getHumanValues();
    }

    interface Presenter<InputView, Value, TValidator extends Validator<? super Value>, PresetValue> {

        void attache(InputView view, Context context);

        void onDetach();

        String getId();

        void onValueChange();

        void setErrorIfNotValid();

        /**
         * The preset type may differ from Value, and both calls return a presenter of the same
         * type parameters, so they can be chained.
         */
        Presenter<InputView, Value, TValidator, PresetValue> accept(TValidator validator);

        Presenter<InputView, Value, TValidator, PresetValue> setValue(PresetValue value);

        void setReadOnly(boolean readOnly);

        List<TValidator> validators();
    }
}
