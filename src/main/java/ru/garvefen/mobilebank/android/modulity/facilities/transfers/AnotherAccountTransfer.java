/*
 * Builds the "transfer to an account" operation. It reads the FunctionRecord flags to decide
 * whether the operation is offered and which money sources may fund it. It recognises saved
 * transfer templates and recent transfers that belong to it, and it opens the operation check
 * screen. A fresh start, a template start and a recent start each build a new
 * TransferExecuteRequest, wrap it in a check-execution adapter and pass it to startCheck.
 * startCheck hands the shared supportedSources and operationActivityParams to the presenter
 * creator. BankFlavor.current() is read in the constructor and again on each call, and KASSA
 * changes the source set, the permission flag, the request subtype and the template test.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers;

import android.content.Context;
import android.os.Bundle;

import com.garratro.inputs.dto.OperationSourceType;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.activity.transfer.check.TransferAnotherAccountPresenter;
import ru.garvefen.mobilebanksdk.BankFlavor;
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
import ru.garvefen.mobilebanksdk.helpers.creator.NotCreditCreator;
import ru.garvefen.mobilebanksdk.modulity.facilities.CommonTransfer;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

public class AnotherAccountTransfer extends CommonTransfer {
    /**
     * Built once in the constructor from the record's flags. It filters items in isAcceptSource
     * and is also the source set passed to the presenter in startCheck.
     */
    private final MoneyStorageEntry supportedSources;

    public AnotherAccountTransfer(FunctionRecord functionRecord, int index) {
        super(functionRecord, index, R.drawable.transfer_bank_clients, R.string.transfer_another_account_title, R.string.transfer_another_account_description);

        // For KASSA the set comes from NotCreditCreator with the TRANSFER_TARGET attribute set and
        // the account-to-account flag. The other branch uses AllFinanceCardAccountsCreator with
        // TRANSFER_SOURCE and the account-to-external-account flag. This is the same flag choice
        // that isAllowed makes.
        if (BankFlavor.current() == BankFlavor.KASSA) {
            supportedSources = new NotCreditCreator(
                    AccessAttributesSet.TRANSFER_TARGET,
                    functionRecord.getTransferFromCardToAccount(),
                    functionRecord.getTransferFromAccountToAccount(),
                    functionRecord.getTransferFromExternalCardToAccount()
            ).get();
        } else {
            supportedSources = new AllFinanceCardAccountsCreator(
                    AccessAttributesSet.TRANSFER_SOURCE,
                    functionRecord.getTransferFromCardToAccount(),
                    functionRecord.getTransferFromAccountToExternalAccount(),
                    functionRecord.getTransferFromExternalCardToAccount()
            ).get();
        }
    }

    /**
     * A fresh start has no template, so null goes to startCheck, and the extras bundle is not
     * read.
     */
    @Override
    public void start(Context context, Bundle extras) {
        startCheck(context, new TransferCheckExecutionAdapter(createTransferExecuteRequest()), null);
    }


    private TransferExecuteRequest createTransferExecuteRequest() {
        TransferExecuteRequest t = new TransferExecuteRequest();
        // Only KASSA tags the request with a subtype. Other flavors send the request with no
        // subtype set here, and for them isItYours claims only templates with NO_SUB_TYPE.
        if (BankFlavor.current() == BankFlavor.KASSA) {
            t.setOperationSubtype(OperationsSubType.TRANSFER_KASSA_ANOTHER_ACCOUNT_WITHIN_BANK);
        }
        return t;
    }

    /**
     * Field initializers run after the super constructor returns and before the constructor body.
     * So this value is in place before any start method can reach startCheck.
     */
    private final OperationActivityParams operationActivityParams = new OperationActivityParams.Builder()
            .setActivityTitle(R.string.transfer_activity_title)
            .setTitle(R.string.transfer_another_account_description)
            .setTitleIcon(R.drawable.transfer_bank_clients)
            .setTextConfirmationComment(R.string.transfer_confirmation_desc)
            .setMoneySourceTitle(R.string.source_transfer)
            .setMoneyTargetTitle(R.string.target_account)
            .setMoneySourceDescription(R.string.select_source_for_source)
            .setSuccessMessage(R.string.transfer_success)
            .setFailureMessage(R.string.transfer_failed)
            .create();

    @Override
    public boolean isAllowed() {
        // A flag counts only when it equals exactly 1, so a value such as 2 counts as off.
        // Example: outside KASSA, with account-to-external-account 0, card-to-account 0 and
        // external-card-to-account 1, the result is true. With all three at 0 it is false.
        return (BankFlavor.current() == BankFlavor.KASSA
                        ? functionRecord.getTransferFromAccountToAccount()
                        : functionRecord.getTransferFromAccountToExternalAccount()) == 1
                || functionRecord.getTransferFromCardToAccount() == 1
                || functionRecord.getTransferFromExternalCardToAccount() == 1;
    }

    @Override
    public boolean isAcceptSource(PaymentSourceItem item) {
        return item.isAllowed(supportedSources);
    }

    /**
     * Every target item is rejected by this check.
     */
    @Override
    public boolean isAcceptTarget(PaymentSourceItem target) {
        return false;
    }

    @Override
    public boolean isItYours(TransferTemplate template) {
        // Under KASSA only the subtype is compared, so type, target type and flags are ignored.
        if (BankFlavor.current() == BankFlavor.KASSA) {
            return template.getOperationSubtype() == OperationsSubType.TRANSFER_KASSA_ANOTHER_ACCOUNT_WITHIN_BANK;
        }
        // All four conditions must hold. Example: a template of type "transfer" to an ACCOUNT with
        // flags 0 but subtype TRANSFER_TO_ANOTHER_CARD fails here on the subtype test.
        return "transfer".equals(template.getType()) &&
                template.getTargetType() == OperationSourceType.ACCOUNT &&
                template.getFlags() == 0 &&
                template.getOperationSubtype() == OperationsSubType.NO_SUB_TYPE;
    }

    @Override
    public boolean startTemplateIfItIsYours(Context context, TransferTemplate template) {
        // The result is returned whether or not a screen was opened, so the caller learns whether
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
            // Same as the template path, except the recent transfer is wrapped by
            // RecentCheckExecutorAdapter with its own new request.
            RecentCheckExecutorAdapter commandExecutor = new RecentCheckExecutorAdapter(recentTransfer, createTransferExecuteRequest());

            startCheck(context, commandExecutor, recentTransfer);
        }
        return isYours;
    }

    /**
     * template is null for a fresh start; otherwise it is the claimed template or recent transfer.
     */
    private void startCheck(Context context, CheckExecutionAdapter commandExecutor, OperationTemplate template) {
        TransferAnotherAccountPresenter.Creator presenterCreator =
                new TransferAnotherAccountPresenter.Creator(supportedSources, operationActivityParams, commandExecutor, template);

        OperationCheckActivity.start(context, presenterCreator);
    }

    @Override
    public String getTag() {
        // A fixed literal, so renaming the class does not change the tag.
        return "AnotherAccountTransfer";
    }
}
