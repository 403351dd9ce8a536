/*
 * Sets up the flow for a transfer to a target of type NOT_SPECIFIED, marked by a "type" parameter
 * of "ru_legals". The constructor builds the screen settings and a set of sources chosen by bank
 * flavor. start and the template and recent paths each pass a fresh request, wrapped in their own
 * adapter, to startCheck. startCheck opens OperationCheckActivity with a
 * RusToLegalPresenter.Creator. That creator also gets an optional map read from args under
 * "PaperInvoice.PARAM_EXTRA", which only the start path can supply.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers;

import android.content.Context;
import android.os.Bundle;

import com.garratro.inputs.dto.OperationSourceType;

import java.util.HashMap;
import java.util.Map;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.activity.transfer.check.RusToLegalPresenter;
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

public class RusToLegalTransfer extends CommonTransfer
{
	/**
	 * Used both as the "type" param in every request and as the value isItYours looks for in a
	 * template's parameters.
	 */
	private final String OPERATION_TYPE = "ru_legals";

	private OperationActivityParams operationActivityParams;
	/**
	 * Built once from the three NotSpecifiedTarget flags. It drives isAcceptSource and goes to
	 * every presenter.
	 */
	private final MoneyStorageEntry supportedSources;


	public RusToLegalTransfer( FunctionRecord functionRecord, int version )
	{
		super( functionRecord, version, R.drawable.transfers_ur,
				R.string.transfer_details_entity_title, -1 );
		operationActivityParams = new OperationActivityParams.Builder()
				.setActivityTitle( R.string.transfer_activity_title )
				.setTitle( R.string.transfer_details_entity_title )
				.setTitleIcon( R.drawable.transfers_ur )
				.setTextConfirmationComment( R.string.transfer_confirmation_desc )
				.setMoneySourceTitle( R.string.source_transfer )
				.setMoneySourceDescription( R.string.select_source_for_source )
				.setSuccessMessage( R.string.transfer_success )
				.setFailureMessage( R.string.transfer_failed )
				.create();

		// The SGB flavor uses NotCreditDepositCreator. Every other flavor uses
		// CreditDepositCardsAndCheckingAccountsCreator with identical flags.
		supportedSources = BankFlavor.current() == BankFlavor.SGB
				? new NotCreditDepositCreator( AccessAttributesSet.TRANSFER_SOURCE, functionRecord.getTransferFromCardToNotSpecifiedTarget(), functionRecord.getTransferFromAccountToNotSpecifiedTarget(), functionRecord.getTransferFromWalletToNotSpecifiedTarget() ).get()
				: new CreditDepositCardsAndCheckingAccountsCreator( AccessAttributesSet.TRANSFER_SOURCE, functionRecord.getTransferFromCardToNotSpecifiedTarget(), functionRecord.getTransferFromAccountToNotSpecifiedTarget(), functionRecord.getTransferFromWalletToNotSpecifiedTarget() ).get();
	}


	@Override
	public void start( Context context, Bundle args )
	{
		// In this class startCheck takes args as its second argument, before the adapter. Passing
		// args here lets a paper-invoice map and preselected items reach the presenter.
		startCheck( context, args, new TransferCheckExecutionAdapter( createTransferExecuteRequest() ), null );
	}


	/**
	 * Returns a new request each time, with params holding only "type" mapped to "ru_legals".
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
		// Only an account or card flag equal to 1 allows this transfer. The wallet flag affects
		// sources but not this check.
		return functionRecord.getTransferFromAccountToNotSpecifiedTarget() == 1
				|| functionRecord.getTransferFromCardToNotSpecifiedTarget() == 1;
	}


	@Override
	public boolean isItYours( TransferTemplate template )
	{
		boolean result = false;
		// All three conditions are needed: a NOT_SPECIFIED target, the NO_SUB_TYPE subtype, and a
		// parameter with id "type" and value "ru_legals". The loop stops at the first such
		// parameter, and an empty list gives false.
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
		// Args is null here, so template launches never carry paper-invoice params or a
		// preselected source or target.
		startCheck( context, null, new TemplatesCheckExecutorAdapter( template, createTransferExecuteRequest() ), template );
		return true;
	}


	@Override
	public boolean startRecentIfItIsYours( Context context, TransferTemplate template )
	{
		if ( !isItYours( template ) )
		{
			return false;
		}
		// Same as the template path, but the RecentCheckExecutorAdapter marks this as a start from
		// a recent operation.
		startCheck( context, null, new RecentCheckExecutorAdapter( template, createTransferExecuteRequest() ), template );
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
		// This transfer accepts no item as a target.
		return false;
	}


	@Override
	public String getTag()
	{
		return "RusToLegalTransfer";
	}


	private void startCheck( Context context, Bundle args, CheckExecutionAdapter patternCreator, OperationTemplate template )
	{
		// The map is taken only when args exists and holds a non-null value under
		// "PaperInvoice.PARAM_EXTRA". Otherwise the presenter receives null. The raw Map cast is
		// unchecked, so its key and value types are not verified here.
		Map paperInvoiceParams = null;
		if ( args != null && args.getSerializable( "PaperInvoice.PARAM_EXTRA" ) != null )
		{
			paperInvoiceParams = (Map)args.getSerializable( "PaperInvoice.PARAM_EXTRA" );
		}
		PaymentSourceItem source = null;
		PaymentSourceItem target = null;
		// Preselected items are read independently of the invoice map. Missing keys give null, and
		// a value of another type throws on the cast.
		if ( args != null )
		{
			source = (PaymentSourceItem)args.getSerializable( "source" );
			target = (PaymentSourceItem)args.getSerializable( "target" );
		}
		final RusToLegalPresenter.Creator creator = new RusToLegalPresenter.Creator( supportedSources, operationActivityParams, paperInvoiceParams, patternCreator, template, source, target );
		OperationCheckActivity.start( context, creator );
	}
}
