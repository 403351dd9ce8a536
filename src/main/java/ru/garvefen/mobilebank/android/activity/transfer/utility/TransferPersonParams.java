/*
 * Parameter set with id "0" and type "fiz". It has eight text parameters and no selects, covering
 * receiver name, ReceiverINN, ReceiverKPP, account, ReceiverPersAccount, bank BIC, Ground and
 * PSNumber. Four of them are optional with a minimum of 0. Receiver, ReceiverAccount,
 * ReceiverBankBIC and Ground are required.
 */
package ru.garvefen.mobilebank.android.activity.transfer.utility;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebank.android.R;

public class TransferPersonParams extends TransferParams {

	public TransferPersonParams(Resources res) {
		super(res);
	}

	@Override
	List<Param> setParams(Resources res) {
		List<Param> params = new ArrayList<TransferParams.Param>();
		params.add(new Param("Receiver", res.getString(R.string.transfer_fio), true, TYPE_TEXT_FIELD, INPUT_ANY, 1, 300, res.getString(R.string.transfer_error_fio)));
		// Optional here with bounds 0 to 12, where the entity and budget sets require exactly 10
		// to 10.
		params.add(new Param("ReceiverINN", res.getString(R.string.transfer_recipient_inn), false, TYPE_TEXT_FIELD, INPUT_NUM, 0, 12, res.getString(R.string.transfer_error_recipient_inn)));
		params.add(new Param("ReceiverKPP", res.getString(R.string.transfer_recipient_kpp), false, TYPE_TEXT_FIELD, INPUT_NUM, 0, 9, res.getString(R.string.transfer_error_recipient_kpp)));
		params.add(new Param("ReceiverAccount", res.getString(R.string.transfer_recipient_account), true, TYPE_TEXT_FIELD, INPUT_NUM, 1, 35, res.getString(R.string.transfer_error_recipient_account)));
		// Appears only in this set. It is optional, with the same upper bound of 35 as
		// ReceiverAccount.
		params.add(new Param("ReceiverPersAccount", res.getString(R.string.transfer_account_number_plus), false, TYPE_TEXT_FIELD, INPUT_NUM, 0, 35, res.getString(R.string.transfer_error_account_number_plus)));
		params.add(new Param("ReceiverBankBIC", res.getString(R.string.transfer_recipient_bank_bik), true, TYPE_TEXT_FIELD, INPUT_NUM, 9, 9, res.getString(R.string.transfer_error_recipient_bank_bik)));
		params.add(new Param("Ground", res.getString(R.string.transfer_payment_comment), true, TYPE_TEXT_FIELD, INPUT_ANY, 1, 210, res.getString(R.string.transfer_error_payment_comment)));
		params.add(new Param("PSNumber", res.getString(R.string.transfer_deal_passport), false, TYPE_TEXT_FIELD, INPUT_ANY, 0, 25, res.getString(R.string.transfer_error_deal_passport)));
		return params;
	}

	@Override
	public String getid() {
		return "0";
	}

	@Override
	public String getType() {
		// Same type as TransferAnotherBankParams, so the id is what separates the two: "0" here
		// and "1" there.
		return "fiz";
	}
}
