/*
 * Account history list: CommonOperationListFragment does the listing, and this subclass only
 * supplies the account history request and marks records as coming from an account.
 */
package ru.garvefen.module.accounts.fragments;

import android.os.Bundle;

import ru.garvefen.mobilebanksdk.dto.request.HistoryRequest;
import ru.garvefen.mobilebanksdk.dto.response.HistoryResponse;
import ru.garvefen.mobilebanksdk.fragments.CommonOperationListFragment;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.ui.adapter.OperationRecordAdapter;

import rx.Observable;

public class AccountOperationsListFragment extends CommonOperationListFragment {

	/**
	 * Stores the request under the base class's HISTORY_REQUEST_EXTRA key; the no-argument
	 * newInstance leaves the arguments unset.
	 */
	public static AccountOperationsListFragment newInstance(HistoryRequest historyRequest) {
		Bundle args = new Bundle();
		args.putSerializable(HISTORY_REQUEST_EXTRA, historyRequest);
		AccountOperationsListFragment fragment = new AccountOperationsListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public static AccountOperationsListFragment newInstance() {
		return new AccountOperationsListFragment();
	}

	@Override
	public Observable<HistoryResponse> getDataRequest(HistoryRequest request) {
		return WebService.getAccountHistoryRequest(request);
	}

	@Override
	protected OperationRecordAdapter.OperationRecordSource getOperationSource() {
		return OperationRecordAdapter.OperationRecordSource.ACCOUNT;
	}
}
