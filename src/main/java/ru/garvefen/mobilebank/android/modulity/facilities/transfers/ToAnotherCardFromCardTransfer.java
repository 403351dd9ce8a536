/*
 * Sets up the flow for a card-to-card transfer whose target is an external card. Screen settings
 * are built at field initialisation, and the source set is built in the constructor from the two
 * ToExternalCard flags. The new, template and recent launches each pass an adapter to startCheck,
 * which opens OperationCheckActivity with a ToAnotherCardFromCardPresenter.Creator. No request
 * params are attached anywhere in this class, and start ignores its args. isItYours picks
 * templates by type, target, flags and subtype.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers;

import android.content.Context;
import android.os.Bundle;

import com.garratro.inputs.dto.OperationSourceType;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.activity.transfer.check.ToAnotherCardFromCardPresenter;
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
import ru.garvefen.mobilebanksdk.helpers.creator.AllCardCreator;
import ru.garvefen.mobilebanksdk.modulity.facilities.CommonTransfer;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

public class ToAnotherCardFromCardTransfer extends CommonTransfer
{
	private final MoneyStorageEntry supportedSources;

	/**
	 * Built before the constructor body runs and identical for every instance. It adds a target
	 * title, which the other transfer classes here do not set.
	 */
	private final OperationActivityParams operationActivityParams = new OperationActivityParams.Builder()
			.setActivityTitle( R.string.transfer_activity_title )
			.setTitle( R.string.transfer_another_card_title )
			.setTitleIcon( R.drawable.transfer_any_card )
			.setTextConfirmationComment( R.string.transfer_confirmation_desc )
			.setMoneySourceTitle( R.string.source_transfer )
			.setMoneySourceDescription( R.string.select_source_for_source )
			.setMoneyTargetTitle( R.string.target_card )
			.setSuccessMessage( R.string.transfer_success )
			.setFailureMessage( R.string.transfer_failed )
			.create();

	public ToAnotherCardFromCardTransfer( FunctionRecord functionRecord, int version )
	{
		super( functionRecord, version, R.drawable.transfer_any_card,
				R.string.transfer_another_card_title, R.string.transfer_another_card_description );
		// Sources come from the two ToExternalCard flags, which isAllowed reads as well.
		supportedSources = new AllCardCreator( AccessAttributesSet.TRANSFER_SOURCE,
				functionRecord.getTransferFromCardToExternalCard(), functionRecord.getTransferFromExternalCardToExternalCard() ).get();
	}


	@Override
	public void start( Context context, Bundle args )
	{
		// Args are ignored, so this transfer never starts with a preselected source or target. The
		// adapter gets no request.
		startCheck( context, new TransferCheckExecutionAdapter(), null );
	}


	@Override
	public boolean isAllowed()
	{
		// Either flag equal to 1 allows the transfer. Any other value counts as off.
		return functionRecord.getTransferFromCardToExternalCard() == 1
				|| functionRecord.getTransferFromExternalCardToExternalCard() == 1;
	}


	@Override
	public boolean isAcceptSource( PaymentSourceItem source )
	{
		// isAllowed is checked first, so when both flags are off every source is rejected,
		// whatever supportedSources holds.
		return isAllowed() && source.isAllowed( supportedSources );
	}


	@Override
	public boolean isItYours( TransferTemplate template )
	{
		// A template matches only if its type is "transfer", its target is EXTERNAL_CARD, its
		// flags are exactly 0, and its subtype is NO_SUB_TYPE or TRANSFER_TO_ANOTHER_CARD. For
		// example, the same template with flags set to 1 is rejected.
		return "transfer".equals( template.getType() )
				&& template.getTargetType() == OperationSourceType.EXTERNAL_CARD
				&& template.getFlags() == 0
				&& ( template.getOperationSubtype() == OperationsSubType.NO_SUB_TYPE
				|| template.getOperationSubtype() == OperationsSubType.TRANSFER_TO_ANOTHER_CARD );
	}


	@Override
	public boolean startTemplateIfItIsYours( Context context, TransferTemplate template )
	{
		if ( !isItYours( template ) )
		{
			return false;
		}
		// The template adapter wraps a new TransferCheckExecutionAdapter instead of a request,
		// because this transfer sends no type parameter.
		startCheck( context, new TemplatesCheckExecutorAdapter( template, new TransferCheckExecutionAdapter() ), template );
		return true;
	}


	@Override
	public boolean startRecentIfItIsYours( Context context, TransferTemplate template )
	{
		if ( !isItYours( template ) )
		{
			return false;
		}
		// Same wrapping as the template path, but marked as a start from a recent operation.
		startCheck( context, new RecentCheckExecutorAdapter( template, new TransferCheckExecutionAdapter() ), template );
		return true;
	}


	@Override
	public boolean isAcceptTarget( PaymentSourceItem target )
	{
		// Targets are never taken from the item list.
		return false;
	}


	@Override
	public String getTag()
	{
		return "ToAnotherCardFromCardTransfer";
	}


	private void startCheck( Context context, CheckExecutionAdapter patternCreator, OperationTemplate template )
	{
		// The argument order of this creator (sources, template, adapter, params) differs from the
		// other transfer presenters, so a change here must follow it.
		final ToAnotherCardFromCardPresenter.Creator creator = new ToAnotherCardFromCardPresenter.Creator( supportedSources, template, patternCreator, operationActivityParams );
		OperationCheckActivity.start( context, creator );
	}
}
