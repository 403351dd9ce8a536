/*
 * Defines the credit-card repayment transfer: the constructor fixes the screen texts, the accepted
 * sources and the accepted targets, and all three entry points then run the shared check flow.
 * Plain starts, template starts and recent starts each call startCheck with a
 * RepaymentCheckExecutorAdapter around a freshly built request. Template and recent starts wrap
 * that adapter in a template or recent adapter and only run when isItYours matches. The two
 * repayment flags of the function record drive both the source filter and isAllowed.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers;

import android.content.Context;
import android.os.Bundle;

import com.garratro.inputs.dto.StorageSelectorTypes;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams;
import ru.garvefen.mobilebanksdk.activity.common.command.RecentCheckExecutorAdapter;
import ru.garvefen.mobilebanksdk.activity.common.command.RepaymentCheckExecutorAdapter;
import ru.garvefen.mobilebanksdk.activity.common.command.TemplatesCheckExecutorAdapter;
import ru.garvefen.mobilebanksdk.dto.AccessAttributesSet;
import ru.garvefen.mobilebanksdk.dto.item.FunctionRecord;
import ru.garvefen.mobilebanksdk.dto.item.OperationsSubType;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate;
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.helpers.creator.AllCardCreator;
import ru.garvefen.mobilebanksdk.helpers.creator.AllFinanceCardAccountsCreator;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

public class CreditCardTransfer extends OperationTransfer {

	public CreditCardTransfer(FunctionRecord record, int iconDisabledResId) {
		super(record, iconDisabledResId, R.drawable.transfer_credit_card, R.string.transfer_credit_card_title, R.string.transfer_credit_card_description);
		operationActivityParams = new OperationActivityParams.Builder().setActivityTitle(R.string.transfer_activity_title)
			.setTitle(R.string.transfer_credit_card_title)
			.setTitleIcon(R.drawable.transfer_credit_card)
			.setTextConfirmationComment(R.string.transfer_confirmation_desc)
			.setMoneySourceTitle(R.string.source_transfer)
			.setMoneySourceDescription(R.string.select_source_for_source)
			.setMoneyTargetTitle(R.string.target_card)
			.setMoneyTargetDescription(R.string.transfer_choice_target)
			.setSuccessMessage(R.string.transfer_success)
			.setFailureMessage(R.string.transfer_failed)
			.create();
		// The same two repayment getters are read again by isAllowed, so the source filter and the
		// availability check stay tied to one pair of flags.
		supportedSources = new AllFinanceCardAccountsCreator(AccessAttributesSet.TRANSFER_SOURCE,
				record.getCreditRepaymentFromCardToCard(),
				record.getCreditRepaymentFromAccountToCard()).get();

		// The target filter is chosen once, at construction, by the flavor current at that moment;
		// in every other flavor only cards of type CREDIT are accepted as targets.
		if(BankFlavor.current() != BankFlavor.GPB) {
			supportedTarget = new MoneyStorageEntry.Builder().addCardTypes(MoneyStorageEntry.CardType.CREDIT).create();
		} else {
			// GPB allows credit to any card
			supportedTarget = new AllCardCreator(AccessAttributesSet.TRANSFER_TARGET).get();
		}
	}

	/**
	 * A new request is built for every start call, so no two check flows share one request object;
	 * the flag value 1 is set as it stands.
	 */
	private TransferExecuteRequest createTransferExecuteRequest() {
		final TransferExecuteRequest request = new TransferExecuteRequest();
		request.setFlags(1);
		return request;
	}

	@Override
	public void start(Context context, Bundle extras) {
		// A plain start passes no template (null) and forwards the caller's extras unchanged.
		startCheck(context, new RepaymentCheckExecutorAdapter(createTransferExecuteRequest()), null, extras);
	}

	@Override
	public boolean isAllowed() {
		// Only a value of exactly 1 counts as enabled; for example, card-to-card 1 and
		// account-to-card 0 gives true, while both 0 (or any value other than 1) gives false.
		return functionRecord.getCreditRepaymentFromAccountToCard() == 1 || functionRecord.getCreditRepaymentFromCardToCard() == 1;
	}

	@Override
	public boolean isAcceptSource(PaymentSourceItem source) {
		return source.isAllowed(supportedSources);
	}

	@Override
	public boolean isAcceptTarget(PaymentSourceItem target) {
		// Target acceptance is also gated on isAllowed, so when neither flag is 1 no target passes
		// even if it fits supportedTarget; isAcceptSource has no such gate.
		return isAllowed() && target.isAllowed(supportedTarget);
	}

	@Override
	public boolean isItYours(TransferTemplate template) {
		// The checks short-circuit in order: the constant-first equals tolerates a null type, and
		// the null test on the target type must come before toSelectorType or a template without a
		// target type would throw.
		return "repayment".equals(template.getType())
				&& template.getTargetType() != null
				&& template.getTargetType().toSelectorType() == StorageSelectorTypes.CARD
				&& template.getOperationSubtype() == OperationsSubType.NO_SUB_TYPE;
	}

	@Override
	public boolean startTemplateIfItIsYours(Context context, TransferTemplate template) {
		if (!isItYours(template)) {
			return false;
		}
		// The template adapter wraps the repayment adapter, and the template itself is also handed
		// to startCheck; no extras are passed.
		startCheck(context, new TemplatesCheckExecutorAdapter(template, new RepaymentCheckExecutorAdapter(createTransferExecuteRequest())), template, null);
		return true;
	}

	@Override
	public boolean startRecentIfItIsYours(Context context, TransferTemplate recent) {
		if (!isItYours(recent)) {
			return false;
		}
		// A recent operation takes the same path as a template, but through the recent adapter.
		startCheck(context, new RecentCheckExecutorAdapter(recent, new RepaymentCheckExecutorAdapter(createTransferExecuteRequest())), recent, null);
		return true;
	}

	@Override
	public String getTag() {
		return "CreditCardTransfer";
	}

}
