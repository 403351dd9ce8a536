/*
 * Defines a transfer that takes money from an external card and moves it into a target chosen from
 * the user's cards and accounts. The constructor fixes the screen texts and two filters. Sources
 * are limited to the EXTERNAL card category. Targets come from a creator fed with the to-card and
 * to-account flags. Plain, template and recent starts all go through startCheck with a
 * TransferCheckExecutionAdapter around a new request tagged TRANSFER_FROM_EXTERNAL_CARD, which is
 * the same subtype isItYours matches on.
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
import ru.garvefen.mobilebanksdk.helpers.creator.AllFinanceCardAccountsCreator;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

public class FromExternalCardTransfer extends OperationTransfer {

	public FromExternalCardTransfer(FunctionRecord record, int iconDisabledResId) {
		super(record, iconDisabledResId, R.drawable.transfer_any_card,
				R.string.transfer_from_another_card_title, R.string.transfer_from_another_card_description);
		operationActivityParams = new OperationActivityParams.Builder().setActivityTitle(R.string.transfer_activity_title)
			.setTitle(R.string.transfer_from_another_card_description)
			.setTitleIcon(R.drawable.transfer_any_card)
			.setTextConfirmationComment(R.string.transfer_confirmation_desc)
			.setMoneySourceTitle(R.string.source_transfer)
			.setMoneySourceDescription(R.string.select_source_for_source)
			.setMoneyTargetTitle(R.string.target_card)
			.setMoneyTargetDescription(R.string.transfer_choice_target)
			.setSuccessMessage(R.string.transfer_success)
			.setFailureMessage(R.string.transfer_failed)
			.create();

		// Only cards in the EXTERNAL category are accepted as sources, whatever the
		// function-record flags say.
		supportedSources = new MoneyStorageEntry.Builder().addCardCategories(MoneyStorageEntry.CardCategory.EXTERNAL).create();
		// The to-card and to-account flags given here are the same two that isAllowed reads; the
		// trailing literal arguments 0, 0 and 1 are passed on as they stand.
		supportedTarget = new AllFinanceCardAccountsCreator(AccessAttributesSet.TRANSFER_TARGET,
				record.getTransferFromExternalCardToCard(),
				record.getTransferFromExternalCardToAccount(),
				0, 0,
				1).get();
	}

	@Override
	public boolean isAllowed() {
		return functionRecord.getTransferFromExternalCardToAccount() == 1
				|| functionRecord.getTransferFromExternalCardToCard() == 1;
	}

	@Override
	public boolean isAcceptSource(PaymentSourceItem source) {
		return source.isAllowed(supportedSources);
	}

	@Override
	public boolean isAcceptTarget(PaymentSourceItem target) {
		// Unlike CreditCardTransfer, target acceptance is not gated on isAllowed, so targets can
		// pass even when both flags are off.
		return target.isAllowed(supportedTarget);
	}

	@Override
	public boolean isItYours(TransferTemplate template) {
		// Matching rests on the subtype alone; the template's type, target type and parameters are
		// not inspected.
		return template.getOperationSubtype() == OperationsSubType.TRANSFER_FROM_EXTERNAL_CARD;
	}

	@Override
	public void start(Context context, Bundle extras) {
		// A plain start passes no template (null) and forwards the caller's extras.
		startCheck(context, new TransferCheckExecutionAdapter(createTransferExecuteRequest()), null, extras);
	}

	@Override
	public boolean startTemplateIfItIsYours(Context context, TransferTemplate template) {
		if (!isItYours(template)) {
			return false;
		}
		// The template adapter wraps the transfer adapter, and the template is also passed to
		// startCheck; extras are null on this path.
		startCheck(
				context,
				new TemplatesCheckExecutorAdapter(template, new TransferCheckExecutionAdapter(createTransferExecuteRequest())),
				template,
				null);
		return true;
	}

	@Override
	public boolean startRecentIfItIsYours(Context context, TransferTemplate recent) {
		if (!isItYours(recent)) {
			return false;
		}
		// A recent operation takes the same path as a template, but through the recent adapter.
		startCheck(context,
				new RecentCheckExecutorAdapter(recent, new TransferCheckExecutionAdapter(createTransferExecuteRequest())),
				recent,
				null);
		return true;
	}

	@Override
	public String getTag() {
		return "FromExternalCardTransfer";
	}

	/**
	 * A new request is built for every start, and each one carries the subtype that lets isItYours
	 * recognise the operation later.
	 */
	private TransferExecuteRequest createTransferExecuteRequest() {
		TransferExecuteRequest request = new TransferExecuteRequest();
		request.setOperationSubtype(OperationsSubType.TRANSFER_FROM_EXTERNAL_CARD);
		return request;
	}
}
