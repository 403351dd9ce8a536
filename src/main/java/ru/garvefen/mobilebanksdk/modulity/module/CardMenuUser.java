/*
 * Card menu entry: attach gets a button, the dialog, the card detail and a payment source item,
 * and getPosition returns an int order.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import android.app.Dialog;
import android.widget.Button;

import ru.garvefen.mobilebanksdk.dto.item.CardDetail;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

public interface CardMenuUser {
    void attach(Button button, Dialog dialog, CardDetail cardDetail, PaymentSourceItem paymentSourceItem);

    int getPosition();
}
