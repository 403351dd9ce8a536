/*
 * Defines the transfer that moves money into a deposit account, with sources built by
 * AllCardCreator and targets by DepositAccountCreator. The constructor fixes the screen texts and
 * the source and target sets. The direct start, template and recent paths each build a new request
 * through createTransferExecuteRequest, wrap it in their own executor adapter and pass it to
 * startCheck. A template belongs here only when its subtype matches the one that request carries.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers;

import android.content.Context;
import android.os.Bundle;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams;
import ru.garvefen.mobilebanksdk.activity.common.command.RecentCheckExecutorAdapter;
import ru.garvefen.mobilebanksdk.activity.common.command.TemplatesCheckExecutorAdapter;
import ru.garvefen.mobilebanksdk.activity.common.command.TransferCheckExecutionAdapter;
import ru.garvefen.mobilebanksdk.dto.AccessAttributesSet;
import ru.garvefen.mobilebanksdk.dto.item.FunctionRecord;
import ru.garvefen.mobilebanksdk.dto.item.OperationsSubType;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate;
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.helpers.creator.AllCardCreator;
import ru.garvefen.mobilebanksdk.helpers.creator.DepositAccountCreator;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

public class ToDepositTransfer extends OperationTransfer {

    /**
     * The icon and the two string resources given to super are the same ones reused for the screen
     * params below, so list entry and screen look alike.
     */
    public ToDepositTransfer(FunctionRecord functionRecord, int title) {
        super(functionRecord, title, R.drawable.transfer_deposits_refill, R.string.transfer_to_deposit, R.string.transfer_to_deposit_description);
        // Texts and icons for the operation screens: activity title, header, confirmation note,
        // source and target prompts, and success and failure messages.
        operationActivityParams = new OperationActivityParams.Builder()
                .setActivityTitle(R.string.transfer_activity_title)
                .setTitle(R.string.transfer_to_deposit_description)
                .setTitleIcon(R.drawable.transfer_deposits_refill)
                .setTextConfirmationComment(R.string.transfer_confirmation_desc)
                .setMoneySourceTitle(R.string.source_transfer)
                .setMoneySourceDescription(R.string.select_source_for_source)
                .setMoneyTargetTitle(R.string.target_account)
                .setMoneyTargetDescription(R.string.transfer_choice_target)
                .setSuccessMessage(R.string.transfer_success)
                .setFailureMessage(R.string.transfer_failed)
                .create();
        // Built once here and checked by isAcceptSource; it takes the same two function-record
        // flags that isAllowed reads.
        supportedSources = new AllCardCreator(AccessAttributesSet.TRANSFER_SOURCE,
                functionRecord.getTransferFromCardToAccount(),
                functionRecord.getTransferFromExternalCardToAccount()
        ).get();
        // Only deposit accounts carrying the transfer-target attributes are valid targets;
        // isAcceptTarget checks against this set.
        supportedTarget = new DepositAccountCreator(AccessAttributesSet.TRANSFER_TARGET)
                .get();
    }

    @Override
    public void start(Context context, Bundle extras) {
        // A fresh start has no template, so startCheck gets null there and the caller's extras go
        // through unchanged.
        TransferCheckExecutionAdapter executor =
                new TransferCheckExecutionAdapter(createTransferExecuteRequest());
        startCheck(context, executor, null, extras);
    }

    /**
     * Each call returns a new request, so every start path gets its own instance and never a
     * shared one.
     */
    private TransferExecuteRequest createTransferExecuteRequest() {
        TransferExecuteRequest request = new TransferExecuteRequest();
        request.setFlags(1);
        // This is the subtype isItYours matches, so the request and template recognition agree on
        // what this transfer is.
        request.setOperationSubtype(OperationsSubType.TRANSFER_TO_DEPOSIT);
        return request;
    }

    @Override
    public boolean isAllowed() {
        // A flag counts only when it equals exactly 1: flags 0 and 1 give true, while 2 and 0 give
        // false.
        return functionRecord.getTransferFromCardToAccount() == 1 || functionRecord.getTransferFromExternalCardToAccount() == 1;
    }

    @Override
    public boolean isAcceptSource(PaymentSourceItem source) {
        // When neither flag is 1, every source is rejected, whatever supportedSources holds.
        return isAllowed() && source.isAllowed(supportedSources);
    }

    @Override
    public boolean isAcceptTarget(PaymentSourceItem target) {
        // Same gate as for sources: a target must pass isAllowed and also be in the deposit target
        // set.
        return isAllowed() && target.isAllowed(supportedTarget);
    }

    @Override
    public boolean isItYours(TransferTemplate template) {
        // Any other subtype returns false, so the start methods below leave that template alone.
        return template
                .getOperationSubtype() == OperationsSubType.TRANSFER_TO_DEPOSIT;
    }

    @Override
    public boolean startTemplateIfItIsYours(Context context, TransferTemplate template) {
        // Returns before any executor is built, so a template that is not ours has no side
        // effects.
        if (!isItYours(template)) return false;
        TemplatesCheckExecutorAdapter executor =
                new TemplatesCheckExecutorAdapter(template, createTransferExecuteRequest());
        // Both the template and the request reach startCheck; extras are null because the data
        // comes from the template.
        startCheck(context, executor, template, null);
        return true;
    }

    @Override
    public boolean startRecentIfItIsYours(Context context, TransferTemplate template) {
        if (!isItYours(template)) return false;
        // Same as the template path, but the recent-operations adapter wraps the template and the
        // new request.
        RecentCheckExecutorAdapter executor =
                new RecentCheckExecutorAdapter(template, createTransferExecuteRequest());
        startCheck(context, executor, template, null);
        return true;
    }

    @Override
    public String getTag() {
        // A fixed literal, not the runtime class name, so renaming the class leaves the tag
        // unchanged.
        return "ToDepositTransfer";
    }
}
