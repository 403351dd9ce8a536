/*
 * Confirmation step for the person transfer: it inherits TransferCommonParamConfirmActivity and
 * supplies only the transfer_person icon and a TransferPersonParams store, the same two values
 * TransferPersonActivity uses.
 */
package ru.garvefen.mobilebank.android.activity.transfer;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.activity.transfer.common.TransferCommonParamConfirmActivity;
import ru.garvefen.mobilebank.android.activity.transfer.utility.TransferParams;
import ru.garvefen.mobilebank.android.activity.transfer.utility.TransferPersonParams;

public class TransferPersonConfirmActivity extends TransferCommonParamConfirmActivity {

    @Override
    protected int getIconResourceId() {
        return R.drawable.transfer_person;
    }

    @Override
    protected TransferParams setParamStore() {
        return new TransferPersonParams(getResources());
    }
}
