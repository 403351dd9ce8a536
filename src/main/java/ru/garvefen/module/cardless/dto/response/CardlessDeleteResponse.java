/*
 * Reply to a delete request; the list presenter reads only its success status.
 */
package ru.garvefen.module.cardless.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import ru.garvefen.module.cardless.dto.CardlessOperation;

public class CardlessDeleteResponse extends MainResponse {
    public CardlessOperation operation;
}
