/*
 * Reply for one operation's details, wrapping a CardlessOperation beside the common response
 * fields.
 */
package ru.garvefen.module.cardless.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import ru.garvefen.module.cardless.dto.CardlessOperation;

public class CardlessDetailsResponse extends MainResponse {

    public CardlessOperation operation;
}
