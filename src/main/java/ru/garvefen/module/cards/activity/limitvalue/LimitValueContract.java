/*
 * Defines the two sides of the limit-value screen. View, implemented by CardLimitValueActivity,
 * covers widget binding, visibility toggles, input getters and showing results. Presenter receives
 * the user's clicks, period choice and text changes. initViews takes the concrete
 * LimitValuePresenter rather than this Presenter interface.
 */
package ru.garvefen.module.cards.activity.limitvalue;

import android.widget.RadioGroup;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.garratro.android.pdk.presenter.interfaces.Action;
import com.garratro.android.pdk.presenter.interfaces.CommonPresenter;
import com.garratro.android.pdk.presenter.interfaces.CommonView;
import com.garratro.outputs.Money;

import org.joda.time.Period;

public interface LimitValueContract {
    interface View extends CommonView {
        void bindView();
        void initViews(LimitValuePresenter presenter);
        void setVisibilityAmountGroupView(boolean isVisible);
        void setVisibilityCountGroupView(boolean isVisible);
        void setVisibilityPeriodCellView(boolean isVisible);
        void setVisibilityPeriodGroupView(boolean isVisible);
        void setContinueButtonViewState(int buttonContinueState);
        boolean isAmountCurrencyValid();
        void failure(MainResponse response);
        void onSuccessResponse(MainResponse response);
        void showAlert(int resId);
        Money getAmountCurrencyViewMoney();
        /**
         * Returns the count typed by the user. The activity returns 0 when the text cannot be
         * parsed.
         */
        int getTextLimitValueView();
        void setActiveDurationViewText(Period period);
        void showLimitDataPicker(Action<Period> dataPickedAction);
    }
    interface Presenter extends CommonPresenter {
        void onClickContinueButton();
        void onPeriodCellViewClick();
        /**
         * Has the signature of RadioGroup's checked-change callback, so a method reference can be
         * passed directly. resId is the id of the newly checked button.
         */
        void onPeriodGroupCheckedChanged(RadioGroup radioGroup, int resId);
        void onLimitValueAfterTextChanged(String value);
        void onAmountCurrencyAfterTextChanged(String value);
    }
}
