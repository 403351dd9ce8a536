/*
 * Reply listing operations; the field has no default and may be null, which the list presenter
 * checks for.
 */
package ru.garvefen.module.cardless.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import java.util.List;

import ru.garvefen.module.cardless.dto.CardlessOperation;

public class CardlessOperationsResponse extends MainResponse {
    public List<CardlessOperation> operations;
}
