/*
 * Base for transfers that run through OperationCheckActivity with a
 * TransferOperationCheckPresenter. Subclasses must assign the screen parameters and both filters
 * before startCheck is called, because startCheck hands those fields to the presenter creator as
 * they stand.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers;

import android.content.Context;
import android.os.Bundle;

import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams;
import ru.garvefen.mobilebanksdk.activity.common.command.CheckExecutionAdapter;
import ru.garvefen.mobilebanksdk.activity.common.operation.check.OperationCheckActivity;
import ru.garvefen.mobilebanksdk.activity.common.operation.transfer.TransferOperationCheckPresenter;
import ru.garvefen.mobilebanksdk.dto.item.FunctionRecord;
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;
import ru.garvefen.mobilebanksdk.modulity.facilities.CommonTransfer;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

public abstract class OperationTransfer extends CommonTransfer {

    /**
     * The three protected fields are left unset here; the subclass that extends this class fills
     * them.
     */
    protected OperationActivityParams operationActivityParams;

    protected MoneyStorageEntry supportedSources;
    protected MoneyStorageEntry supportedTarget;


    public OperationTransfer(FunctionRecord functionRecord, int priority, int icon, int title, int description) {
        super(functionRecord, priority, icon, title, description);
    }

    /**
     * Reads preselected items from the "source" and "target" keys. A null bundle or an absent key
     * leaves the item null, so the check screen opens without that preselection.
     */
    protected void startCheck(Context context, CheckExecutionAdapter adapter, OperationTemplate template, Bundle paymentSources) {
        PaymentSourceItem source = null;
        PaymentSourceItem target = null;
        if (paymentSources != null) {
            source = (PaymentSourceItem) paymentSources.getSerializable("source");
            target = (PaymentSourceItem) paymentSources.getSerializable("target");
        }
        OperationCheckActivity.start(context, new TransferOperationCheckPresenter.Creator(
                supportedSources, supportedTarget,
                template,
                adapter,
                operationActivityParams,
                source, target
        ));
    }
}
