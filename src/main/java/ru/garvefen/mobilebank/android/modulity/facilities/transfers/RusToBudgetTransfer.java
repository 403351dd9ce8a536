/*
 * Sets up the flow for a transfer to a target of type NOT_SPECIFIED, marked by a "type" parameter
 * of "ru_budget". The constructor builds the screen settings and a set of allowed sources, and
 * both are reused by every launch. start, startTemplateIfItIsYours and startRecentIfItIsYours each
 * wrap a fresh request in their own check adapter and pass it to startCheck, which opens
 * OperationCheckActivity with a RusToBudgetPresenter.Creator. The template and recent paths launch
 * only after isItYours accepts the template.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers;

import android.content.Context;
import android.os.Bundle;

import com.garratro.inputs.dto.OperationSourceType;

import java.util.HashMap;
import java.util.Map;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.activity.transfer.check.RusToBudgetPresenter;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams;
import ru.garvefen.mobilebanksdk.activity.common.command.CheckExecutionAdapter;
import ru.garvefen.mobilebanksdk.activity.common.command.RecentCheckExecutorAdapter;
import ru.garvefen.mobilebanksdk.activity.common.command.TemplatesCheckExecutorAdapter;
import ru.garvefen.mobilebanksdk.activity.common.command.TransferCheckExecutionAdapter;
import ru.garvefen.mobilebanksdk.activity.common.operation.check.OperationCheckActivity;
import ru.garvefen.mobilebanksdk.dto.AccessAttributesSet;
import ru.garvefen.mobilebanksdk.dto.item.FunctionRecord;
import ru.garvefen.mobilebanksdk.dto.item.OperationsSubType;
import ru.garvefen.mobilebanksdk.dto.item.TransferParameterRecord;
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate;
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.helpers.creator.CreditDepositCardsAndCheckingAccountsCreator;
import ru.garvefen.mobilebanksdk.helpers.creator.NotCreditDepositCreator;
import ru.garvefen.mobilebanksdk.modulity.facilities.CommonTransfer;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

public class RusToBudgetTransfer extends CommonTransfer
{
	/**
	 * This value is sent as "type" in every request and is also matched against a template's
	 * "type" parameter in isItYours. If the two drift apart, saved templates of this transfer are
	 * no longer recognised.
	 */
	private final String OPERATION_TYPE = "ru_budget";

	private final OperationActivityParams operationActivityParams;
	/**
	 * Built once in the constructor from the three NotSpecifiedTarget flags. It filters sources in
	 * isAcceptSource and is handed to the presenter on every launch.
	 */
	private final MoneyStorageEntry supportedSources;


	public RusToBudgetTransfer( FunctionRecord functionRecord, int version )
	{
		super( functionRecord, version, R.drawable.transfer_government,
				R.string.transfer_details_other_title, -1 );
		operationActivityParams = new OperationActivityParams.Builder()
				.setActivityTitle( R.string.transfer_activity_title )
				.setTitle( R.string.transfer_details_other_title )
				.setTitleIcon( R.drawable.transfer_government )
				.setTextConfirmationComment( R.string.transfer_confirmation_desc )
				.setMoneySourceTitle( R.string.source_transfer )
				.setMoneySourceDescription( R.string.select_source_for_source )
				.setSuccessMessage( R.string.transfer_success )
				.setFailureMessage( R.string.transfer_failed )
				.create();

		// The SGB flavor takes sources from NotCreditDepositCreator, and any other flavor takes
		// them from CreditDepositCardsAndCheckingAccountsCreator. Both receive the same card,
		// account and wallet flags, so only the creator differs.
		supportedSources = BankFlavor.current() == BankFlavor.SGB
				? new NotCreditDepositCreator( AccessAttributesSet.TRANSFER_SOURCE, functionRecord.getTransferFromCardToNotSpecifiedTarget(), functionRecord.getTransferFromAccountToNotSpecifiedTarget(), functionRecord.getTransferFromWalletToNotSpecifiedTarget() ).get()
				: new CreditDepositCardsAndCheckingAccountsCreator( AccessAttributesSet.TRANSFER_SOURCE, functionRecord.getTransferFromCardToNotSpecifiedTarget(), functionRecord.getTransferFromAccountToNotSpecifiedTarget(), functionRecord.getTransferFromWalletToNotSpecifiedTarget() ).get();
	}


	@Override
	public void start( Context context, Bundle args )
	{
		// A new transfer has no template, so null is passed here. The args may carry a source and
		// target that were already picked.
		startCheck( context, new TransferCheckExecutionAdapter( createTransferExecuteRequest() ), null, args );
	}


	/**
	 * Each call builds a new request whose params map holds only "type" mapped to OPERATION_TYPE,
	 * so no two adapters share a request object.
	 */
	private TransferExecuteRequest createTransferExecuteRequest()
	{
		TransferExecuteRequest executeRequest = new TransferExecuteRequest();
		Map< String, String > type = new HashMap<>();
		type.put( "type", OPERATION_TYPE );
		executeRequest.setParams( type );
		return executeRequest;
	}


	@Override
	public boolean isAllowed()
	{
		// Only the account and card flags count here, and a flag must equal exactly 1. The wallet
		// flag feeds supportedSources but cannot on its own make this transfer allowed.
		return functionRecord.getTransferFromAccountToNotSpecifiedTarget() == 1
				|| functionRecord.getTransferFromCardToNotSpecifiedTarget() == 1;
	}


	@Override
	public boolean isItYours( TransferTemplate template )
	{
		boolean result = false;
		// A template matches only when the target is NOT_SPECIFIED, the subtype is NO_SUB_TYPE and
		// some parameter has id "type" with value "ru_budget". An empty parameter list gives
		// false. The constant-first equals calls keep a null id or value from throwing.
		if ( template.getTargetType() == OperationSourceType.NOT_SPECIFIED )
		{
			if ( template.getOperationSubtype() == OperationsSubType.NO_SUB_TYPE )
			{
				for ( final TransferParameterRecord param : template.getParams() )
				{
					if ( "type".equals( param.getId() ) && OPERATION_TYPE.equals( param.getValue() ) )
					{
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}


	@Override
	public boolean startTemplateIfItIsYours( Context context, TransferTemplate template )
	{
		if ( !isItYours( template ) )
		{
			return false;
		}
		// Template launches pass the template and null args, so startCheck reads no preselected
		// source or target.
		startCheck( context, new TemplatesCheckExecutorAdapter( template, createTransferExecuteRequest() ), template, null );
		return true;
	}


	@Override
	public boolean startRecentIfItIsYours( Context context, TransferTemplate template )
	{
		if ( !isItYours( template ) )
		{
			return false;
		}
		startCheck( context, new RecentCheckExecutorAdapter( template, createTransferExecuteRequest() ), template, null );
		return true;
	}


	@Override
	public boolean isAcceptSource( PaymentSourceItem source )
	{
		return source.isAllowed( supportedSources );
	}


	@Override
	public boolean isAcceptTarget( PaymentSourceItem target )
	{
		// This transfer never accepts any item as a target.
		return false;
	}


	@Override
	public String getTag()
	{
		return "RusToBudgetTransfer";
	}


	/**
	 * When args is null, source and target stay null. A missing key also gives null. A value under
	 * "source" or "target" that is not a PaymentSourceItem makes the cast throw
	 * ClassCastException.
	 */
	private void startCheck( Context context, CheckExecutionAdapter patternCreator, OperationTemplate template, Bundle args )
	{
		PaymentSourceItem source = null;
		PaymentSourceItem target = null;
		if ( args != null )
		{
			source = (PaymentSourceItem)args.getSerializable( "source" );
			target = (PaymentSourceItem)args.getSerializable( "target" );
		}
		final RusToBudgetPresenter.Creator creator = new RusToBudgetPresenter.Creator( supportedSources, operationActivityParams, patternCreator, template, source, target );
		OperationCheckActivity.start( context, creator );
	}
}
