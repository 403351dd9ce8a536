/*
 * Shows official and commercial currency rates from one rates request, with a full-screen
 * indicator on first load and swipe-to-refresh later. onViewCreated and onRefresh both call
 * executeGetCurrencyRates. On success it sorts the rates, rebuilds both groups of rows with
 * alternating colours and records the time of the update. On failure it shows the empty-state text
 * in place of the form.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment;
import ru.garvefen.mobilebanksdk.dto.item.ExchangeRate;
import ru.garvefen.mobilebanksdk.dto.response.RatesResponse;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;

import rx.functions.Action1;

public class RatesFragment extends CommonMBFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set from ModuleProperties; when true, the update-date text stays hidden and setUpdateDate
     * does nothing.
     */
    private boolean isUpdateDateDisable;

    SwipeRefreshLayout refreshLayout;
    View loadIndicator;
    ViewGroup officialRates;
    ViewGroup commercialRates;
    CustomTextView textEmpty;
    View viewForm;
    CustomTextView textUpdateDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.rates_layout, container, false);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.refresh_layout);
        loadIndicator = v.findViewById(R.id.load_indicator);
        officialRates = (ViewGroup) v.findViewById(R.id.official_rates_group);
        commercialRates = (ViewGroup) v.findViewById(R.id.commercial_rates_group);
        textEmpty = (CustomTextView) v.findViewById(R.id.text_empty);
        viewForm = v.findViewById(R.id.view_form);
        textUpdateDate = (CustomTextView) v.findViewById(R.id.text_update_date);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.rates);

        isUpdateDateDisable = ModuleProperties.isCurrencyRatesUpdateDateDisable();
        if(isUpdateDateDisable) textUpdateDate.setVisibility(View.GONE);

        showProgress(true);
        refreshLayout.setColorSchemeResources(R.color.swipe_refresh_color_scheme1, R.color.swipe_refresh_color_scheme2,
                R.color.swipe_refresh_color_scheme3, R.color.swipe_refresh_color_scheme4);
        refreshLayout.setOnRefreshListener(this);
        executeGetCurrencyRates();
    }

    /**
     * Hiding progress also stops the swipe spinner, so one call ends both the first-load indicator
     * and a pull refresh.
     */
    private void showProgress(boolean isVisible) {
        if (isVisible) {
            refreshLayout.setVisibility(View.GONE);
            loadIndicator.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setRefreshing(false);
            refreshLayout.setVisibility(View.VISIBLE);
            loadIndicator.setVisibility(View.GONE);
        }
    }

    private void showError(boolean isError) {
        textEmpty.setVisibility(isError ? View.VISIBLE : View.GONE);
        viewForm.setVisibility(isError ? View.GONE : View.VISIBLE);
    }

    /**
     * The shown date is the device's local time when the response was handled, formatted in the
     * default locale, not a time taken from the response.
     */
    private void setUpdateDate() {
        if(isUpdateDateDisable) return;

        // "HH" is the 0–23 hour, so 00:15 is shown as 00:15.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy, HH:mm", Locale.getDefault());
        String str = sdf.format(new Date());
        textUpdateDate.setText(String.format(getString(R.string.last_update_date), str));
    }

    private void executeGetCurrencyRates() {
        WebService.getRatesRequest().subscribe(new Action1<RatesResponse>() {
            @Override
            public void call(RatesResponse ratesResponse) {
                // A response that arrives after the fragment has left its activity is dropped
                // before any view is touched.
                if (getActivity() == null) return;

                showProgress(false);
                if (ratesResponse.isSuccess()) {
                    sortRates(ratesResponse.getRates());
                    // Both groups are emptied first, so a refresh replaces the rows instead of
                    // adding to them.
                    officialRates.removeAllViews();
                    commercialRates.removeAllViews();

                    // The flag flips before each row, so the first row gets false and
                    // bluegrey_500, the second bluegrey_600, and so on.
                    boolean isAlternative = true;
                    for (ExchangeRate rate : ratesResponse.getRates()) {
                        isAlternative = !isAlternative;
                        // Official rows are skipped for the AMK flavor; commercial rows are always
                        // built.
                        if (BaseBankApplication.getApp().getSdkConfig().getBankFlavor() != BankFlavor.AMK) {
                            officialRates.addView(inflateOfficialRateView(rate, isAlternative));
                        }
                        commercialRates.addView(inflateCommercialRateView(rate, isAlternative));
                    }
                    setUpdateDate();
                    showError(false);
                } else {
                    errorHandler.handle(ratesResponse);
                    showError(true);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                errorHandler.handle(throwable);
                showProgress(false);
                showError(true);
            }
        });
    }

    /**
     * Sorts the response list in place by ascending order value; Collections.sort is stable, so
     * rates with equal order keep their response order.
     */
    private void sortRates(List<ExchangeRate> rates) {
        Collections.sort(rates, new Comparator<ExchangeRate>() {
            @Override
            public int compare(ExchangeRate lhs, ExchangeRate rhs) {
                return lhs.getOrder() < rhs.getOrder() ? -1 : (lhs.getOrder() == rhs.getOrder() ? 0 : 1);
            }
        });
    }

    private View inflateOfficialRateView(ExchangeRate rate, boolean isAlternative) {
        // The row is inflated without a parent, so addView gives it the group's default layout
        // parameters. The base rate goes in the sell column, and a null value shows as empty text.
        View row = LayoutInflater.from(getActivity()).inflate(R.layout.rates_item, null);
        row.setBackgroundResource(chooseRowBg(isAlternative));
        ((TextView) row.findViewById(R.id.currency_name)).setText(rate.getName());
        ((TextView) row.findViewById(R.id.sell_rate)).setText(rate.getBase() == null ? "" : rate.getBase().toString());
        return row;
    }

    private View inflateCommercialRateView(ExchangeRate rate, boolean isAlternative) {
        // Same row layout as the official rates, with both buy and sell filled in; a null rate
        // shows as empty text.
        View row = LayoutInflater.from(getActivity()).inflate(R.layout.rates_item, null);
        row.setBackgroundResource(chooseRowBg(isAlternative));
        ((TextView) row.findViewById(R.id.currency_name)).setText(rate.getName());
        ((TextView) row.findViewById(R.id.buy_rate)).setText(rate.getBuy() == null ? "" : rate.getBuy().toString());
        ((TextView) row.findViewById(R.id.sell_rate)).setText(rate.getSell() == null ? "" : rate.getSell().toString());
        return row;
    }

    @ColorRes
    private int chooseRowBg(boolean isAlternative) {
        return isAlternative ? R.color.bluegrey_600 : R.color.bluegrey_500;
    }

    @Override
    public void onRefresh() {
        executeGetCurrencyRates();
    }
}
