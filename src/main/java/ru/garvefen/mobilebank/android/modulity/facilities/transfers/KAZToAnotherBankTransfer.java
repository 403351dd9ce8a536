/*
 * Defines a transfer to another bank that opens KAZTransferAnotherBankActivity in plain, template
 * or recent mode. The class keeps its own source filter, which allows CHECKING accounts in KZT.
 * That filter is used by isAcceptSource and passed to the activity on each of the three start
 * paths. isAllowed reads the two not-specified-target flags, no stored target is accepted, and
 * templates are claimed only by subtype TRANSFER_KASSA_ANOTHER_BANK.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers;

import android.content.Context;
import android.os.Bundle;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.activity.transfer.KAZTransferAnotherBankActivity;
import ru.garvefen.mobilebanksdk.dto.item.FunctionRecord;
import ru.garvefen.mobilebanksdk.dto.item.OperationsSubType;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate;
import ru.garvefen.mobilebanksdk.helpers.Currency;
import ru.garvefen.mobilebanksdk.modulity.facilities.CommonTransfer;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

public class KAZToAnotherBankTransfer extends CommonTransfer {

	/**
	 * Built once in the constructor and never reassigned, so isAcceptSource and every activity
	 * start see the same filter instance.
	 */
	private final MoneyStorageEntry supportedSources;

	public KAZToAnotherBankTransfer(FunctionRecord record, int iconDisabledResId) {
		super(record, iconDisabledResId,
				R.drawable.transfer_government, R.string.transfer_another_bank_title, R.string.transfer_another_bank_description);
		// Sources are restricted by account type CHECKING and currency KZT; no card types are set
		// here.
		supportedSources = new MoneyStorageEntry.Builder()
			.setAccountTypes(MoneyStorageEntry.AccountType.CHECKING)
			.setCurrencies(Currency.KZT)
			.create();
	}

	@Override
	public void start(Context context, Bundle extras) {
		KAZTransferAnotherBankActivity.start(context, extras, supportedSources);
	}

	@Override
	public boolean isAllowed() {
		return functionRecord.getTransferFromAccountToNotSpecifiedTarget() == 1
				|| functionRecord.getTransferFromCardToNotSpecifiedTarget() == 1;
	}

	@Override
	public boolean isAcceptSource(PaymentSourceItem source) {
		// Source acceptance does not consult the function-record flags; only isAllowed does.
		return source.isAllowed(supportedSources);
	}

	@Override
	public boolean isAcceptTarget(PaymentSourceItem target) {
		// Always false, so no stored target is offered for this transfer.
		return false;
	}

	@Override
	public boolean isItYours(TransferTemplate template) {
		// Matching rests on the subtype alone; the target type and parameters are not inspected.
		return template.getOperationSubtype() == OperationsSubType.TRANSFER_KASSA_ANOTHER_BANK;
	}

	@Override
	public boolean startTemplateIfItIsYours(Context context, TransferTemplate template) {
		if (!isItYours(template)) {
			return false;
		} else {
			// The source filter goes along with the template, so the activity applies the same
			// source rule in template mode as in a plain start.
			KAZTransferAnotherBankActivity.startAsTemplate(context, template, supportedSources);
			return true;
		}
	}

	@Override
	public boolean startRecentIfItIsYours(Context context, TransferTemplate recent) {
		if (!isItYours(recent)) {
			return false;
		} else {
			KAZTransferAnotherBankActivity.startAsRecent(context, recent, supportedSources);
			return true;
		}
	}

	@Override
	public String getTag() {
		return "KAZToAnotherBankTransfer";
	}
}
