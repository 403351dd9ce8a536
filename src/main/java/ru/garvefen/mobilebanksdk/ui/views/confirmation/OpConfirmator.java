package ru.garvefen.mobilebanksdk.ui.views.confirmation;

import android.view.View;

import com.garratro.android.pdk.presenter.interfaces.Callback;

/**
 * Конфигуратор подтверждения операции:
 * содержит методы для получения View (вью визуальное представление),
 * получения итогового значения ({@link ConfirmationHolder}),
 * валидации
 */
public interface OpConfirmator {

    View getView();

    String getRawValue();

    /**
     * Both implementations here pair getType with getRawValue.
     */
    ConfirmationHolder getConfirmVal();

    boolean isValid();

    /**
     * Both implementations here accept null for either callback.
     */
    void setActions(Callback submitCallback, Callback onChangeCallback);

    /**
     * A string resource id, or -1 when there is none.
     */
    int getErrorMessage();

    int getType();
}
