/*
 * Builds the "transfer to another card" operation. It offers the operation when either
 * card-related flag in the FunctionRecord is 1, and it limits funding sources to a set built from
 * the same two flags. It recognises card-transfer templates and recent transfers, and it opens the
 * check screen. Each entry point builds a new request tagged TRANSFER_TO_ANOTHER_CARD and wraps it
 * in a start, template or recent adapter. It then passes that adapter through startCheck together
 * with the shared source set and screen parameters. Nothing here depends on the bank flavor.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers;

import android.content.Context;
import android.os.Bundle;

import com.garratro.inputs.dto.OperationSourceType;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.activity.transfer.check.TransferAnotherCardPresenter;
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams;
import ru.garvefen.mobilebanksdk.activity.common.command.CheckExecutionAdapter;
import ru.garvefen.mobilebanksdk.activity.common.command.RecentCheckExecutorAdapter;
import ru.garvefen.mobilebanksdk.activity.common.command.TemplatesCheckExecutorAdapter;
import ru.garvefen.mobilebanksdk.activity.common.command.TransferCheckExecutionAdapter;
import ru.garvefen.mobilebanksdk.activity.common.operation.check.OperationCheckActivity;
import ru.garvefen.mobilebanksdk.dto.AccessAttributesSet;
import ru.garvefen.mobilebanksdk.dto.item.FunctionRecord;
import ru.garvefen.mobilebanksdk.dto.item.OperationsSubType;
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate;
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.helpers.creator.AllFinanceCardAccountsCreator;
import ru.garvefen.mobilebanksdk.modulity.facilities.CommonTransfer;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

public class AnotherCardTransfer extends CommonTransfer {
    /**
     * Filled once in the constructor from the card-to-external-card and account-to-card flags, in
     * that order.
     */
    private final MoneyStorageEntry supportedSources;

    public AnotherCardTransfer(FunctionRecord functionRecord, int index) {
        super(functionRecord, index, R.drawable.transfer_any_card, R.string.transfer_another_card_title, R.string.transfer_another_card_description);

        supportedSources = new AllFinanceCardAccountsCreator(
                AccessAttributesSet.TRANSFER_SOURCE,
                functionRecord.getTransferFromCardToExternalCard(),
                functionRecord.getTransferFromAccountToCard())
                .get();
    }

    @Override
    public void start(Context context, Bundle extras) {
        // A fresh start has no template, so startCheck gets null, and extras are ignored.
        CheckExecutionAdapter commandExecutor = new TransferCheckExecutionAdapter(createTransferExecuteRequest());

        startCheck(context, commandExecutor, null);
    }

    private TransferExecuteRequest createTransferExecuteRequest() {
        TransferExecuteRequest t = new TransferExecuteRequest();
        // Every path tags its request with this subtype, and isItYours demands the same subtype.
        // So a template carrying it can be matched back to this facility.
        t.setOperationSubtype(OperationsSubType.TRANSFER_TO_ANOTHER_CARD);
        return t;
    }

    /**
     * No money target title is set here, and isAcceptTarget also rejects every item.
     */
    private final OperationActivityParams operationActivityParams = new OperationActivityParams.Builder()
            .setActivityTitle(R.string.transfer_activity_title)
            .setTitle(R.string.transfer_another_card_description)
            .setTitleIcon(R.drawable.transfer_any_card)
            .setTextConfirmationComment(R.string.transfer_confirmation_desc)
            .setMoneySourceTitle(R.string.source_transfer)
            .setMoneySourceDescription(R.string.select_source_for_source)
            .setSuccessMessage(R.string.transfer_success)
            .setFailureMessage(R.string.transfer_failed)
            .create();

    @Override
    public boolean isAllowed() {
        // True when at least one of the two flags equals exactly 1. Example: account-to-card 0 and
        // card-to-external-card 1 gives true; both at 0 gives false.
        return functionRecord.getTransferFromAccountToCard() == 1 || functionRecord.getTransferFromCardToExternalCard() == 1;
    }

    @Override
    public boolean isAcceptSource(PaymentSourceItem item) {
        return item.isAllowed(supportedSources);
    }

    @Override
    public boolean isAcceptTarget(PaymentSourceItem target) {
        // Every target item is rejected by this check.
        return false;
    }

    @Override
    public boolean isItYours(TransferTemplate template) {
        // All four conditions must hold. Example: type "transfer", target EXTERNAL_CARD, flags 0
        // and subtype TRANSFER_TO_ANOTHER_CARD is claimed. The same template with flags 1 is not.
        return "transfer".equals(template.getType()) &&
                template.getTargetType() == OperationSourceType.EXTERNAL_CARD &&
                template.getFlags() == 0 &&
                template.getOperationSubtype() == OperationsSubType.TRANSFER_TO_ANOTHER_CARD;
    }

    @Override
    public boolean startTemplateIfItIsYours(Context context, TransferTemplate template) {
        // The result is returned whether or not the screen opened, telling the caller whether this
        // facility claimed the template.
        boolean isYours = isItYours(template);

        if (isYours) {
            CheckExecutionAdapter commandExecutor = new TemplatesCheckExecutorAdapter(template, createTransferExecuteRequest());

            startCheck(context, commandExecutor, template);
        }

        return isYours;
    }

    @Override
    public boolean startRecentIfItIsYours(Context context, TransferTemplate recentTransfer) {
        boolean isYours = isItYours(recentTransfer);
        if (isYours) {
            // Recent transfers go through the same test and get a new tagged request, wrapped in
            // RecentCheckExecutorAdapter.
            RecentCheckExecutorAdapter commandExecutor = new RecentCheckExecutorAdapter(recentTransfer, createTransferExecuteRequest());

            startCheck(context, commandExecutor, recentTransfer);
        }
        return isYours;
    }

    /**
     * template is null for a fresh start and holds the claimed template otherwise. The presenter
     * creator also receives the shared sources and screen parameters.
     */
    private void startCheck(Context context, CheckExecutionAdapter commandExecutor, OperationTemplate template) {
        TransferAnotherCardPresenter.Creator presenterCreator =
                new TransferAnotherCardPresenter.Creator(supportedSources, operationActivityParams, commandExecutor, template);

        OperationCheckActivity.start(context, presenterCreator);
    }

    @Override
    public String getTag() {
        return "AnotherCardTransfer";
    }
}
