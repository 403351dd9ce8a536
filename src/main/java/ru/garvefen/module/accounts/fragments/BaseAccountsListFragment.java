/*
 * Shared base for account list screens. It shows either a pull-to-refresh list of accounts or,
 * when the subclass reports accounts as not activated, an activation form with a password field
 * and a button. On each resume the visibility of the list, form and empty view is recomputed from
 * isAccountsActivated and shouldForceEmptyView, and accounts load only when the list is shown.
 * Loaded accounts go to the subclass's filterAndUpdateAccounts, which can pass them to
 * updateAccounts to build grouped rows. A successful activation calls onActivationSuccess, then
 * repeats the visibility check with a forced refresh.
 */
package ru.garvefen.module.accounts.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.interfaces.Callback;
import com.garratro.android.pdk.presenter.view.ProgressDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment;
import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;
import ru.garvefen.mobilebanksdk.dto.request.AccountActivationChangeRequest;
import ru.garvefen.mobilebanksdk.dto.response.AccountsResponse;
import ru.garvefen.mobilebanksdk.errors.ErrorCode;
import ru.garvefen.mobilebanksdk.helpers.BaseResourceHelper;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.net.cache.CacheTime;
import ru.garvefen.mobilebanksdk.ui.adapter.ListItem;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.mobilebanksdk.ui.views.confirmation.OpConfirmationLayout;
import ru.garvefen.mobilebanksdk.utils.exception.RequestException;
import ru.garvefen.module.accounts.R;
import ru.garvefen.module.accounts.adapter.AccountsAdapter;
import ru.garvefen.module.accounts.net.AccountsWebService;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public abstract class BaseAccountsListFragment extends CommonMBFragment implements
		SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Only one accounts load is kept: a new request cancels the previous one, and onDestroyView
	 * cancels it along with the view.
	 */
	private Subscription subscribeAccounts;
	protected ListView listView;
	protected View emptyView;
	protected View notActivatedView;
	protected OpConfirmationLayout opConfirmationView;
	protected ContinueButton activateButtonView;
	protected View loadIndicatorView;
	protected SwipeRefreshLayout refreshLayoutView;
	protected ProgressDialog progressDialog;
	/**
	 * Non-null only while an activation request is running; cancelled in onDestroy.
	 */
	protected Subscription activeSubscription;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =
				inflater.inflate(R.layout.common_accounts_list, container, false);

		// Views are bound here, before onViewCreated dereferences them, so an overriding init must
		// still set these fields.
		init(view);

		setHasOptionsMenu(true);

		return view;
	}

	protected void init(View view) {
		listView = (ListView) view.findViewById(R.id.list);
		emptyView = view.findViewById(R.id.empty);
		notActivatedView = view.findViewById(R.id.not_activated_group);
		opConfirmationView = (OpConfirmationLayout) view.findViewById(R.id.op_confirmation);
		activateButtonView = (ContinueButton) view.findViewById(R.id.activate_button);
		loadIndicatorView = view.findViewById(R.id.load_indicator);
		refreshLayoutView = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initSwipeRefreshLayout();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Object o = adapterView.getItemAtPosition(i);
				if (o instanceof Account) {
					onAccountItemClick((Account)o);
				}
			}
		});

		activateButtonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (checkActivationFields()) {
					performActivation();
				}
			}
		});

		// The confirmation field is set up for a password with an empty initial value. The
		// callback passed to setActions re-evaluates the activate button, which starts out
		// disabled.
		ConfirmRequestDescriptor descriptor = new ConfirmRequestDescriptor();
		descriptor.setType(ConfirmRequestDescriptor.Type.PASSWORD);
		opConfirmationView.initConfirmation(descriptor, "", this);
		opConfirmationView.setActions(null, new Callback() {
			@Override
			public void action() {
				updateActivateButtonState();
			}
		});
		activateButtonView.setButtonState(ContinueButton.STATE_DISABLED);
	}

	private void initSwipeRefreshLayout() {
		refreshLayoutView.setColorSchemeResources(
				R.color.swipe_refresh_color_scheme1,
				R.color.swipe_refresh_color_scheme2,
				R.color.swipe_refresh_color_scheme3,
				R.color.swipe_refresh_color_scheme4);
		refreshLayoutView.setOnRefreshListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning to the screen re-checks activation and reloads,
		// reusing cached accounts within AccountsResponse.EXPIRE_TIME.
		updateVisibilityAndRefreshIfActivated(AccountsResponse.EXPIRE_TIME);
	}

	@Override
	public void onDestroy() {
		if (activeSubscription != null) {
			activeSubscription.unsubscribe();
		}

		super.onDestroy();
	}

	/**
	 * The load indicator stays visible until onAccountsChange or onAccountsChangeError hides it.
	 */
	public void requestData(long cacheTime) {
		loadIndicatorView.setVisibility(View.VISIBLE);
		if (subscribeAccounts != null) {
			subscribeAccounts.unsubscribe();
		}
		subscribeAccounts = AccountsWebService.getSortedActiveAccountsRequest(cacheTime)
				.subscribe(new Action1<AccountsResponse>() {
					@Override
					public void call(AccountsResponse responseDto) {
						onAccountsChange(responseDto.getAccounts());
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						onAccountsChangeError(throwable);
					}
				});
	}

	@Override
	public void onRefresh() {
		refreshLayoutView.setRefreshing(true);
		// The cached AccountsResponse is also removed, so later loads that accept cached data will
		// not find the old list either.
		cleanCache();
		requestData(CacheTime.ALWAYS_EXPIRED);
	}

	private void cleanCache() {
		WebService.removeDataFromCache(AccountsResponse.class);
	}


	@Override
	public void onDestroyView() {
		if (subscribeAccounts != null) {
			subscribeAccounts.unsubscribe();
		}
		super.onDestroyView();
	}

	public void onAccountsChange(List<Account> items) {
		refreshLayoutView.setRefreshing(false);
		loadIndicatorView.setVisibility(View.GONE);
		// A null list only shows the empty view and skips the subclass filter; the previous
		// adapter stays set.
		if (items == null) {
			emptyView.setVisibility(View.VISIBLE);
			return;
		}

		filterAndUpdateAccounts(items);
	}

	/**
	 * A forced empty view overrides everything else. Otherwise, activated shows the list and loads
	 * it, and not activated shows the form. E.g. activated=true and forceEmpty=false: the list is
	 * visible, the form and empty view are gone, and a request is issued.
	 */
	protected void updateVisibilityAndRefreshIfActivated(long cacheTime) {
		final boolean activated = isAccountsActivated();
		final boolean forceEmptyView = shouldForceEmptyView();
		refreshLayoutView.setVisibility(activated && !forceEmptyView ? View.VISIBLE : View.GONE);
		notActivatedView.setVisibility(!activated && !forceEmptyView ? View.VISIBLE : View.GONE);
		emptyView.setVisibility(forceEmptyView ? View.VISIBLE : View.GONE);
		if (activated && !forceEmptyView) {
			requestData(cacheTime);
		}
	}

	/**
	 * With sort, items are ordered by Account.AccountTypeComparator, and a header row with the
	 * type name is added each time the type differs from the previous item. E.g. types A, A, B
	 * give header A, acc, acc, header B, acc. Sorting reorders the caller's list itself.
	 */
	protected void updateAccounts(List<Account> items, boolean sort, boolean allDepositVisible) {
		List<ListItem<Object>> dataList = new ArrayList<>();

		if (items != null) {
			if (sort) {
				Collections.sort(items, new Account.AccountTypeComparator());
			}
			Account lastType = null;
			for (Account dto: items) {

				if (sort && (lastType == null || lastType.getType() != dto.getType())) {
					dataList.add(new ListItem(getString(BaseResourceHelper.mapAccountType(dto.getType()))));
				}
				dataList.add(new ListItem(dto));
				lastType = dto;
			}
		}

		// A new adapter is made on every update. Invalidating the options menu makes
		// onPrepareOptionsMenu show the change item only while rows exist, header rows included.
		AccountsAdapter adapter = new AccountsAdapter(getActivity(), dataList, allDepositVisible, null);
		listView.setAdapter(adapter);

		emptyView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
		getActivity().invalidateOptionsMenu();
	}

	public void onAccountsChangeError(Throwable throwable) {
		refreshLayoutView.setRefreshing(false);
		loadIndicatorView.setVisibility(View.GONE);
		errorHandler.handle(throwable);
	}

	protected abstract void filterAndUpdateAccounts(List<Account> items);

	protected abstract void onAccountItemClick(Account item);

	protected abstract void onChangeAccountClick();

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.deposits_menu, menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.change).setVisible(listView.getCount() != 0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.change:
			onChangeAccountClick();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	protected void updateActivateButtonState() {
		boolean active = checkActivationFields();
		activateButtonView.setButtonState(active ? ContinueButton.STATE_ENABLED : ContinueButton.STATE_DISABLED);
	}

	protected boolean checkActivationFields() {
		return opConfirmationView.isValid();
	}

	/**
	 * Both callbacks clear activeSubscription and dismiss the dialog before handling the result. A
	 * RequestException is routed through handleError with its response, like a failed response, so
	 * the incorrect-code message applies to both paths.
	 */
	protected void performActivation() {
		progressDialog = DialogHelper.getProgressDialog(getActivity());
		progressDialog.show();
		activeSubscription = getActivationRequest()
				.subscribe(new Action1<MainResponse>() {
					@Override
					public void call(MainResponse response) {
						activeSubscription.unsubscribe();
						activeSubscription = null;
						progressDialog.dismiss();

						if (response.isSuccess()) {
							onActivationSuccess();
							hideSoftKeyboard();
							updateVisibilityAndRefreshIfActivated(CacheTime.ALWAYS_EXPIRED);
						} else {
							handleError(response);
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						activeSubscription.unsubscribe();
						activeSubscription = null;
						progressDialog.dismiss();

						if (throwable instanceof RequestException) {
							handleError(((RequestException)throwable).getResponse());
						} else {
							errorHandler.handle(throwable);
						}
					}
				});
	}

	protected abstract void onActivationSuccess();

	protected abstract boolean isAccountsActivated();

	protected abstract boolean shouldForceEmptyView();

	/**
	 * The activation request carries active=true and a params map with a null contractNumber and
	 * the processed value of the password field.
	 */
	protected Observable<MainResponse> getActivationRequest() {
		AccountActivationChangeRequest request = new AccountActivationChangeRequest();
		request.setActive(true);
		request.setParams(new HashMap<>());
		request.getParams().put("contractNumber", null);
		request.getParams().put("userPassword", opConfirmationView.getConfirmVal().getProcessedValue());
		return WebService.getAccountActivationChangeRequest(request);
	}

	/**
	 * Null responses, other result codes and responses that carry a description go to the generic
	 * handler. Only INCORRECT_SECURE_CODE without a description gets the local message.
	 */
	protected void handleError(MainResponse response) {
		// 118: incorrect secure code reported without a description
		if (response == null || response.getResult() != ErrorCode.INCORRECT_SECURE_CODE || !TextUtils.isEmpty(response.getDescription())) {
			errorHandler.handle(response);
		} else {
			String errorString = getIncorrectSecureCodeErrorString();
			errorHandler.handle(response, errorString);
		}
	}

	/**
	 * Protected so subclasses can word the incorrect-code error differently.
	 */
	protected String getIncorrectSecureCodeErrorString() {
		return getString(R.string.common_activate_incorrect_code);
	}
}
