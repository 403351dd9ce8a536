/*
 * Offers a transfer to a target that is not specified in advance and opens TransferEntityActivity
 * for it in plain, template or recent mode. Both availability and source acceptance come from the
 * two not-specified-target flags of the function record. No stored target is ever accepted. A
 * template is claimed only when its target type is NOT_SPECIFIED, it has no subtype, and one of
 * its parameters named "id" holds "1". GovernmentTransfer applies the same test with "2", so that
 * parameter decides which of the two classes takes the template.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers;

import android.content.Context;
import android.os.Bundle;

import com.garratro.inputs.dto.OperationSourceType;
import com.garratro.inputs.dto.StorageSelectorTypes;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.activity.transfer.TransferEntityActivity;
import ru.garvefen.mobilebanksdk.dto.item.FunctionRecord;
import ru.garvefen.mobilebanksdk.dto.item.OperationsSubType;
import ru.garvefen.mobilebanksdk.dto.item.TransferParameterRecord;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate;
import ru.garvefen.mobilebanksdk.modulity.facilities.CommonTransfer;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

public class EntityTransfer extends CommonTransfer {

	public EntityTransfer(FunctionRecord record, int iconDisabledResId) {
		super(record, iconDisabledResId, R.drawable.transfers_ur, R.string.transfer_details_entity_title, -1);
	}

	@Override
	public void start(Context context, Bundle extras) {
		TransferEntityActivity.start(context, extras);
	}

	@Override
	public boolean isAllowed() {
		return functionRecord.getTransferFromAccountToNotSpecifiedTarget() == 1
				|| functionRecord.getTransferFromCardToNotSpecifiedTarget() == 1;
	}

	@Override
	public boolean isAcceptSource(PaymentSourceItem source) {
		// Each source type needs its own flag: with the card flag at 1 and the account flag at 0,
		// a card source passes and an account source fails; sources of any other selector type
		// never pass.
		return (functionRecord.getTransferFromCardToNotSpecifiedTarget() == 1 &&
				source.getSourceType().toSelectorType() == StorageSelectorTypes.CARD) ||
				(functionRecord.getTransferFromAccountToNotSpecifiedTarget() == 1 &&
						source.getSourceType().toSelectorType() == StorageSelectorTypes.ACCOUNT);
	}

	@Override
	public boolean isAcceptTarget(PaymentSourceItem target) {
		// Always false, so no stored target is offered for this transfer.
		return false;
	}

	@Override
	public boolean isItYours(TransferTemplate template) {
		if (template.getTargetType() == OperationSourceType.NOT_SPECIFIED
				&& template.getOperationSubtype() == OperationsSubType.NO_SUB_TYPE) {
			// The loop returns on the first parameter whose id is "id" and whose value is "1";
			// parameters with other ids are skipped, and a null value simply fails the
			// constant-first equals.
			for (TransferParameterRecord param : template.getParams()) {
				if (param.getId().equals("id")) {
					if ("1".equals(param.getValue())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean startTemplateIfItIsYours(Context context, TransferTemplate template) {
		if (!isItYours(template)) {
			return false;
		} else {
			// Only reached after isItYours has matched, so the activity opens in template mode
			// only for templates this class claims.
			TransferEntityActivity.startAsTemplate(context, template);
			return true;
		}
	}

	@Override
	public boolean startRecentIfItIsYours(Context context, TransferTemplate recent) {
		if (!isItYours(recent)) {
			return false;
		} else {
			TransferEntityActivity.startAsRecent(context, recent);
			return true;
		}
	}

	@Override
	public String getTag() {
		return "EntityTransfer";
	}
}
