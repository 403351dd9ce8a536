package ru.garvefen.mobilebanksdk.modulity.module;

import android.content.Context;

/**
 * Single entry point into the payments flow.
 */
public interface PaymentUser {
    /**
     * <p>Start payments operation</p>
     * @param context context for start activity
     */
    void startPayments(Context context);
}
