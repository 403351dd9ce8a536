/*
 * Holds the list of offer information records returned by the server; it stays null when the
 * response has no offers key.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.OfferInformation;

public class OffersResponse extends MainResponse {

    private List<OfferInformation> offers;

    public List<OfferInformation> getOffers() {
        return offers;
    }

    public void setOffers(List<OfferInformation> offers) {
        this.offers = offers;
    }
}
