/*
 * Parameter set with id "2" and type "budget", the largest of the sets. Its 21 parameters cover
 * payer and receiver details, tax classification selects, a document date and number, and a
 * three-part tax period. Five select lists are loaded from string-array resources into fields
 * before the Param list is built. The list order is the order in which rows appear on the confirm
 * screen. TaxDate is the only parameter of TYPE_DATE with INPUT_DATE.
 */
package ru.garvefen.mobilebank.android.activity.transfer.utility;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.garvefen.mobilebank.android.R;

public class TransferGovernmentParams extends TransferParams {

	/**
	 * Set only from setParams, which runs during the TransferParams constructor. Because these
	 * fields have no initialisers, the assignments are not overwritten once super returns.
	 */
	List<String> taxStatusList;
	List<String> taxTypeList;
	List<String> reasonList;
	List<String> docTypeList;
	List<String> periodParam1List;

	public TransferGovernmentParams(Resources res) {
		super(res);
	}

	@Override
	List<Param> setParams(Resources res) {
		// Each array is copied into an ArrayList, so the Param lists are growable lists rather
		// than the fixed-size view that Arrays.asList returns.
		taxStatusList = new ArrayList<String>(Arrays.asList(res.getStringArray(R.array.transfer_array_tax_statuses)));
		taxTypeList = new ArrayList<String>(Arrays.asList(res.getStringArray(R.array.transfer_array_tax_type)));
		reasonList = new ArrayList<String>(Arrays.asList(res.getStringArray(R.array.transfer_array_reason)));
		docTypeList = new ArrayList<String>(Arrays.asList(res.getStringArray(R.array.transfer_array_doc_type)));
		periodParam1List = new ArrayList<String>(Arrays.asList(res.getStringArray(R.array.transfer_array_tax_period)));
		List<Param> params = new ArrayList<Param>();
		// CustomerINN is the only payer field and has bounds 12 to 12, while ReceiverINN below has
		// 10 to 10.
		params.add(new Param("CustomerINN", res.getString(R.string.transfer_payer_inn), true, TYPE_TEXT_FIELD, INPUT_NUM, 12, 12, res.getString(R.string.transfer_error_payer_inn)));
		params.add(new Param("Receiver", res.getString(R.string.transfer_structure_name), true, TYPE_TEXT_FIELD, INPUT_ANY, 1, 300, res.getString(R.string.transfer_error_structure_name)));
		params.add(new Param("ReceiverINN", res.getString(R.string.transfer_recipient_inn), true, TYPE_TEXT_FIELD, INPUT_NUM, 10, 10, res.getString(R.string.transfer_error_recipient_inn)));
		// Required here with bounds 9 to 9, whereas the person and entity sets make ReceiverKPP
		// optional with 0 to 9.
		params.add(new Param("ReceiverKPP", res.getString(R.string.transfer_recipient_kpp), true, TYPE_TEXT_FIELD, INPUT_NUM, 9, 9, res.getString(R.string.transfer_error_recipient_kpp)));
		params.add(new Param("ReceiverAccount", res.getString(R.string.transfer_recipient_account), true, TYPE_TEXT_FIELD, INPUT_NUM, 1, 35, res.getString(R.string.transfer_error_recipient_account)));
		params.add(new Param("ReceiverBankBIC", res.getString(R.string.transfer_recipient_bank_bik), true, TYPE_TEXT_FIELD, INPUT_NUM, 9, 9, res.getString(R.string.transfer_error_recipient_bank_bik)));
		params.add(new Param("Ground", res.getString(R.string.transfer_payment_comment), true, TYPE_TEXT_FIELD, INPUT_ANY, 1, 210, res.getString(R.string.transfer_error_payment_comment)));
		// UIN is optional, with bounds 0 to 32.
		params.add(new Param("UIN", res.getString(R.string.transfer_uin), false, TYPE_TEXT_FIELD, INPUT_NUM, 0, 32, res.getString(R.string.transfer_error_uin)));
		// Selects get their list through setParamList after construction. Without it, getParamList
		// returns the empty default list and getListItemByCode finds nothing.
		Param param = (new Param("TaxStatus", res.getString(R.string.transfer_payer_status), true, TYPE_SELECT, INPUT_ANY, 0, 0, ""));
		param.setParamList(taxStatusList);
		params.add(param);
		param = new Param("TaxType", res.getString(R.string.transfer_payment_type), true, TYPE_SELECT, INPUT_ANY, 0, 0, "");
		param.setParamList(taxTypeList);
		params.add(param);
		param = new Param("Reason", res.getString(R.string.transfer_payment_reason), true, TYPE_SELECT, INPUT_ANY, 0, 0, "");
		param.setParamList(reasonList);
		params.add(param);
		params.add(new Param("CBCcode", res.getString(R.string.transfer_kbk), true, TYPE_TEXT_FIELD, INPUT_NUM, 1, 20, res.getString(R.string.transfer_error_kbk)));
		params.add(new Param("OKATOcode", res.getString(R.string.transfer_okato), true, TYPE_TEXT_FIELD, INPUT_NUM, 1, 11, res.getString(R.string.transfer_error_okato)));
		// The only date-typed parameter. Like the selects, it passes 0, 0 and an empty error
		// message.
		params.add(new Param("TaxDate", res.getString(R.string.transfer_document_date), true, TYPE_DATE, INPUT_DATE, 0, 0, ""));
		param = new Param("DocType", res.getString(R.string.transfer_document_type), true, TYPE_SELECT, INPUT_ANY, 0, 0, "");
		param.setParamList(docTypeList);
		params.add(param);
		params.add(new Param("TaxNumber", res.getString(R.string.transfer_document_number), true, TYPE_TEXT_FIELD, INPUT_NUM, 1, 32, res.getString(R.string.transfer_error_document_number)));
		// CustCode is optional and numeric, with bounds 0 to 8.
		params.add(new Param("CustCode", res.getString(R.string.transfer_customs_code), false, TYPE_TEXT_FIELD, INPUT_NUM, 0, 8, res.getString(R.string.transfer_error_customs_code)));

		// The tax period is split into three parameters: a required select followed by two
		// optional numeric fields bounded 1 to 2 and 1 to 4.
		param = new Param("TaxPeriodParam1", res.getString(R.string.transfer_taxes_period_1), true, TYPE_SELECT, INPUT_ANY, 0, 0, "");
		param.setParamList(periodParam1List);
		params.add(param);
		params.add(new Param("TaxPeriodParam2", res.getString(R.string.transfer_taxes_period_2), false, TYPE_TEXT_FIELD, INPUT_NUM, 1, 2, res.getString(R.string.transfer_error_taxes_period_2)));
		params.add(new Param("TaxPeriodParam3", res.getString(R.string.transfer_taxes_period_3), false, TYPE_TEXT_FIELD, INPUT_NUM, 1, 4, res.getString(R.string.transfer_error_taxes_period_3)));
		params.add(new Param("PSNumber", res.getString(R.string.transfer_deal_passport), false, TYPE_TEXT_FIELD, INPUT_ANY, 0, 25, res.getString(R.string.transfer_error_deal_passport)));
		return params;
	}

	@Override
	public String getid() {
		// Unique among the sets shown: the person set uses "0", and the two others share "1".
		return "2";
	}

	@Override
	public String getType() {
		return "budget";
	}
}
