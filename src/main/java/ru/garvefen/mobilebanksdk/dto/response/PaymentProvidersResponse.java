/*
 * Response carrying the list of payment providers, read so that extra JSON properties with no
 * matching field do not break deserialization.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.PaymentProvider;

/**
 * Jackson skips JSON properties this class has no field or setter for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentProvidersResponse extends MainResponse {

    // <editor-fold defaultstate="collapsed" desc="FIELDS">
    private List<PaymentProvider> providers;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="METHODS">
    public List<PaymentProvider> getProviders() {
        // Returns the stored reference; null until setProviders is called.
        return providers;
    }

    public void setProviders(List<PaymentProvider> providers) {
        this.providers = providers;
    }
    // </editor-fold>

}
