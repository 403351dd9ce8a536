/*
 * Builds the transfer facility between loyalty accounts of a single kind, points or miles, which
 * is fixed by one of two static factories. The constructor builds the screen parameters and the
 * source and target filters once; both are keyed to the same account type. Each start path (plain
 * start, template, recent) builds a fresh TransferExecuteRequest whose subtype matches the account
 * type. It wraps that request in an execution adapter and opens OperationCheckActivity through a
 * TransferLoyaltyPresenter creator. isItYours uses the same type-to-subtype mapping, so a saved
 * template is routed back to the instance of its own kind.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers;

import android.content.Context;
import android.os.Bundle;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.activity.transfer.check.TransferLoyaltyPresenter;
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams;
import ru.garvefen.mobilebanksdk.activity.common.command.CheckExecutionAdapter;
import ru.garvefen.mobilebanksdk.activity.common.command.RecentCheckExecutorAdapter;
import ru.garvefen.mobilebanksdk.activity.common.command.TemplatesCheckExecutorAdapter;
import ru.garvefen.mobilebanksdk.activity.common.command.TransferCheckExecutionAdapter;
import ru.garvefen.mobilebanksdk.activity.common.operation.check.OperationCheckActivity;
import ru.garvefen.mobilebanksdk.dto.AccessAttributesSet;
import ru.garvefen.mobilebanksdk.dto.item.FunctionRecord;
import ru.garvefen.mobilebanksdk.dto.item.OperationsSubType;
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate;
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.modulity.facilities.CommonTransfer;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

public class LoyaltyTransfer extends CommonTransfer {

	private final OperationActivityParams operationActivityParams;
	private final MoneyStorageEntry.LoyaltyAccountType accountType;
	private final MoneyStorageEntry supportedSources;
	private final MoneyStorageEntry supportedTarget;

	/**
	 * Creates the POINTS variant with the shared icon and its own title string.
	 */
	public static LoyaltyTransfer createMedpointsTransfer(FunctionRecord record, int priority) {
		return new LoyaltyTransfer(
				record,
				MoneyStorageEntry.LoyaltyAccountType.POINTS,
				priority,
				R.drawable.icon_cap,
				R.string.transfer_medpoints,
				-1
		);
	}

	/**
	 * Creates the MILES variant; it differs from the points factory only in account type and title
	 * string.
	 */
	public static LoyaltyTransfer createMedmilesTransfer(FunctionRecord record, int priority) {
		return new LoyaltyTransfer(
				record,
				MoneyStorageEntry.LoyaltyAccountType.MILES,
				priority,
				R.drawable.icon_cap,
				R.string.transfer_medmiles,
				-1
		);
	}

	/**
	 * The constructor is private and only the two factories call it, so accountType is always
	 * POINTS or MILES, and the default branches of the switches below are not reached from this
	 * class.
	 */
	private LoyaltyTransfer(
			FunctionRecord funtionRecord,
			MoneyStorageEntry.LoyaltyAccountType accountType,
			int priority,
			int icon,
			int title,
			int description
	) {
		super(funtionRecord, priority, icon, title, description);
		this.accountType = accountType;
		ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams.Builder builder;
		builder = new ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams.Builder();
		builder.setActivityTitle(R.string.transfer);
		builder.setTitle(R.string.transfer_loyalty_description);
		builder.setTitleIcon(R.drawable.icon_cap);
		builder.setTextConfirmationComment(R.string.transfer_confirmation_desc);
		builder.setMoneySourceTitle(R.string.source_transfer);
		builder.setMoneySourceDescription(R.string.select_source_for_source);
		builder.setMoneyTargetTitle(R.string.target_account);
		builder.setMoneyTargetDescription(R.string.transfer_choice_target);
		builder.setSuccessMessage(R.string.transfer_success);
		builder.setFailureMessage(R.string.transfer_failed);
		// The screen parameters are the same for both account types; only the filters, request
		// subtype and tag vary with accountType.
		operationActivityParams = builder.create();

		// Source and target filters both carry the same loyalty account type and differ only in
		// the access attribute set, TRANSFER_SOURCE versus TRANSFER_TARGET.
		MoneyStorageEntry.Builder builder1 = new MoneyStorageEntry.Builder()
				.setLoyaltyAccountTypes(accountType)
				.setAccessAttributes(AccessAttributesSet.TRANSFER_SOURCE);
		supportedSources = builder1.create();

		builder1 = new MoneyStorageEntry.Builder()
				.setLoyaltyAccountTypes(accountType)
				.setAccessAttributes(AccessAttributesSet.TRANSFER_TARGET);
		supportedTarget = builder1.create();
	}

	@Override
	public void start(Context context, Bundle paymentSources) {
		// paymentSources is ignored here, so the check screen opens with no preselected source or
		// target and with a null template.
		CheckExecutionAdapter adapter = new TransferCheckExecutionAdapter(createTransferExecuteRequest());
		startCheck(context, adapter, null);
	}

	private TransferExecuteRequest createTransferExecuteRequest() {
		TransferExecuteRequest request = new TransferExecuteRequest();
		// Maps the account type to the request subtype, for example POINTS to
		// TRANSFER_TO_LOYALTY_ACCOUNT_POINTS, the same mapping isItYours checks.
		switch (accountType) {
			case POINTS:
				request.setOperationSubtype(OperationsSubType.TRANSFER_TO_LOYALTY_ACCOUNT_POINTS);
				break;
			case MILES:
				request.setOperationSubtype(OperationsSubType.TRANSFER_TO_LOYALTY_ACCOUNT_MILES);
				break;
			default:
				request.setOperationSubtype(OperationsSubType.NO_SUB_TYPE);
		}
		return request;
	}

	@Override
	public boolean isAllowed() {
		// Only a flag value of exactly 1 enables the transfer; 0, 2 or any other value disables
		// it, and disables source and target acceptance with it.
		return functionRecord.getTransferFromLoyaltyAccountToLoyaltyAccount() == 1;
	}

	@Override
	public boolean isAcceptSource(PaymentSourceItem source) {
		// The function flag is checked before the item is tested against the source filter built
		// in the constructor.
		return isAllowed() && source.isAllowed(supportedSources);
	}

	@Override
	public boolean isAcceptTarget(PaymentSourceItem target) {
		return isAllowed() && target.isAllowed(supportedTarget);
	}

	@Override
	public boolean isItYours(TransferTemplate template) {
		// A template is claimed only when its subtype matches this instance's type, so a miles
		// template is rejected by the points instance and taken by the miles one.
		switch (accountType) {
			case POINTS:
				return template.getOperationSubtype() == OperationsSubType.TRANSFER_TO_LOYALTY_ACCOUNT_POINTS;
			case MILES:
				return template.getOperationSubtype() == OperationsSubType.TRANSFER_TO_LOYALTY_ACCOUNT_MILES;
			default:
				return false;
		}
	}

	@Override
	public boolean startTemplateIfItIsYours(Context context, TransferTemplate template) {
		if (!isItYours(template)) {
			return false;
		}
		// The template adapter gets both the template and a fresh request carrying this instance's
		// subtype.
		CheckExecutionAdapter adapter = new TemplatesCheckExecutorAdapter(template, createTransferExecuteRequest());
		startCheck(context, adapter, template);
		return true;
	}

	@Override
	public boolean startRecentIfItIsYours(Context context, TransferTemplate template) {
		if (!isItYours(template)) {
			return false;
		}
		CheckExecutionAdapter adapter = new RecentCheckExecutorAdapter(template, createTransferExecuteRequest());
		startCheck(context, adapter, template);
		return true;
	}

	@Override
	public String getTag() {
		// The tag differs by account type, so the two instances built from one record stay
		// distinguishable.
		switch (accountType) {
			case POINTS:
				return "LoyaltyTransferMedPoints";
			case MILES:
				return "LoyaltyTransferMedMiles";
			default:
				return null;
		}
	}

	/**
	 * Passes accountType on to the presenter along with the filters, the optional template, the
	 * adapter and the screen parameters.
	 */
	private void startCheck(Context context, CheckExecutionAdapter adapter, OperationTemplate template) {
		OperationCheckActivity.start(context, new TransferLoyaltyPresenter.Creator(
				supportedSources, supportedTarget,
				template,
				adapter,
				operationActivityParams,
				accountType
		));
	}

}
