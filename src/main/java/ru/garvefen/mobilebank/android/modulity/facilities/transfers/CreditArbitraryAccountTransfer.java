/*
 * Builds a credit repayment operation whose only filtered side is the funding source. Sources are
 * built from the three credit repayment flags, every target item is rejected, and the check screen
 * is opened through TransferArbitraryCreditAccountPresenter. Each entry point wraps a new
 * TransferExecuteRequest, with no subtype set, in a repayment, template or recent adapter. It
 * passes that adapter to startCheck with the shared source set and screen parameters. Its template
 * test and permission check match those of CreditAccountTransfer.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers;

import android.content.Context;
import android.os.Bundle;

import com.garratro.inputs.dto.OperationSourceType;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.activity.transfer.check.TransferArbitraryCreditAccountPresenter;
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams;
import ru.garvefen.mobilebanksdk.activity.common.command.CheckExecutionAdapter;
import ru.garvefen.mobilebanksdk.activity.common.command.RecentCheckExecutorAdapter;
import ru.garvefen.mobilebanksdk.activity.common.command.RepaymentCheckExecutorAdapter;
import ru.garvefen.mobilebanksdk.activity.common.command.TemplatesCheckExecutorAdapter;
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

public class CreditArbitraryAccountTransfer extends CommonTransfer {
    /**
     * Built once in the constructor. AllFinanceCardAccountsCreator receives the card-to-account,
     * account-to-account and external-card-to-account repayment flags in that order.
     */
    private final MoneyStorageEntry supportedSources;

    public CreditArbitraryAccountTransfer(FunctionRecord functionRecord, int index) {
        super(functionRecord, index, R.drawable.transfer_credit_account, R.string.transfer_credit_account_title, R.string.transfer_credit_account_description);

        supportedSources = new AllFinanceCardAccountsCreator(
                AccessAttributesSet.TRANSFER_SOURCE,
                functionRecord.getCreditRepaymentFromCardToAccount(),
                functionRecord.getCreditRepaymentFromAccountToAccount(),
                functionRecord.getCreditRepaymentFromExternalCardToAccount())
                .get();
    }

    @Override
    public void start(Context context, Bundle extras) {
        // Here the repayment adapter wraps a request, unlike CreditAccountTransfer, which builds
        // it without one. A fresh start passes no template and ignores extras.
        CheckExecutionAdapter commandExecutor = new RepaymentCheckExecutorAdapter(createTransferExecuteRequest());

        startCheck(context, commandExecutor, null);
    }

    private TransferExecuteRequest createTransferExecuteRequest() {
        // No subtype is set on the request on any path, and each call returns a separate instance.
        return new TransferExecuteRequest();
    }

    /**
     * Not final, but assigned only here. No money target title or description is set, and
     * isAcceptTarget rejects every item.
     */
    private OperationActivityParams operationActivityParams = new OperationActivityParams.Builder()
            .setActivityTitle(R.string.transfer_activity_title)
            .setTitle(R.string.transfer_credit_account_description)
            .setTitleIcon(R.drawable.transfer_credit_account)
            .setTextConfirmationComment(R.string.credit_confirmation_desc)
            .setMoneySourceTitle(R.string.source_transfer)
            .setMoneySourceDescription(R.string.select_source_for_source)
            .setSuccessMessage(R.string.transfer_success)
            .setFailureMessage(R.string.transfer_failed)
            .create();

    @Override
    public boolean isAllowed() {
        // True when any repayment flag equals exactly 1. Example: account-to-account 0,
        // card-to-account 1 and external-card 0 gives true.
        return functionRecord.getCreditRepaymentFromAccountToAccount() == 1
                || functionRecord.getCreditRepaymentFromCardToAccount() == 1
                || functionRecord.getCreditRepaymentFromExternalCardToAccount() == 1;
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
        // Same test as CreditAccountTransfer: type "repayment", target ACCOUNT and NO_SUB_TYPE,
        // with flags not checked.
        return "repayment".equals(template.getType()) &&
                template.getTargetType() == OperationSourceType.ACCOUNT &&
                template.getOperationSubtype() == OperationsSubType.NO_SUB_TYPE;
    }

    @Override
    public boolean startTemplateIfItIsYours(Context context, TransferTemplate template) {
        // The result is returned whether or not the screen was opened, so the caller knows whether
        // this facility claimed the template.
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
            // Recent transfers get the same test and a new request, wrapped in
            // RecentCheckExecutorAdapter.
            RecentCheckExecutorAdapter commandExecutor = new RecentCheckExecutorAdapter(recentTransfer, createTransferExecuteRequest());

            startCheck(context, commandExecutor, recentTransfer);
        }
        return isYours;
    }

    /**
     * recentTransfer holds whichever item was claimed, a recent transfer or a saved template, and
     * is null for a fresh start.
     */
    private void startCheck(Context context, CheckExecutionAdapter commandExecutor, OperationTemplate recentTransfer) {
        TransferArbitraryCreditAccountPresenter.Creator presenterCreator =
                new TransferArbitraryCreditAccountPresenter.Creator(
                        supportedSources,
                        operationActivityParams,
                        commandExecutor,
                        recentTransfer);

        OperationCheckActivity.start(context, presenterCreator);
    }

    @Override
    public String getTag() {
        return "CreditArbitraryAccountTransfer";
    }
}
