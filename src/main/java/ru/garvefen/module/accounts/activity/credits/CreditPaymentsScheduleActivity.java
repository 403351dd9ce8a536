/*
 * Draws a credit's payment schedule as a stacked bar chart, with one bar per scheduled payment
 * split into main debt and interest. Tapping a bar lists that payment's details below the chart.
 * loadData fetches the account details, then requests the credit schedule and zips both into a
 * CombineResponse. On success it stores the account detail, sorts the schedule by payment number
 * and calls fillViews, which rebuilds the chart. A tap highlights both stacks of the bar and fills
 * the parameter group from the schedule item at the same index.
 */
package ru.garvefen.module.accounts.activity.credits;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.outputs.helpers.DateHelper;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.dto.item.CreditPaymentScheduleItem;
import ru.garvefen.mobilebanksdk.dto.request.AccountCreditScheduleRequest;
import ru.garvefen.mobilebanksdk.dto.response.AccountCreditScheduleResponse;
import ru.garvefen.mobilebanksdk.dto.response.AccountDetailResponse;
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.module.accounts.R;
import ru.garvefen.module.accounts.activity.BaseAccountDetailsActivity;
import ru.garvefen.module.accounts.helpers.ChartHelper;
import ru.garvefen.module.accounts.helpers.ParamHelper;
import ru.garvefen.module.accounts.helpers.SimpleChartGestureListener;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class CreditPaymentsScheduleActivity extends BaseAccountDetailsActivity {

    private static final String TAG = "CreditPmtsScheduleAcv";

    /**
     * Both formatters use the default locale as read when the class loads: a short month name for
     * bar labels and a full date for the tapped payment's details.
     */
    private static final SimpleDateFormat monthDisplayDateFormat = new SimpleDateFormat("MMM", Locale.getDefault());
    private static final SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());

    private BarChart chartView;

    /**
     * Starts empty so updateChart can run before any data arrives. A successful load replaces it
     * with the list from the schedule response.
     */
    private List<CreditPaymentScheduleItem> scheduleList = new ArrayList<>();

    /**
     * Resolved from color resources in onCreate and applied to the data set that updateChart
     * builds.
     */
    private int chartBarColorPrimary;
    private int chartBarColorSecondary;
    private int chartHighlightColor;

    public static Intent createIntent(Context context, Account account) {
        Intent intent = new Intent(context, CreditPaymentsScheduleActivity.class);
        fillIntent(intent, account);
        return intent;
    }

    public static void start(Context context, Account account) {
        context.startActivity(createIntent(context, account));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chartBarColorPrimary = ContextCompat.getColor(this, R.color.credit_payments_schedule_bar_primary);
        chartBarColorSecondary = ContextCompat.getColor(this, R.color.credit_payments_schedule_bar_secondary);
        chartHighlightColor = ContextCompat.getColor(this, R.color.credit_payments_schedule_highlight);
    }

    @Override
    protected void bindViews() {
        super.bindViews();

        // The chart layout is inflated with customContentView as parent for layout parameters but
        // not attached, then added explicitly once the BarChart reference has been taken from it.
        View chartView = getLayoutInflater().inflate(R.layout.credit_payments_schedule_chart, customContentView, false);
        this.chartView = (BarChart) chartView.findViewById(R.id.chart);

        customContentView.addView(chartView);

        renameIconView.setVisibility(View.GONE);
        detailIconView.setVisibility(View.GONE);

        customContentView.setVisibility(View.VISIBLE);
        actionButtonView.setVisibility(View.GONE);
        periodGroupView.setVisibility(View.GONE);

        // configureChart reads chartView, so it runs only after the field is assigned above.
        configureChart();
    }

    private void configureChart() {
        ChartHelper.configureChart(this, chartView);
        XAxis xAxis = chartView.getXAxis();
        // Only the X axis grid lines are switched off here; the rest of the chart styling comes
        // from ChartHelper.
        xAxis.setDrawGridLines(false);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        chartView.setOnChartGestureListener(new SimpleChartGestureListener() {
            @Override
            public void onChartSingleTapped(MotionEvent me) {
                Highlight h = chartView.getHighlightByTouchPoint(me.getX(), me.getY());
                // A null highlight, when the tap finds no bar, leaves both the chart and the
                // details untouched.
                if (h != null) {
                    // Highlight both stacks (main debt and percents) of the tapped bar
                    chartView.highlightValues(new Highlight[]{new Highlight(h.getXIndex(), 0), new Highlight(h.getXIndex(), 1)});
                    // The bar's X index is also its position in scheduleList, because updateChart
                    // adds one entry per item in list order, starting at 0.
                    updateChartInfo(h.getXIndex());
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Any earlier progress dialog is dismissed before a new one replaces the field, so
        // repeated loads do not leave an old dialog showing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = DialogHelper.getProgressDialog(this);
        progressDialog.show();

        // Account details are loaded first, then combined with the credit schedule
        WebService.getAccountRequest(account.getId()).concatMap(
                (Func1<AccountDetailResponse, Observable<CombineResponse>>) accountDetailResponse -> Observable
                        .just(accountDetailResponse)
                        .zipWith(
                                WebService.getAccountCreditScheduleRequest(new AccountCreditScheduleRequest(account.getId())),
                                createZipFunction()))
                .subscribe(new Action1<CombineResponse>() {
                    @Override
                    public void call(CombineResponse combineResponse) {
                        // The dialog is dismissed for every combined result, whether or not either
                        // response succeeded.
                        progressDialog.dismiss();

                        // The account response is checked first, so if both failed only the
                        // account error is handled.
                        if (!combineResponse.getAccountResponse().isSuccess()) {
                            errorHandler.handle(combineResponse.getAccountResponse());
                        } else if (!combineResponse.getCreditScheduleResponse().isSuccess()) {
                            errorHandler.handle(combineResponse.getCreditScheduleResponse());
                        } else {
                            accountDetail = combineResponse.getAccountResponse().getAccount();
                            scheduleList = combineResponse.getCreditScheduleResponse().getCreditpaymentschedule();
                            // Sorting by payment number fixes the bar order. For example, items
                            // numbered 3, 1, 2 become bars 1, 2, 3 whatever order the server sent
                            // them in.
                            Collections.sort(scheduleList, (lhs, rhs) -> Integer.compare(lhs.getNumber(), rhs.getNumber()));
                            fillViews();
                        }

                        // Refreshing stops on this path whether the chart was filled or an error
                        // was handled.
                        setRefreshing(false);
                    }

                }, e -> {
                    // Request errors go through WebService's shared handler together with the
                    // progress dialog, and refreshing stops just as on the result path.
                    WebService.createErrorHandleAction(errorHandler, progressDialog).call(e);
                    setRefreshing(false);
                });
    }

    /**
     * The method reference builds a CombineResponse from the zipped pair in argument order:
     * account response first, schedule response second.
     */
    private Func2<? super AccountDetailResponse, ? super AccountCreditScheduleResponse, CombineResponse> createZipFunction() {
        return CombineResponse::new;
    }

    @Override
    protected void fillViews() {
        super.fillViews();

        // The hold amount is formatted with the currency carried by the hold itself.
        accountHoldValueView.setText(CurrencyFormatFactory.getInstance().format(
                accountDetail.getHold().getAmount(),
                accountDetail.getHold().getCurrency()));

        // The chart is rebuilt from the current scheduleList on every fillViews call.
        updateChart();

        // The parameter group stays hidden until a bar is tapped, and updateChartInfo is what
        // makes it visible.
        parametersGroupWrapView.setVisibility(View.GONE);
    }

    /**
     * Builds one X label and one two-value stacked BarEntry per schedule item while tracking the
     * tallest stack. For example, main debt 900 and interest 100 make a bar of height 1000, which
     * becomes maxYAxisValue unless another bar is taller.
     */
    private void updateChart() {
        List<String> xIndexVals = new ArrayList<>();
        List<BarEntry> yIndexVals = new ArrayList<>();

        float maxYAxisValue = 0;
        int i = 0;

        for (CreditPaymentScheduleItem scheduleItem : scheduleList) {
            Date scheduleItemDate = DateHelper.parseDateTime(scheduleItem.getTimestamp());
            // A timestamp that does not parse gives an empty label, so labels and entries stay
            // aligned by index.
            xIndexVals.add(scheduleItemDate == null ? "" : monthDisplayDateFormat.format(scheduleItemDate).toLowerCase());

            // A null amount counts as 0 and draws an empty segment for that part of the stack.
            float mainDebtAmount = scheduleItem.getMainDebtAmount() == null ? 0 :
                    scheduleItem.getMainDebtAmount().floatValue();
            float percentsAmount = scheduleItem.getPercentsAmount() == null ? 0 :
                    scheduleItem.getPercentsAmount().floatValue();

            if (maxYAxisValue < (mainDebtAmount + percentsAmount)) {
                maxYAxisValue = mainDebtAmount + percentsAmount;
            }
            // Stack order is main debt, then interest; this matches the two colors set below and
            // the stack indices 0 and 1 highlighted on tap.
            yIndexVals.add(new BarEntry(new float[]{ mainDebtAmount, percentsAmount }, i++));
        }

        // With an empty schedule the maximum stays 0 when it is passed to the Y axis helper.
        ChartHelper.updateYAxis(chartView, maxYAxisValue);

        BarDataSet set = new BarDataSet(yIndexVals, null);
        set.setDrawValues(false);
        // Stack segments take colors by position: primary for main debt, secondary for interest.
        set.setColors(new int[]{chartBarColorPrimary, chartBarColorSecondary});
        // An alpha of 128 out of 255 draws the highlight at about half opacity.
        set.setHighLightAlpha(128);
        set.setHighLightColor(chartHighlightColor);
        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);

        // This BarData constructor takes the X labels separately from the entries, which is why
        // the loop adds exactly one label per entry.
        BarData data = new BarData(xIndexVals, dataSets);

        chartView.setData(data);

        // The X axis is updated after setData, using the number of bars.
        ChartHelper.updateXAxis(chartView, xIndexVals.size());
    }

    private void updateChartInfo(int index) {
        // A null list or an index past its end leaves the current details as they are.
        if (scheduleList == null || scheduleList.size() <= index) {
            return;
        }

        CreditPaymentScheduleItem scheduleItem = scheduleList.get(index);

        // Earlier rows are cleared so that only the tapped payment's parameters remain.
        parametersGroupView.removeAllViews();

        Date scheduleItemDate = DateHelper.parseDateTime(scheduleItem.getTimestamp());

        if (scheduleItemDate != null) {
            ParamHelper.addSimpleParam(this, parametersGroupView,
                    R.string.credit_payments_schedule_payment_date,
                    displayDateFormat.format(scheduleItemDate));
        }

        // Each row is added only when its value is present. Amounts are shown through
        // String.valueOf, without currency formatting.
        if (scheduleItem.getFullPaymentAmount() != null) {
            ParamHelper.addSimpleParam(this, parametersGroupView,
                    R.string.credit_payments_schedule_payment_amount,
                    String.valueOf(scheduleItem.getFullPaymentAmount()));
        }

        if (scheduleItem.getMainDebtAmount() != null) {
            ParamHelper.addSimpleParam(this, parametersGroupView,
                    R.string.credit_payments_schedule_main_debt_amount,
                    String.valueOf(scheduleItem.getMainDebtAmount()));
        }

        if (scheduleItem.getPercentsAmount() != null) {
            ParamHelper.addSimpleParam(this, parametersGroupView,
                    R.string.credit_payments_schedule_percents_amount,
                    String.valueOf(scheduleItem.getPercentsAmount()));
        }

        if (scheduleItem.getBalanceOutAmount() != null) {
            ParamHelper.addSimpleParam(this, parametersGroupView,
                    R.string.credit_payments_schedule_remaining_amount,
                    String.valueOf(scheduleItem.getBalanceOutAmount()));
        }

        // The group is made visible even when every value was null and no row was added.
        parametersGroupWrapView.setVisibility(View.VISIBLE);
    }

    /**
     * Pairs the two responses emitted by the zip so the subscriber can check each success flag on
     * its own.
     */
    public static class CombineResponse {

        private AccountDetailResponse accountResponse;
        private AccountCreditScheduleResponse creditScheduleResponse;

        CombineResponse(AccountDetailResponse accountResponse, AccountCreditScheduleResponse creditScheduleResponse) {
            this.accountResponse = accountResponse;
            this.creditScheduleResponse = creditScheduleResponse;
        }

        AccountDetailResponse getAccountResponse() {
            return accountResponse;
        }

        AccountCreditScheduleResponse getCreditScheduleResponse() {
            return creditScheduleResponse;
        }
    }
}
