/*
 * Defines a transfer onto one of the user's own cards, built on OwnTransfer's construction order
 * and start paths. The source filter depends on the flavor and on up to four function flags; the
 * target filter is the same card filter for every flavor. A template is claimed when its target
 * maps to the CARD selector type, it has no subtype and its flags equal 1. Template and recent
 * starts wrap the request in a TransferCheckExecutionAdapter before handing it to their adapters.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers;

import com.garratro.inputs.dto.StorageSelectorTypes;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams;
import ru.garvefen.mobilebanksdk.activity.common.command.RecentCheckExecutorAdapter;
import ru.garvefen.mobilebanksdk.activity.common.command.TemplatesCheckExecutorAdapter;
import ru.garvefen.mobilebanksdk.activity.common.command.TransferCheckExecutionAdapter;
import ru.garvefen.mobilebanksdk.dto.AccessAttributesSet;
import ru.garvefen.mobilebanksdk.dto.item.FunctionRecord;
import ru.garvefen.mobilebanksdk.dto.item.OperationsSubType;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate;
import ru.garvefen.mobilebanksdk.helpers.creator.AllCardCreator;
import ru.garvefen.mobilebanksdk.helpers.creator.AllFinanceCardAccountsCreator;
import ru.garvefen.mobilebanksdk.helpers.creator.NotCreditCreator;

public class OwnCardTransfer extends OwnTransfer {

    public OwnCardTransfer(FunctionRecord fr, int priority) {
        this(fr, priority, R.drawable.transfer_own_card, R.string.transfer_own_card_title, R.string.transfer_own_card_description);
    }

    protected OwnCardTransfer(FunctionRecord fr, int priority, int icon, int title, int description) {
        super(fr, priority, icon, title, description);
    }

    /**
     * Differs from OwnAccountTransfer's parameters only in title, icon and target title.
     */
    @Override
    protected OperationActivityParams createOperationParams() {
        OperationActivityParams.Builder builder = new OperationActivityParams.Builder();
        builder.setActivityTitle(R.string.transfer_activity_title);
        builder.setTitle(R.string.transfer_own_card_description);
        builder.setTitleIcon(R.drawable.transfer_own_card);
        builder.setTextConfirmationComment(R.string.transfer_confirmation_desc);
        builder.setMoneySourceTitle(R.string.source_transfer);
        builder.setMoneySourceDescription(R.string.select_source_for_source);
        builder.setMoneyTargetTitle(R.string.target_card);
        builder.setMoneyTargetDescription(R.string.transfer_choice_target);
        builder.setSuccessMessage(R.string.transfer_success);
        builder.setFailureMessage(R.string.transfer_failed);
        return builder.create();
    }

    @Override
    protected void createMoneyStorageEntries() {
        // Only SGB takes the NotCredit branch here; KASSA falls to the AllFinance branch, unlike
        // in OwnAccountTransfer. The AllFinance creator gets five arguments: the three card-target
        // flags, the wallet-to-own-card flag and a literal 0.
        if (BankFlavor.current() == BankFlavor.SGB) {
            supportedSources = new NotCreditCreator(
                    AccessAttributesSet.TRANSFER_SOURCE,
                    functionRecord.getTransferFromCardToCard(),
                    functionRecord.getTransferFromAccountToCard(),
                    functionRecord.getTransferFromExternalCardToCard()
            ).get();
        } else {
            supportedSources = new AllFinanceCardAccountsCreator(
                    AccessAttributesSet.TRANSFER_SOURCE,
                    functionRecord.getTransferFromCardToCard(),
                    functionRecord.getTransferFromAccountToCard(),
                    functionRecord.getTransferFromExternalCardToCard(),
                    functionRecord.getTransferFromWalletToOwnCard(),
                    0
            ).get();
        }

        // The target filter is built the same way for every flavor.
        supportedTarget = new AllCardCreator(
                AccessAttributesSet.TRANSFER_TARGET
        ).get();
    }

    @Override
    public boolean isAllowed() {
        // Any of the four flags equal to 1 enables the transfer, including the wallet-to-own-card
        // flag that only the non-SGB source filter receives.
        return functionRecord.getTransferFromAccountToCard() == 1
                || functionRecord.getTransferFromCardToCard() == 1
                || functionRecord.getTransferFromExternalCardToCard() == 1
                || functionRecord.getTransferFromWalletToOwnCard() == 1;
    }

    /**
     * The target type is converted through toSelectorType before comparison, so any source type
     * that maps to the CARD selector type is accepted, not just one enum constant.
     */
    @Override
    public boolean isItYours(TransferTemplate template) {
        // A non-"transfer" type returns false first. After that, a null getTargetType also returns
        // false, before the subtype and flags checks.
        return "transfer".equals(template.getType())
                && template.getTargetType() != null
                && (template.getTargetType().toSelectorType() == StorageSelectorTypes.CARD)
                && (template.getOperationSubtype() == OperationsSubType.NO_SUB_TYPE)
                && (template.getFlags() == 1);
    }

    @Override
    protected TemplatesCheckExecutorAdapter createTemplatesCheckExecutorAdapter(TransferTemplate template) {
        // The request goes through a TransferCheckExecutionAdapter that is then wrapped by the
        // template adapter.
        return new TemplatesCheckExecutorAdapter(template, new TransferCheckExecutionAdapter(createTransferExecuteRequest()));
    }

    @Override
    protected RecentCheckExecutorAdapter createRecentCheckExecutorAdapter(TransferTemplate template) {
        // The recent path nests the adapters the same way as the template path.
        return new RecentCheckExecutorAdapter(template, new TransferCheckExecutionAdapter(createTransferExecuteRequest()));
    }

    @Override
    public String getTag() {
        return "OwnCardTransfer";
    }

}
