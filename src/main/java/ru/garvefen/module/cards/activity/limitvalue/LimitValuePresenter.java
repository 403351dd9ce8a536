/*
 * Drives a screen that edits one card limit. When the view is created it picks the amount or
 * operation-count input from the limit type, and it works out the active duration from the limit's
 * end time. Text callbacks enable or disable the continue button, and the period radio group and
 * picker change activeDuration. On continue, the entered value is written into the same CardLimit
 * object given to the constructor. That object is sent with the card scid and the duration in
 * whole minutes through WebService, and the subscription is registered with addSubscription.
 */
package ru.garvefen.module.cards.activity.limitvalue;

import android.widget.RadioGroup;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.garratro.android.pdk.presenter.interfaces.CommonPresenterAbs;
import com.garratro.android.pdk.presenter.interfaces.PresenterCreator;
import com.garratro.outputs.Money;

import org.joda.time.DateTime;
import org.joda.time.Minutes;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.DateTimeFormat;

import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.dto.item.CardLimit;
import ru.garvefen.mobilebanksdk.dto.request.CardLimitsChangeRequest;
import ru.garvefen.mobilebanksdk.dto.response.CardLimitsResponse;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.module.cards.R;

public class LimitValuePresenter extends CommonPresenterAbs implements LimitValueContract.Presenter {

    /**
     * Zero duration means no temporary period; Joda's (hours, minutes, seconds, millis)
     * constructor makes the second constant 15 minutes, the default when the temporary option is
     * chosen.
     */
    private static final Period PERIOD_ZERO = new Period(0);
    private static final Period PERIOD_15_MIN = new Period(0, 15, 0, 0);


    private final LimitValueContract.View view;
    private final CardLimit limit;
    private final String scid;

    /**
     * Replaced by the end-time calculation, the radio group or the picker, and turned into minutes
     * only on submit.
     */
    private Period activeDuration = PERIOD_ZERO;

    public LimitValuePresenter(LimitValueContract.View view, CardLimit limit, String scid) {
        this.view = view;
        this.limit = limit;
        this.scid = scid;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // Every later callback reads limit, so the screen is closed before anything is bound.
        if (limit == null) {
            view.close();
            return;
        }
        view.bindView();
        // All optional groups start hidden; the type check below reveals exactly one input group.
        view.setVisibilityAmountGroupView(false);
        view.setVisibilityCountGroupView(false);
        view.setVisibilityPeriodCellView(false);
        view.initViews(this);
        // Any type other than TYPE_AMOUNT is treated as an operation count.
        if (limit.getType() == CardLimit.TYPE_AMOUNT) {
            view.setVisibilityAmountGroupView(true);
        } else {
            view.setVisibilityCountGroupView(true);
        }
        view.setActiveDurationViewText(activeDuration);
        // Permanent limits carry no duration, so the period choice is hidden.
        if (limit.getPermanent() == CardLimit.LIMIT_PERMANENT) {
            activeDuration = PERIOD_ZERO;
            view.setVisibilityPeriodGroupView(false);
        }
        // A null or non-positive end time means no expiry; otherwise the same string is parsed as
        // yyyyMMddHHmmss.
        if (limit.getEndTime() != null && Long.valueOf(limit.getEndTime()) > 0) {
            DateTime endTime = DateTimeFormat.forPattern("yyyyMMddHHmmss").parseDateTime(limit.getEndTime());
            // The dayTime type keeps the period in days and smaller fields, which
            // Minutes.standardMinutesIn can convert; an end time 2 hours 30 minutes ahead gives
            // 150 minutes on submit, and one already past gives a negative period.
            activeDuration = new Period(DateTime.now(), endTime, PeriodType.dayTime());
            view.setActiveDurationViewText(activeDuration);
            view.setVisibilityPeriodCellView(true);
        }
        // For this flavor the period choice is hidden whatever the limit says.
        if (BankFlavor.current() == BankFlavor.AVERS) {
            view.setVisibilityPeriodGroupView(false);
        }
    }


    @Override
    public void onClickContinueButton() {
        // Every path that stops without closing the screen puts the button back to enabled.
        view.setContinueButtonViewState(ContinueButton.STATE_PROGRESS);
        CardLimitsChangeRequest request = new CardLimitsChangeRequest();
        if (limit.getType() == CardLimit.TYPE_AMOUNT) {
            final Money money = view.getAmountCurrencyViewMoney();
            limit.setAmount(money.getSum());
            limit.setCurrency(money.getCurrencyCode());
        } else {
            try {
                // Turning the entered text into a count can throw NumberFormatException; the
                // request is then never sent.
                limit.setOpCount(view.getTextLimitValueView());
            } catch (NumberFormatException e) {
                view.showAlert(R.string.error_decimal);
                view.setContinueButtonViewState(ContinueButton.STATE_ENABLED);
                return;
            }
        }
        request.setCardScid(scid);
        request.setLimit(limit);
        // Uses standard 24-hour days, so 1 day 2 hours becomes 1440 + 120 = 1560; PERIOD_ZERO
        // sends 0.
        int minActiveDuration = Minutes.standardMinutesIn(activeDuration).getMinutes();
        request.setChangeActiveDuration(minActiveDuration);

        addSubscription(WebService.getCardLimitsChangeValueRequest(request).subscribe(response -> {
            if (response != null) {
                if (response.isSuccess()) {
                    // Drops cached limits data so the next request for CardLimitsResponse goes to
                    // the server.
                    WebService.removeDataFromCache(CardLimitsResponse.class);
                    view.onSuccessResponse(response);
                    view.close();
                } else {
                    // A rejected change is reported and the screen still closes.
                    view.failure(response);
                    view.setContinueButtonViewState(ContinueButton.STATE_ENABLED);
                    view.close();
                }
            } else {
                // The cast picks the MainResponse overload of handle for a null response; the
                // screen stays open so the user can retry.
                view.getErrorHandler().handle((MainResponse) null);
                view.setContinueButtonViewState(ContinueButton.STATE_ENABLED);
            }
        }, throwable -> {
            view.getErrorHandler().handle(throwable);
            view.setContinueButtonViewState(ContinueButton.STATE_ENABLED);
        }));
    }

    @Override
    public void onLimitValueAfterTextChanged(String inputText) {
        // Stays disabled unless the text is a positive whole number.
        int validState = ContinueButton.STATE_DISABLED;
        try {
            // Zero, a negative number, non-digits or a value beyond int range all leave the button
            // disabled.
            if (inputText.length() > 0 && Integer.parseInt(inputText) > 0) {
                validState = ContinueButton.STATE_ENABLED;
            }

        } catch (NumberFormatException e) {
            // The failure is only logged; the button stays disabled.
            e.printStackTrace();
        }
        view.setContinueButtonViewState(validState);
    }

    @Override
    public void onAmountCurrencyAfterTextChanged(String inputText) {
        // Validity of the amount and currency is decided by the view.
        view.setContinueButtonViewState(view.isAmountCurrencyValid() ? ContinueButton.STATE_ENABLED : ContinueButton.STATE_DISABLED);
    }


    @Override
    public void onPeriodGroupCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Only the "temporarily" option shows the period cell and starts at 15 minutes; any other
        // id resets the duration to zero.
        view.setVisibilityPeriodCellView(checkedId == R.id.limit_temporarily);
        activeDuration = checkedId == R.id.limit_temporarily ? PERIOD_15_MIN : PERIOD_ZERO;
        view.setActiveDurationViewText(activeDuration);
    }

    @Override
    public void onPeriodCellViewClick() {
        // The lambda parameter hides the field, hence the explicit this.
        view.showLimitDataPicker(activeDuration -> {
            this.activeDuration = activeDuration;
            view.setActiveDurationViewText(this.activeDuration);
        });
    }


    /**
     * Holds the limit and scid until a view exists, then builds a presenter bound to that view.
     */
    public static class Creator implements PresenterCreator<LimitValuePresenter, LimitValueContract.View> {

        private final CardLimit limit;
        private final String scid;

        public Creator(CardLimit limit, String scid) {
            this.limit = limit;
            this.scid = scid;
        }

        @Override
        public LimitValuePresenter create(LimitValueContract.View view) {
            return new LimitValuePresenter(view, limit, scid);
        }
    }


}
