/*
 * Declares a single callback that starts a transfer from one payment source to another within an
 * Android context.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import android.content.Context;

import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

public interface TransferUser {
    void startTransfer(Context context, PaymentSourceItem fromAccount, PaymentSourceItem toAccount);
}
