/*
 * Confirm screen base for a transfer. It shows the chosen payment source and one read-only row for
 * each filled parameter. onCreate first lets the subclass build its parameter store. It then reads
 * the shared static parameter list from TransferParams, so the rows follow whichever
 * TransferParams subclass was constructed last. fillParameters walks that list in order and turns
 * each non-empty value into a view through the output factory.
 */
package ru.garvefen.mobilebank.android.activity.transfer.common;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.garratro.outputs.OutputFactory;
import com.garratro.outputs.dto.item.parameters.StringOutput;

import java.util.Map;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.activity.transfer.utility.TransferParams;
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;
import ru.garvefen.mobilebanksdk.ui.views.MoneySourceView;

public abstract class TransferCommonParamConfirmActivity <T extends TransferParams> extends TransferCommonConfirmActivity{

	protected LinearLayout params_group;
	protected MoneySourceView sourceView;
	protected T paramStore;
	private OutputFactory outputFactory;

	@Override
	public void onCreate(Bundle savedInstanceState){
		// Runs before TransferParams.getParams below and before super.onCreate. Any parameter
		// store built here has therefore already replaced the static list that is read next.
		paramStore = setParamStore();
		params = TransferParams.getParams();
		outputFactory = OutputFactory.newInstance(ModuleProperties.getMainOutputsFactory(),
			CurrencyFormatFactory.getInstance());

		// The three fields are assigned before this call, so anything the parent runs during its
		// own onCreate already sees them.
		super.onCreate(savedInstanceState);

		PaymentSourceItem source = (PaymentSourceItem) getIntent().getSerializableExtra("source");
		// A missing source extra closes the screen. The else branch keeps setSource from running
		// with null.
		if (source == null){
			finish();
		} else {
			sourceView.setSource(source);
		}
	}

	protected abstract T setParamStore();

	@Override
	public int getContentViewId() {
		return R.layout.transfers_params_confirm_layout;
	}

	@Override
	protected void initAdditionalView() {
		params_group = (LinearLayout) findViewById(R.id.params);
		sourceView = (MoneySourceView) findViewById(R.id.money_source);
	}

	@Override
	protected void fillParameters(Map<String, String> parameters) {
		for (TransferParams.Param p: params){
			String value = parameters.get(p.getParamName());
			if (p.getType() == TransferParams.TYPE_SELECT){
				// Select values arrive as a code and are swapped for the full list item whose
				// first two characters match it. For a value "AB" and an item "AB text", the row
				// shows "AB text". An unmatched or null code yields null, and the row is skipped.
				value = TransferParams.getListItemByCode(value, p.getParamList());
			}
			if (value != null && !value.isEmpty()){
				StringOutput outputString = new StringOutput(p.getParamName(), "", value, p.getCaption());
				View parameterView = outputFactory.create(this, outputString, null);
				// Only views the factory actually built are added.
				if (parameterView != null) {
					params_group.addView(parameterView);
				}
			}
		}
	}
}
