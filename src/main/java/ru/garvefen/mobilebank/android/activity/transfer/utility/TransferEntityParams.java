/*
 * Parameter set with id "1" and type "jur". It has seven text parameters, from receiver name
 * through PSNumber, and no selects. ReceiverKPP and PSNumber are optional with a minimum of 0, and
 * the rest are required.
 */
package ru.garvefen.mobilebank.android.activity.transfer.utility;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebank.android.R;

public class TransferEntityParams extends TransferParams {

	public TransferEntityParams(Resources res) {
		super(res);
	}

	@Override
	List<Param> setParams(Resources res) {
		List<Param> params = new ArrayList<TransferParams.Param>();
		params.add(new Param("Receiver", res.getString(R.string.transfer_client_name), true, TYPE_TEXT_FIELD, INPUT_ANY, 1, 300, res.getString(R.string.transfer_error_client_name)));
		// Fixed-length numeric fields use equal bounds: ReceiverINN is 10 to 10 here, and
		// ReceiverBankBIC below is 9 to 9.
		params.add(new Param("ReceiverINN", res.getString(R.string.transfer_recipient_inn), true, TYPE_TEXT_FIELD, INPUT_NUM, 10, 10, res.getString(R.string.transfer_error_recipient_inn)));
		// Optional, so the minimum is 0. TransferGovernmentParams makes the same field required
		// with bounds 9 to 9.
		params.add(new Param("ReceiverKPP", res.getString(R.string.transfer_recipient_kpp), false, TYPE_TEXT_FIELD, INPUT_NUM, 0, 9, res.getString(R.string.transfer_error_recipient_kpp)));
		params.add(new Param("ReceiverAccount", res.getString(R.string.transfer_recipient_account), true, TYPE_TEXT_FIELD, INPUT_NUM, 1, 35, res.getString(R.string.transfer_error_recipient_account)));
		params.add(new Param("ReceiverBankBIC", res.getString(R.string.transfer_recipient_bank_bik), true, TYPE_TEXT_FIELD, INPUT_NUM, 9, 9, res.getString(R.string.transfer_error_recipient_bank_bik)));
		params.add(new Param("Ground", res.getString(R.string.transfer_payment_comment), true, TYPE_TEXT_FIELD, INPUT_ANY, 1, 210, res.getString(R.string.transfer_error_payment_comment)));
		// PSNumber closes the list here, as in the person and budget sets: optional, any input, 0
		// to 25.
		params.add(new Param("PSNumber", res.getString(R.string.transfer_deal_passport), false, TYPE_TEXT_FIELD, INPUT_ANY, 0, 25, res.getString(R.string.transfer_error_deal_passport)));
		return params;
	}

	@Override
	public String getid() {
		// getType returning "jur" is what distinguishes this set from TransferAnotherBankParams,
		// which uses the same id.
		return "1";
	}

	@Override
	public String getType() {
		return "jur";
	}

}
