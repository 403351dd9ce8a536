package ru.garvefen.mobilebanksdk.modulity.facilities;

import android.content.Context;
import android.view.View;

import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester;
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionRequester;
import com.garratro.inputs.dto.OperationSourceType;
import com.garratro.inputs.dto.StorageSelector;

import java.io.Serializable;

import ru.garvefen.mobilebanksdk.dto.item.StorageEntry;

/**
 * An interface that defines access to objects that represent payment source(payment method) that processed in the plugin.
 */
public interface PaymentSourceItem extends Serializable {

    /**
     * Returns an a type of source (card, credit, otp).
     * @return a type of source
     */
    OperationSourceType getSourceType();

    /**
     * Returns an id of source (card, credit, otp). Processed overall system
     * @return an id of source
     */
    String getSourceID();

    /**
     * Returns currency of payment source (card or credit). Null if source is OTP
     * @return currency
     */
    String getCurrency();

    /**
     * Returns the view in the following situations:
     * 1) If the object represents a complex source. In this case you need to define complex entry view, for example for selection
     * or entry of source related data.
     * For example it can point list entry for selecting a card, or the button combined with text view,
     * that will be showed the card, selected by the user.
     * 2) If object represents a atomic source. In this case you return view that displays source description
     * @see com.garratro.inputs.ui.selectors.ComplexStorageSelector ComplexStorageSelector
     * @see com.garratro.inputs.ui.selectors.AtomicMoneySelector AtomicMoneySelector
     * @return view that represents the source
     */
    View getView(Context context, StorageSelector.Style inputType, ActivityResultRequester activityResultSubscriber, RequestPermissionRequester permissionRequester);

    /**
     * Return parent of source(payment method). Needs for hierarchical representation of group of sources
     * For example: Credit Card has many Credit accounts, so PaymentSourceItem for Credit account will
     * have PaymentSourceItem of the card as parent
     * @return a parent
     */
    PaymentSourceItem getParent();

    /**
     * This storage entry will be send as props for some operations as some sort of identificator of
     * used source
     * @return storage entry
     */
    StorageEntry toStorageEntry();

    /**
     * Checks, is current payment source suitable for operation type and provided additional info
     * @return true if current source suitable
     */
    boolean isAllowed(MoneyStorageEntry params);

    /**
     * Returns this source as a single string value; each implementation defines the format.
     */
    String toParameterValue();
}
