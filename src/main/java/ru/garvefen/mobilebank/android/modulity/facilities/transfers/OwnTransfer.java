/*
 * Base for own-product transfers that fixes the setup order and the start paths. The constructor
 * calls the two abstract hooks, so a subclass's screen parameters and filters exist before any
 * start method can run. start, template and recent paths all end in OperationTransfer's
 * startCheck. Only the plain start forwards the caller's bundle; the template and recent paths
 * pass none. Every request built here carries flags set to 1, which the subclasses' isItYours
 * checks rely on.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers;

import android.content.Context;
import android.os.Bundle;

import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams;
import ru.garvefen.mobilebanksdk.activity.common.command.CheckExecutionAdapter;
import ru.garvefen.mobilebanksdk.activity.common.command.RecentCheckExecutorAdapter;
import ru.garvefen.mobilebanksdk.activity.common.command.TemplatesCheckExecutorAdapter;
import ru.garvefen.mobilebanksdk.activity.common.command.TransferCheckExecutionAdapter;
import ru.garvefen.mobilebanksdk.dto.item.FunctionRecord;
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate;
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

public abstract class OwnTransfer extends OperationTransfer {

	public OwnTransfer(FunctionRecord fr, int priority, int icon, int title, int description) {
		super(fr, priority, icon, title, description);
		// Screen parameters are created before the filters; both hooks run during construction, so
		// the overrides cannot use subclass fields.
		operationActivityParams = createOperationParams();
		createMoneyStorageEntries();
	}

	@Override
	public void start(Context context, Bundle paymentSources) {
		CheckExecutionAdapter adapter = new TransferCheckExecutionAdapter(createTransferExecuteRequest());
		startCheck(context, adapter, null, paymentSources);
	}

	protected TransferExecuteRequest createTransferExecuteRequest() {
		TransferExecuteRequest request = new TransferExecuteRequest();
		// Flags 1 marks requests from these transfers; both subclasses claim templates only when
		// their flags equal 1.
		request.setFlags(1);
		return request;
	}

	@Override
	public boolean isAcceptSource(PaymentSourceItem source) {
		// Source acceptance consults only the source filter; the isAllowed flags are checked on
		// the target side.
		return source.isAllowed(supportedSources);
	}

	@Override
	public boolean isAcceptTarget(PaymentSourceItem target) {
		return isAllowed() && target.isAllowed(supportedTarget);
	}

	@Override
	public boolean startTemplateIfItIsYours(Context context, TransferTemplate template) {
		if (!isItYours(template)) {
			return false;
		}
		// Subclasses choose the adapter type; this method only gates on isItYours and starts the
		// check with the template.
		startCheck(context, createTemplatesCheckExecutorAdapter(template), template);
		return true;
	}

	@Override
	public boolean startRecentIfItIsYours(Context context, TransferTemplate template) {
		if (!isItYours(template)) {
			return false;
		}
		startCheck(context, createRecentCheckExecutorAdapter(template), template);
		return true;
	}

	/**
	 * This overload passes a null bundle, so template and recent starts never preselect a source
	 * or target.
	 */
	protected void startCheck(Context context, CheckExecutionAdapter adapter, OperationTemplate template) {
		startCheck(context, adapter, template, null);
	}

	protected abstract OperationActivityParams createOperationParams();

	protected abstract void createMoneyStorageEntries();

	protected abstract TemplatesCheckExecutorAdapter createTemplatesCheckExecutorAdapter(TransferTemplate template);

	protected abstract RecentCheckExecutorAdapter createRecentCheckExecutorAdapter(TransferTemplate template);
}
