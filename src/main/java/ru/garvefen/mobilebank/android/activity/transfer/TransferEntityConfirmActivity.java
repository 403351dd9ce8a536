/*
 * Confirmation step for the entity transfer: all of its behaviour comes from
 * TransferCommonParamConfirmActivity except the transfers_ur icon and a TransferEntityParams
 * store, both matching TransferEntityActivity.
 */
package ru.garvefen.mobilebank.android.activity.transfer;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.activity.transfer.common.TransferCommonParamConfirmActivity;
import ru.garvefen.mobilebank.android.activity.transfer.utility.TransferEntityParams;
import ru.garvefen.mobilebank.android.activity.transfer.utility.TransferParams;

public class TransferEntityConfirmActivity extends TransferCommonParamConfirmActivity {

    @Override
    protected int getIconResourceId() {
        return R.drawable.transfers_ur;
    }

    @Override
    protected TransferParams setParamStore() {
        return new TransferEntityParams(getResources());
    }
}
