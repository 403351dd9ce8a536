/*
 * Response holder adding one list of ExchangeRate to MainResponse; getter and setter pass the same
 * list reference.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.ExchangeRate;

/**
 * The bank's exchange rates.
 */
public class RatesResponse extends MainResponse {
    private List<ExchangeRate> rates;

    public List<ExchangeRate> getRates() {
        return rates;
    }

    public void setRates(List<ExchangeRate> rates) {
        this.rates = rates;
    }
}
