package ru.garvefen.mobilebanksdk.modulity.facilities;

import android.view.View;

import com.garratro.android.pdk.presenter.interfaces.Action;

import java.util.Map;

/**
 * An interface that defines access to objects that represent complex payment source(payment method) that processed in the plugin.
 */
public interface ComplexPaymentSourceItem extends PaymentSourceItem {

    /**
     * Method for installation of handler for selection changed. The handler will be call when users
     * does some changes in complex form
     *
     * @param view   view, returned by {@link #getView(Context, StorageSelector.Style, ActivityResultRequester, RequestPermissionRequester)
     *               getView(...)}
     * @param action notification receiver
     */
    void setOnChangeAction(View view, Action<PaymentSourceItem> action);

    /**
     * Validates values of (presented in view) inputs and shows errors if values are wrong.
     *
     * @param view view, returned by {@link #getView(Context, StorageSelector.Style, ActivityResultRequester, RequestPermissionRequester)
     *             getView(...)}
     * @return true if inputs valid.
     */
    boolean isValid(View view);

    /**
     * Stores values (presented in view).
     *
     * @param view view, returned by {@link #getView(Context, StorageSelector.Style, ActivityResultRequester, RequestPermissionRequester)
     *             getView(...)}
     */
    void saveValues(View view);

    /**
     * Returns all values (presented in view) as a map where keys are names of fields or its tags
     *
     * @return values
     */
    Map<String, String> getValues();

}
