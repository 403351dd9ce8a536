/*
 * Reply to a creation request, carrying the new operation that the presenter passes to
 * view.finalize.
 */
package ru.garvefen.module.cardless.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import ru.garvefen.module.cardless.dto.CardlessOperation;

public class CardlessCreationResponse extends MainResponse {

    public CardlessOperation operation;
}
