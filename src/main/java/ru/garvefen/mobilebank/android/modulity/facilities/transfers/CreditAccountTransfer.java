/*
 * Builds the credit-account repayment operation on top of OperationTransfer. The constructor fills
 * the inherited screen parameters, a source set built from the repayment flags, and a target set
 * of credit accounts. Unlike the other facilities here, it filters both sources and targets. Fresh
 * starts, templates and recent transfers each wrap a new RepaymentCheckExecutorAdapter and go
 * through the inherited four-argument startCheck. Only a fresh start forwards its extras bundle.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers;

import android.content.Context;
import android.os.Bundle;

import com.garratro.inputs.dto.OperationSourceType;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams;
import ru.garvefen.mobilebanksdk.activity.common.command.CheckExecutionAdapter;
import ru.garvefen.mobilebanksdk.activity.common.command.RecentCheckExecutorAdapter;
import ru.garvefen.mobilebanksdk.activity.common.command.RepaymentCheckExecutorAdapter;
import ru.garvefen.mobilebanksdk.activity.common.command.TemplatesCheckExecutorAdapter;
import ru.garvefen.mobilebanksdk.dto.AccessAttributesSet;
import ru.garvefen.mobilebanksdk.dto.item.FunctionRecord;
import ru.garvefen.mobilebanksdk.dto.item.OperationsSubType;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate;
import ru.garvefen.mobilebanksdk.helpers.creator.CreditAccountCreator;
import ru.garvefen.mobilebanksdk.helpers.creator.NotCreditCreator;
import ru.garvefen.mobilebanksdk.helpers.creator.NotCreditDepositCreator;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

public class CreditAccountTransfer extends OperationTransfer {

    public CreditAccountTransfer(FunctionRecord functionRecord, int index) {
        super(functionRecord, index,
                R.drawable.transfer_credit_account,
                R.string.transfer_credit_account_title,
                R.string.transfer_credit_account_description);

        // operationActivityParams, supportedSources and supportedTarget are not declared in this
        // class, so they are inherited. All three are assigned in this constructor before any
        // start method can use them.
        operationActivityParams =
                new OperationActivityParams.Builder()
                        .setActivityTitle(R.string.transfer_activity_title)
                        .setTitle(R.string.transfer_credit_account_title)
                        .setTitleIcon(R.drawable.transfer_credit_account)
                        .setTextConfirmationComment(R.string.credit_confirmation_desc)
                        .setMoneySourceTitle(R.string.source_transfer)
                        .setMoneySourceDescription(R.string.select_source_for_source)
                        .setMoneyTargetTitle(R.string.target_account)
                        .setMoneyTargetDescription(R.string.select_source_for_target)
                        .setMoneyTargetActivityTitle(R.string.target_account)
                        .setSuccessMessage(R.string.transfer_success)
                        .setFailureMessage(R.string.transfer_failed)
                        .create();

        // Under SGB the sources come from NotCreditDepositCreator, which takes an extra argument
        // fixed at 0 between the account-to-account and external-card flags. Other flavors use
        // NotCreditCreator with the three repayment flags.
        if (BankFlavor.current() == BankFlavor.SGB) {
            this.supportedSources = new NotCreditDepositCreator(
                    AccessAttributesSet.TRANSFER_SOURCE,
                    functionRecord.getCreditRepaymentFromCardToAccount(),
                    functionRecord.getCreditRepaymentFromAccountToAccount(),
                    0,
                    functionRecord.getCreditRepaymentFromExternalCardToAccount()).get();
        } else {
            this.supportedSources = new NotCreditCreator(
                    AccessAttributesSet.TRANSFER_SOURCE,
                    functionRecord.getCreditRepaymentFromCardToAccount(),
                    functionRecord.getCreditRepaymentFromAccountToAccount(),
                    functionRecord.getCreditRepaymentFromExternalCardToAccount()).get();
        }

        // Targets are limited to credit accounts under the TRANSFER_TARGET attribute set. The
        // flags are not used to build this set.
        this.supportedTarget =
                new CreditAccountCreator(
                        AccessAttributesSet.TRANSFER_TARGET).get();
    }

    @Override
    public void start(Context context, Bundle extras) {
        // Built with no request argument, unlike the adapter in CreditArbitraryAccountTransfer.
        CheckExecutionAdapter commandExecutor = new RepaymentCheckExecutorAdapter();

        // extras is forwarded only here; the template and recent paths pass null.
        startCheck(context, commandExecutor, null, extras);
    }

    @Override
    public boolean isAllowed() {
        // True when any of the three repayment flags equals exactly 1. All three at 0 gives false.
        return functionRecord.getCreditRepaymentFromAccountToAccount() == 1 ||
                functionRecord.getCreditRepaymentFromCardToAccount() == 1 ||
                functionRecord.getCreditRepaymentFromExternalCardToAccount() == 1;
    }

    @Override
    public boolean isAcceptSource(PaymentSourceItem item) {
        return item.isAllowed(supportedSources);
    }

    @Override
    public boolean isAcceptTarget(PaymentSourceItem target) {
        // A target qualifies only if the facility is allowed at all and the item is in the
        // credit-account set. With all three flags at 0, every target is rejected even when it is
        // a credit account.
        return isAllowed() && target.isAllowed(supportedTarget);
    }

    @Override
    public boolean isItYours(TransferTemplate template) {
        // No flags check is made. CreditArbitraryAccountTransfer applies the same three tests, so
        // any template matched here also matches there. Example: type "repayment", target ACCOUNT
        // and subtype NO_SUB_TYPE passes whatever its flags are.
        return "repayment".equals(template.getType()) &&
                template.getTargetType() == OperationSourceType.ACCOUNT &&
                template.getOperationSubtype() == OperationsSubType.NO_SUB_TYPE;
    }

    @Override
    public boolean startTemplateIfItIsYours(Context context, TransferTemplate template) {
        boolean isYours = isItYours(template);

        if (isYours) {
            // Each claimed template gets its own new repayment adapter, wrapped together with the
            // template in TemplatesCheckExecutorAdapter.
            CheckExecutionAdapter commandExecutor = new TemplatesCheckExecutorAdapter(template, new RepaymentCheckExecutorAdapter());

            startCheck(context, commandExecutor, template, null);
        }

        return isYours;
    }

    @Override
    public boolean startRecentIfItIsYours(Context context, TransferTemplate recentTransfer) {
        boolean isYours = isItYours(recentTransfer);
        if (isYours) {
            // Same as the template path, with the recent transfer wrapped by
            // RecentCheckExecutorAdapter.
            RecentCheckExecutorAdapter commandExecutor = new RecentCheckExecutorAdapter(recentTransfer, new RepaymentCheckExecutorAdapter());

            startCheck(context, commandExecutor, recentTransfer, null);
        }
        return isYours;
    }

    @Override
    public String getTag() {
        return "CreditAccountTransfer";
    }
}
