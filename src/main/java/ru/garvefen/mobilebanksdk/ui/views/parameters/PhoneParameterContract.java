/*
 * Declares the two sides of a phone parameter's view–presenter pair. The view shows outputs,
 * errors, progress and a length-masked watcher; the presenter is attached, detached, validated and
 * asked for icon data.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters;

import com.garratro.outputs.dto.item.Output;

import java.util.List;

public interface PhoneParameterContract {
    interface View {
        void showOutput(List<Output> outputs);

        String getValue();

        void setError(int error);

        void hideError();

        void setWatcher(int minLengthMask, int maxLengthMask);

        void triggerOnChange();

        void showProgress();

        void hideProgress();
    }

    interface Presenter {
        void attachView(View view);

        void onDetach();

        void onReadyToAction();

        boolean isValid();

        Output getIconData();
    }
}
