/*
 * Parameter set with id "1" and type "fiz". It holds the account, the bank BIC, two select fields
 * filled from string-array resources, the receiver, ReceiverINN and Ground, and all of them are
 * required. The two select lists are kept in fields and handed to their Param objects by
 * reference.
 */
package ru.garvefen.mobilebank.android.activity.transfer.utility;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.garvefen.mobilebank.android.R;

public class TransferAnotherBankParams extends TransferParams {

	/**
	 * Assigned inside setParams, which runs from the TransferParams constructor before this
	 * class's own field initialisers. These fields have no initialiser, so the values survive.
	 * Adding one, such as = new ArrayList, would overwrite them after super returns.
	 */
	List<String> residentList;
	List<String> entityTypeList;

	public TransferAnotherBankParams(Resources res) {
		super(res);
	}

	@Override
	List<Param> setParams(Resources res) {
		residentList = new ArrayList<String>(Arrays.asList(res.getStringArray(R.array.transfer_array_resident)));
		entityTypeList = new ArrayList<String>(Arrays.asList(res.getStringArray(R.array.transfer_array_entity_type)));

		List<Param> params = new ArrayList<TransferParams.Param>();
		// Unlike the other parameter sets, ReceiverAccount and ReceiverBankBIC accept INPUT_ANY
		// here, with bounds 1 to 20 and 1 to 12.
		params.add(new Param("ReceiverAccount", res.getString(R.string.transfer_recipient_account), true, TYPE_TEXT_FIELD, INPUT_ANY, 1, 20, res.getString(R.string.transfer_error_recipient_account)));
		params.add(new Param("ReceiverBankBIC", res.getString(R.string.transfer_recipient_bank_bik), true, TYPE_TEXT_FIELD, INPUT_ANY, 1, 12, res.getString(R.string.transfer_error_recipient_bank_bik)));
		// Select parameters pass 0 and 0 as bounds and an empty error message. Their value is a
		// code matched against the first two characters of each list item.
		Param param = new Param("Resident", res.getString(R.string.transfer_another_bank_resident), true, TYPE_SELECT, INPUT_ANY, 0, 0, "");
		param.setParamList(residentList);
		params.add(param);
		param = new Param("EntityType", res.getString(R.string.transfer_another_bank_entity_type), true, TYPE_SELECT, INPUT_ANY, 0, 0, "");
		param.setParamList(entityTypeList);
		params.add(param);
		params.add(new Param("Receiver", res.getString(R.string.transfer_another_bank_receiver), true, TYPE_TEXT_FIELD, INPUT_ANY, 1, 300, res.getString(R.string.transfer_another_bank_error_receiver)));
		// The caption comes from transfer_iin_or_bin rather than transfer_recipient_inn, with
		// numeric bounds 1 to 12.
		params.add(new Param("ReceiverINN", res.getString(R.string.transfer_iin_or_bin), true, TYPE_TEXT_FIELD, INPUT_NUM, 1, 12, res.getString(R.string.transfer_error_recipient_inn)));
		params.add(new Param("Ground", res.getString(R.string.transfer_payment_comment), true, TYPE_TEXT_FIELD, INPUT_ANY, 1, 210, res.getString(R.string.transfer_error_payment_comment)));

		return params;
	}

	@Override
	public String getid() {
		// Shares id "1" with TransferEntityParams, and only getType, "fiz" versus "jur", tells
		// them apart.
		return "1";
	}

	@Override
	public String getType() {
		return "fiz";
	}
}
