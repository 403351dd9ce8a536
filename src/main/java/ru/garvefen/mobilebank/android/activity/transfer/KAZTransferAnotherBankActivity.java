/*
 * Sets up the screen for a transfer to another bank on top of TransferCommonParamActivity, and
 * supplies only what differs: the confirm screen class, icon, label, parameter store and operation
 * subtype. Three static launchers build the Intent for a fresh, template or recent start. Each one
 * also stores the chosen MoneyStorageEntry under "extra_key_supported_source". Unlike the other
 * transfer screens beside it, this one takes a source entry and overrides getOperationSubType.
 */
package ru.garvefen.mobilebank.android.activity.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.activity.transfer.common.TransferCommonParamActivity;
import ru.garvefen.mobilebank.android.activity.transfer.utility.TransferAnotherBankParams;
import ru.garvefen.mobilebank.android.activity.transfer.utility.TransferParams;
import ru.garvefen.mobilebanksdk.dto.item.OperationsSubType;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;

public class KAZTransferAnotherBankActivity extends TransferCommonParamActivity {

    public static void start(Context context, Bundle data, MoneyStorageEntry moneyStorageEntry) {
        Intent trasfersIntent = new Intent(context, KAZTransferAnotherBankActivity.class);
        if (data != null) {
            trasfersIntent.putExtras(data);
        }
        // This is written after putExtras, so a key of the same name inside data is overwritten by
        // this entry.
        trasfersIntent.putExtra("extra_key_supported_source", moneyStorageEntry);
        context.startActivity(trasfersIntent);
    }

    public static void startAsTemplate(Context context, TransferTemplate template, MoneyStorageEntry moneyStorageEntry) {
        Intent trasfersIntent = new Intent(context, KAZTransferAnotherBankActivity.class);
        trasfersIntent.putExtra("template", template);
        // Template and recent launches share the "template" key, so only this boolean, versus
        // "IS_RECENT" below, tells the two modes apart.
        trasfersIntent.putExtra("executeTemplate", true);
        trasfersIntent.putExtra("extra_key_supported_source", moneyStorageEntry);
        context.startActivity(trasfersIntent);
    }

    public static void startAsRecent(Context context, TransferTemplate transfer, MoneyStorageEntry moneyStorageEntry) {
        Intent trasfersIntent = new Intent(context, KAZTransferAnotherBankActivity.class);
        trasfersIntent.putExtra("template", transfer);
        trasfersIntent.putExtra("IS_RECENT", true);
        trasfersIntent.putExtra("extra_key_supported_source", moneyStorageEntry);
        context.startActivity(trasfersIntent);
    }

    @Override
    protected Class<?> getConfirmActivityClass() {
        // It is paired with a confirm screen that builds the same TransferAnotherBankParams type
        // and icon, so both steps describe the fields alike.
        return KAZTransferAnotherBankConfirmActivity.class;
    }

    @Override
    protected int getIconResourceId() {
        return R.drawable.transfer_government;
    }

    @Override
    protected int getLabelResourceId() {
        return R.string.transfer_another_bank_description;
    }

    @Override
    protected TransferParams setParamStore() {
        return new TransferAnotherBankParams(getResources());
    }

    @Override
    protected OperationsSubType getOperationSubType() {
        return OperationsSubType.TRANSFER_KASSA_ANOTHER_BANK;
    }
}
