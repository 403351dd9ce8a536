/*
 * Exposes the server's list of non-financial cards as a public field that Jackson fills directly.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.NonFinancialCard;

public class CardsNonFinancialResponse extends MainResponse {
    public List<NonFinancialCard> cards;
}
