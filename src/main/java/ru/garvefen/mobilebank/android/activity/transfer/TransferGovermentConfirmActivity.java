/*
 * Confirmation step for the government transfer: it keeps TransferCommonParamConfirmActivity's
 * behaviour and supplies only the transfer_government icon and a TransferGovernmentParams store.
 * These match TransferGovernmentActivity, which names this class as its confirm screen.
 */
package ru.garvefen.mobilebank.android.activity.transfer;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.activity.transfer.common.TransferCommonParamConfirmActivity;
import ru.garvefen.mobilebank.android.activity.transfer.utility.TransferGovernmentParams;
import ru.garvefen.mobilebank.android.activity.transfer.utility.TransferParams;

public class TransferGovermentConfirmActivity extends TransferCommonParamConfirmActivity {

    @Override
    protected int getIconResourceId() {
        return R.drawable.transfer_government;
    }

    @Override
    protected TransferParams setParamStore() {
        return new TransferGovernmentParams(getResources());
    }
}
