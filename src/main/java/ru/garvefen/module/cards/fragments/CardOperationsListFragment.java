/*
 * Card-specific operation history list. Factory methods store the transaction state, and
 * optionally a history request, in the fragment arguments. onViewCreated reads the state back
 * before the base class runs. The base class's hooks are answered with the CARD record source and
 * the card history web request for that state.
 */
package ru.garvefen.module.cards.fragments;

import android.os.Bundle;
import android.view.View;

import ru.garvefen.mobilebanksdk.dto.request.HistoryRequest;
import ru.garvefen.mobilebanksdk.dto.response.HistoryResponse;
import ru.garvefen.mobilebanksdk.fragments.CommonOperationListFragment;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.ui.adapter.OperationRecordAdapter;

import rx.Observable;

public class CardOperationsListFragment extends CommonOperationListFragment
{
	private String transactionState;
    public static final String EXTRA_KEY_TRANSACTION_STATE = "transactionState";

    public static CardOperationsListFragment newInstance(String transactionState, HistoryRequest historyRequest)
	{
		CardOperationsListFragment fragment = new CardOperationsListFragment();
		Bundle args = new Bundle();
		args.putSerializable(HISTORY_REQUEST_EXTRA, historyRequest);
        args.putString(EXTRA_KEY_TRANSACTION_STATE, transactionState);
        fragment.setArguments(args);
		return fragment;
	}

    /**
     * Stores only the state; no history request is put in the arguments.
     */
    public static CardOperationsListFragment newInstance(String transactionState)
    {
        CardOperationsListFragment fragment = new CardOperationsListFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_KEY_TRANSACTION_STATE, transactionState);
        fragment.setArguments(args);
        return fragment;
    }

	@Override
	protected OperationRecordAdapter.OperationRecordSource getOperationSource()
	{
		return OperationRecordAdapter.OperationRecordSource.CARD;
	}

	@Override
	public Observable<HistoryResponse> getDataRequest(HistoryRequest request)
	{
		// transactionState is null if the argument was absent.
		return WebService.getCardHistoryRequest(request, transactionState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		// Read before calling super, so the field is already set for any data request that
		// follows.
		this.transactionState = getArguments().getString(EXTRA_KEY_TRANSACTION_STATE, null);
		super.onViewCreated(view, savedInstanceState);
	}
}
