/*
 * Handles transfers to a recipient outside the user's own products. Unlike the other transfers, it
 * opens TransferPersonActivity directly instead of the check activity, for plain, template and
 * recent starts alike. Availability and accepted sources depend on two flags, one for cards and
 * one for accounts; this transfer never accepts a target.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers;

import android.content.Context;
import android.os.Bundle;

import com.garratro.inputs.dto.OperationSourceType;
import com.garratro.inputs.dto.StorageSelectorTypes;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.activity.transfer.TransferPersonActivity;
import ru.garvefen.mobilebanksdk.dto.item.FunctionRecord;
import ru.garvefen.mobilebanksdk.dto.item.OperationsSubType;
import ru.garvefen.mobilebanksdk.dto.item.TransferParameterRecord;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate;
import ru.garvefen.mobilebanksdk.modulity.facilities.CommonTransfer;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

public class PersonTransfer extends CommonTransfer {

	public PersonTransfer(FunctionRecord fr, int priority) {
		super(fr, priority, R.drawable.transfer_person, R.string.transfer_details_peson_title, -1);
	}

	@Override
	public void start(Context context, Bundle paymentSources) {
		// The caller's bundle is passed unchanged to the person transfer screen.
		TransferPersonActivity.start(context, paymentSources);
	}

	@Override
	public boolean isAllowed() {
		return functionRecord.getTransferFromAccountToNotSpecifiedTarget() == 1
				|| functionRecord.getTransferFromCardToNotSpecifiedTarget() == 1
				;
	}

	@Override
	public boolean isAcceptSource(PaymentSourceItem source) {
		// A card source needs the card flag and an account source needs the account flag. For
		// example, with the card flag 1 and the account flag 0, a card is accepted and an account
		// is rejected; other selector types are always rejected.
		return (functionRecord.getTransferFromCardToNotSpecifiedTarget() == 1
				&& source.getSourceType().toSelectorType() == StorageSelectorTypes.CARD)
				|| ((functionRecord.getTransferFromAccountToNotSpecifiedTarget() == 1
				&& source.getSourceType().toSelectorType() == StorageSelectorTypes.ACCOUNT));
	}

	@Override
	public boolean isAcceptTarget(PaymentSourceItem target) {
		// Always false, so this transfer is never offered for a chosen target.
		return false;
	}

	@Override
	public boolean isItYours(TransferTemplate template) {
		// The template needs a NOT_SPECIFIED target and no subtype before its parameters are
		// inspected.
		if (template.getTargetType() != OperationSourceType.NOT_SPECIFIED
				|| template.getOperationSubtype() != OperationsSubType.NO_SUB_TYPE) {
			return false;
		}
		// Claims the template only if some parameter has id "id" and value "0"; an empty parameter
		// list gives false.
		for (TransferParameterRecord param : template.getParams()) {
			if (param.getId().equals("id") && "0".equals(param.getValue())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean startTemplateIfItIsYours(Context context, TransferTemplate template) {
		if (!isItYours(template)) {
			return false;
		}
		// Templates and recent entries open the same screen through separate entry points.
		TransferPersonActivity.startAsTemplate(context, template);
		return true;
	}

	@Override
	public boolean startRecentIfItIsYours(Context context, TransferTemplate template) {
		if (!isItYours(template)) {
			return false;
		}
		TransferPersonActivity.startAsRecent(context, template);
		return true;
	}

	@Override
	public String getTag() {
		return "PersonTransfer";
	}
}
