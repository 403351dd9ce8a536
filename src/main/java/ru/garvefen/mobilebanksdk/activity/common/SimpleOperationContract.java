/*
 * Defines the view and presenter pair for the simple operation screen. The view renders inputs,
 * outputs, confirmation and results and exposes entered values; the presenter reacts to the
 * continue button and to the chosen confirmation type.
 */
package ru.garvefen.mobilebanksdk.activity.common;

import android.content.DialogInterface;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.garratro.android.pdk.presenter.interfaces.Callback;
import com.garratro.android.pdk.presenter.interfaces.CommonPresenter;
import com.garratro.android.pdk.presenter.interfaces.CommonView;
import com.garratro.inputs.dto.ErrorDetails;
import com.garratro.inputs.dto.input.Input;
import com.garratro.outputs.dto.item.Output;

import java.util.List;
import java.util.Map;

import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;

public interface SimpleOperationContract {

    interface View extends CommonView {

        /**
         * Machine values keyed by parameter name, merged across all inputs.
         */
        Map<String, String> getParametersValues();

        /**
         * Display-ready values of the inputs, for summary screens.
         */
        List<Output> getHumanValues();

        void setContinueButtonText(int textId);

        void setSubTitle(int messageResourceId);

        void showInputs(List<Input> uis);

        /**
         * Recomputes the continue button's enabled state from current validity.
         */
        void activateButtonIfReady();

        /**
         * May resolve immediately without UI when zero or one type applies.
         */
        void openSelectConfirmTypeDialog(List<ConfirmRequestDescriptor.Type> result,
                                         Callback cancelCallback);

        void showButtonProgress();

        void showOutputs(List<Output> uis, Callback errorCallback);

        void initConfirmation(ConfirmRequestDescriptor confirmRequest, String verificationId);

        /**
         * Processed confirmation value, or null when none is entered.
         */
        String getConfirmVal();

        void handleConfirmationError(MainResponse response);

        void startResultActivity(int titleRes, int messageRes, String description, boolean isSuccessFully);

        void showOkDialog(int titleRes, int messageResId, boolean isKDirection, DialogInterface.OnClickListener listener);

        void showErrors(List<ErrorDetails> errors);
    }

    interface Presenter extends CommonPresenter {

        /**
         * Fired by the continue button and by the confirmation view's submit action.
         */
        void onButtonClick();

        /**
         * Receives null when no confirmation handler matches.
         */
        void onConfirmTypeSelected(ConfirmRequestDescriptor.Type selectedType);
    }
}
