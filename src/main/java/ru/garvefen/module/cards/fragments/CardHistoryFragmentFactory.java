/*
 * Serializable factory that holds one transaction state and, for each history request, builds a
 * CardOperationsListFragment for that state.
 */
package ru.garvefen.module.cards.fragments;

import java.io.Serializable;

import ru.garvefen.mobilebanksdk.dto.request.HistoryRequest;
import ru.garvefen.mobilebanksdk.fragments.CommonOperationListFragment;
import ru.garvefen.mobilebanksdk.modulity.facilities.HistoryFragmentFactory;

public class CardHistoryFragmentFactory implements HistoryFragmentFactory, Serializable
{
	private String transactionState;

    public CardHistoryFragmentFactory(String transactionState)
    {
        this.transactionState = transactionState;
    }

	/**
	 * Leaves transactionState null, so fragments created through it carry no state.
	 */
	private CardHistoryFragmentFactory()
	{
	}

	@Override
	public CommonOperationListFragment create(HistoryRequest request)
	{
		return CardOperationsListFragment.newInstance(transactionState, request);
	}
}
