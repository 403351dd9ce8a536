/*
 * Holds bank BIK dictionary items and a total count as public fields; totalCount stays 0 when the
 * response omits it.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.BankBikDictionaryItem;

public class DictionaryContentResponse extends MainResponse {

    public List<BankBikDictionaryItem> items;

    public int totalCount;
}
