/*
 * Defines a transfer into one of the user's own accounts. OwnTransfer's constructor calls
 * createOperationParams and createMoneyStorageEntries, so both overrides here run while the object
 * is still being built and must rely only on fields from the superclasses. The source filter
 * depends on the bank flavor and on three function flags; the target filter is limited by
 * TRANSFER_TARGET attributes. Templates are claimed only when their flags equal 1, the value
 * OwnTransfer writes into each request.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers;

import com.garratro.inputs.dto.OperationSourceType;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams;
import ru.garvefen.mobilebanksdk.activity.common.command.RecentCheckExecutorAdapter;
import ru.garvefen.mobilebanksdk.activity.common.command.TemplatesCheckExecutorAdapter;
import ru.garvefen.mobilebanksdk.dto.AccessAttributesSet;
import ru.garvefen.mobilebanksdk.dto.item.FunctionRecord;
import ru.garvefen.mobilebanksdk.dto.item.OperationsSubType;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate;
import ru.garvefen.mobilebanksdk.helpers.creator.AllFinanceAccountCreator;
import ru.garvefen.mobilebanksdk.helpers.creator.AllFinanceCardAccountsCreator;
import ru.garvefen.mobilebanksdk.helpers.creator.NotCreditAccountCreator;
import ru.garvefen.mobilebanksdk.helpers.creator.NotCreditCreator;
import ru.garvefen.mobilebanksdk.modulity.module.OwnAccountTransferUser;

public class OwnAccountTransfer extends OwnTransfer implements OwnAccountTransferUser {

    /**
     * Supplies this transfer's own icon and strings; the protected constructor lets a subclass
     * pass its own.
     */
    public OwnAccountTransfer(FunctionRecord fr, int priority) {
        this(fr, priority, R.drawable.transfer_own_account, R.string.transfer_own_account_title, R.string.transfer_own_account_description);
    }

    protected OwnAccountTransfer(FunctionRecord fr, int priority, int icon, int title, int description) {
        super(fr, priority, icon, title, description);
    }

    /**
     * This runs from the OwnTransfer constructor, before any field initializers of a subclass have
     * run.
     */
    @Override
    protected OperationActivityParams createOperationParams() {
        OperationActivityParams.Builder builder = new OperationActivityParams.Builder();
        builder.setActivityTitle(R.string.transfer_activity_title);
        builder.setTitle(R.string.transfer_own_account_description);
        builder.setTitleIcon(R.drawable.transfer_own_account);
        builder.setTextConfirmationComment(R.string.transfer_confirmation_desc);
        builder.setMoneySourceTitle(R.string.source_transfer);
        builder.setMoneySourceDescription(R.string.select_source_for_source);
        builder.setMoneyTargetTitle(R.string.target_account);
        builder.setMoneyTargetDescription(R.string.transfer_choice_target);
        builder.setSuccessMessage(R.string.transfer_success);
        builder.setFailureMessage(R.string.transfer_failed);
        return builder.create();
    }

    @Override
    protected void createMoneyStorageEntries() {
        // SGB and KASSA flavors use the NotCredit creators; every other flavor uses the AllFinance
        // creators. In both branches the source creator receives the same three flags: card to
        // account, account to account, and external card to account.
        if (BankFlavor.isIn(BankFlavor.SGB, BankFlavor.KASSA)) {
            supportedSources = new NotCreditCreator(
                    AccessAttributesSet.TRANSFER_SOURCE,
                    functionRecord.getTransferFromCardToAccount(),
                    functionRecord.getTransferFromAccountToAccount(),
                    functionRecord.getTransferFromExternalCardToAccount()
            ).get();
            supportedTarget = new NotCreditAccountCreator(
                    AccessAttributesSet.TRANSFER_TARGET
            ).get();
        } else {
            supportedSources = new AllFinanceCardAccountsCreator(
                    AccessAttributesSet.TRANSFER_SOURCE,
                    functionRecord.getTransferFromCardToAccount(),
                    functionRecord.getTransferFromAccountToAccount(),
                    functionRecord.getTransferFromExternalCardToAccount()
            ).get();
            supportedTarget = new AllFinanceAccountCreator(
                    AccessAttributesSet.TRANSFER_TARGET
            ).get();
        }
    }

    @Override
    public boolean isAllowed() {
        // Any one of the three flags equal to 1 enables the transfer; for example,
        // account-to-account 0, card-to-account 1 and external 0 gives true.
        return functionRecord.getTransferFromAccountToAccount() == 1
                || functionRecord.getTransferFromCardToAccount() == 1
                || functionRecord.getTransferFromExternalCardToAccount() == 1
                ;
    }

    @Override
    public boolean isItYours(TransferTemplate template) {
        // Checking "transfer".equals on the literal avoids a failure on a null type. The target
        // type is compared directly with ACCOUNT, and flags must be 1 to match what
        // createTransferExecuteRequest sets.
        return "transfer".equals(template.getType())
                && (template.getOperationSubtype() == OperationsSubType.NO_SUB_TYPE)
                && (template.getTargetType() == OperationSourceType.ACCOUNT)
                && (template.getFlags() == 1);
    }

    @Override
    protected TemplatesCheckExecutorAdapter createTemplatesCheckExecutorAdapter(TransferTemplate template) {
        // Here the bare request goes to the template adapter, whereas OwnCardTransfer wraps it in
        // a TransferCheckExecutionAdapter first.
        return new TemplatesCheckExecutorAdapter(template, createTransferExecuteRequest());
    }

    @Override
    protected RecentCheckExecutorAdapter createRecentCheckExecutorAdapter(TransferTemplate template) {
        // Recent entries are built the same way as templates but with the recent adapter.
        return new RecentCheckExecutorAdapter(template, createTransferExecuteRequest());
    }

    @Override
    public String getTag() {
        return "OwnAccountTransfer";
    }
}
