/*
 * Sets up the flow for a transfer to a target of type NOT_SPECIFIED, marked by a "type" parameter
 * of "ru_individuals". The constructor builds the screen settings and a set of sources chosen by
 * bank flavor. Each launch path builds a fresh request, wraps it in the adapter for a new,
 * template or recent start, and passes it to startCheck. startCheck opens OperationCheckActivity
 * with a RusToIndividualPresenter.Creator. Unlike the budget and legal variants, isItYours does
 * not check the template subtype.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers;

import android.content.Context;
import android.os.Bundle;

import com.garratro.inputs.dto.OperationSourceType;

import java.util.HashMap;
import java.util.Map;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.activity.transfer.check.RusToIndividualPresenter;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams;
import ru.garvefen.mobilebanksdk.activity.common.command.CheckExecutionAdapter;
import ru.garvefen.mobilebanksdk.activity.common.command.RecentCheckExecutorAdapter;
import ru.garvefen.mobilebanksdk.activity.common.command.TemplatesCheckExecutorAdapter;
import ru.garvefen.mobilebanksdk.activity.common.command.TransferCheckExecutionAdapter;
import ru.garvefen.mobilebanksdk.activity.common.operation.check.OperationCheckActivity;
import ru.garvefen.mobilebanksdk.dto.AccessAttributesSet;
import ru.garvefen.mobilebanksdk.dto.item.FunctionRecord;
import ru.garvefen.mobilebanksdk.dto.item.TransferParameterRecord;
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate;
import ru.garvefen.mobilebanksdk.dto.request.TransferExecuteRequest;
import ru.garvefen.mobilebanksdk.helpers.creator.CreditDepositCardsAndCheckingAccountsCreator;
import ru.garvefen.mobilebanksdk.helpers.creator.NotCreditDepositCreator;
import ru.garvefen.mobilebanksdk.modulity.facilities.CommonTransfer;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

public class RusToIndividualTransfer extends CommonTransfer
{
	/**
	 * Sent as "type" in every request and compared with a template's "type" parameter in
	 * isItYours. Both uses rely on this single value.
	 */
	private final String OPERATION_TYPE = "ru_individuals";

	private final OperationActivityParams operationActivityParams;
	/**
	 * Fixed at construction and shared by isAcceptSource and every presenter this class creates.
	 */
	private final MoneyStorageEntry supportedSources;


	public RusToIndividualTransfer( FunctionRecord functionRecord, int version )
	{
		super( functionRecord, version, R.drawable.transfer_person,
				R.string.transfer_details_peson_title, -1 );
		operationActivityParams = new OperationActivityParams.Builder()
				.setActivityTitle( R.string.transfer_activity_title )
				.setTitle( R.string.transfer_details_peson_title )
				.setTitleIcon( R.drawable.transfer_person )
				.setTextConfirmationComment( R.string.transfer_confirmation_desc )
				.setMoneySourceTitle( R.string.source_transfer )
				.setMoneySourceDescription( R.string.select_source_for_source )
				.setSuccessMessage( R.string.transfer_success )
				.setFailureMessage( R.string.transfer_failed )
				.create();
		// The SGB flavor excludes credit and deposit products through NotCreditDepositCreator.
		// Other flavors use CreditDepositCardsAndCheckingAccountsCreator. Both get the same three
		// NotSpecifiedTarget flags.
		supportedSources = BankFlavor.current() == BankFlavor.SGB
				? new NotCreditDepositCreator( AccessAttributesSet.TRANSFER_SOURCE, functionRecord.getTransferFromCardToNotSpecifiedTarget(), functionRecord.getTransferFromAccountToNotSpecifiedTarget(), functionRecord.getTransferFromWalletToNotSpecifiedTarget() ).get()
				: new CreditDepositCardsAndCheckingAccountsCreator( AccessAttributesSet.TRANSFER_SOURCE, functionRecord.getTransferFromCardToNotSpecifiedTarget(), functionRecord.getTransferFromAccountToNotSpecifiedTarget(), functionRecord.getTransferFromWalletToNotSpecifiedTarget() ).get();
	}


	@Override
	public void start( Context context, Bundle args )
	{
		// No template applies to a fresh start. Any preselected source and target come from args.
		startCheck( context, new TransferCheckExecutionAdapter( createTransferExecuteRequest() ), null, args );
	}


	/**
	 * A new request on each call, with params holding only "type" mapped to "ru_individuals".
	 */
	private TransferExecuteRequest createTransferExecuteRequest()
	{
		TransferExecuteRequest executeRequest = new TransferExecuteRequest();
		Map< String, String > type = new HashMap<String, String>();
		type.put( "type", OPERATION_TYPE );
		executeRequest.setParams( type );
		return executeRequest;
	}


	@Override
	public boolean isAllowed()
	{
		// Allowed only when the account or card flag equals 1. The wallet flag alone does not
		// enable this transfer.
		return functionRecord.getTransferFromAccountToNotSpecifiedTarget() == 1
				|| functionRecord.getTransferFromCardToNotSpecifiedTarget() == 1;
	}


	@Override
	public boolean isItYours( TransferTemplate template )
	{
		boolean result = false;
		// Any subtype is accepted here. So with a NOT_SPECIFIED target, a template matches as soon
		// as one parameter has id "type" and value "ru_individuals". A template with no parameters
		// gives false.
		if ( template.getTargetType() == OperationSourceType.NOT_SPECIFIED )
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
		return result;
	}


	@Override
	public boolean startTemplateIfItIsYours( Context context, TransferTemplate template )
	{
		if ( !isItYours( template ) )
		{
			return false;
		}
		// The template is given both to the adapter and to the presenter, and args is null, so no
		// source or target is preselected.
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
		// Targets are never accepted from the item list.
		return false;
	}


	@Override
	public String getTag()
	{
		return "RusToIndividualTransfer";
	}


	/**
	 * Reads preselected items from args under "source" and "target". A null args or a missing key
	 * leaves them null. A non-PaymentSourceItem value throws on the cast.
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
		final RusToIndividualPresenter.Creator creator = new RusToIndividualPresenter.Creator( supportedSources, operationActivityParams, patternCreator, template, source, target );
		OperationCheckActivity.start( context, creator );
	}
}
