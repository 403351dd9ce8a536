/*
 * Shows the user's sorted active accounts in a pull-to-refresh list, where each row's remove
 * action opens a confirmation dialog, sends a deactivation request and then reloads the list. Both
 * onResume and onRefresh go through requestData, whose single tracked subscription delivers the
 * result to onAccountsChange, which hands a non-null list to the subclass's
 * filterAndUpdateAccounts; the shown subclass then calls updateAccounts to build the adapter. The
 * isRemoveInProcess flag is shared by the click handler, the dialog buttons and the request
 * callbacks, so only one deactivation runs at a time. Subclasses also supply the dialog's title
 * and message through setupDeactivationDialog.
 */
package ru.garvefen.module.accounts.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment;
import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.dto.request.AccountActivationChangeRequest;
import ru.garvefen.mobilebanksdk.dto.response.AccountsResponse;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.net.cache.CacheTime;
import ru.garvefen.mobilebanksdk.ui.adapter.ListItem;
import ru.garvefen.module.accounts.R;
import ru.garvefen.module.accounts.adapter.AccountsAdapter;
import ru.garvefen.module.accounts.net.AccountsWebService;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public abstract class BaseEditAccountListFragment extends CommonMBFragment implements SwipeRefreshLayout.OnRefreshListener, AccountsAdapter.RemoveItemClickListener {

    private ListView listView;
    protected View emptyView;
    protected View loadIndicatorView;

    private SwipeRefreshLayout refreshLayout;

    /**
     * Holds the latest accounts load so that a new request or the destruction of the view can
     * cancel it; the deactivation request is not stored here.
     */
    private Subscription subscribeAccounts;

    /**
     * Set when the confirmation dialog opens, and cleared by Cancel or when the deactivation
     * request ends with a response or an error; while it is set, further remove clicks are
     * ignored.
     */
    protected boolean isRemoveInProcess;

    /**
     * init must run before initSwipeRefreshLayout, because the latter dereferences refreshLayout,
     * which init assigns.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_edit_accounts_list, parent, false);

        init(view);
        initSwipeRefreshLayout();

        return view;
    }

    private void initSwipeRefreshLayout() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.swipe_refresh_color_scheme1,
                R.color.swipe_refresh_color_scheme2,
                R.color.swipe_refresh_color_scheme3,
                R.color.swipe_refresh_color_scheme4);
    }

    /**
     * Subclasses may override this to look up extra views, but the override has to call super, or
     * the fields stay null and the later calls on them throw.
     */
    protected void init(View view) {
        listView = (ListView) view.findViewById(R.id.list);
        emptyView = view.findViewById(R.id.empty);
        loadIndicatorView = view.findViewById(R.id.load_indicator);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads with the normal cache lifetime, so returning to the screen can be
        // served from cached data.
        requestData(AccountsResponse.EXPIRE_TIME);
    }

    /**
     * expireTime is passed to the web service as the allowed cache age. Any earlier subscription
     * is cancelled, so an older, slower response cannot overwrite the result of this newer
     * request.
     */
    public void requestData(long expireTime) {
        loadIndicatorView.setVisibility(View.VISIBLE);
        Observable<AccountsResponse> observable = AccountsWebService.getSortedActiveAccountsRequest(expireTime);

        if (subscribeAccounts != null) {
            subscribeAccounts.unsubscribe();
        }
        subscribeAccounts = observable.subscribe(new Action1<AccountsResponse>() {
            @Override
            public void call(AccountsResponse response) {
                onAccountsChange(response.getAccounts());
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
        refreshLayout.setRefreshing(true);
        // The cache entry is cleared and ALWAYS_EXPIRED is passed, so a swipe always goes to the
        // network instead of returning the cached accounts.
        cleanCache();
        requestData(CacheTime.ALWAYS_EXPIRED);
    }

    private void cleanCache() {
        WebService.removeDataFromCache(AccountsResponse.class);
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending load so that its callbacks do not touch the views of a layout that is
        // being torn down.
        if (subscribeAccounts != null) {
            subscribeAccounts.unsubscribe();
        }
        super.onDestroyView();
    }

    /**
     * Hides both the swipe spinner and the load indicator, whichever of them started the load, and
     * replaces a null list with an empty one so subclasses never receive null.
     */
    public void onAccountsChange(List<Account> accountList) {
        refreshLayout.setRefreshing(false);
        loadIndicatorView.setVisibility(View.GONE);
        if (accountList == null) {
            accountList = Collections.emptyList();
        }
        filterAndUpdateAccounts(accountList);
    }

    protected abstract void filterAndUpdateAccounts(List<Account> accountList);

    /**
     * Builds a new adapter on each call, with each account wrapped in a ListItem; passing this
     * registers the fragment as the adapter's remove listener.
     */
    protected void updateAccounts(List<Account> accounts) {
        List<ListItem<Object>> list = new ArrayList<>();
        for (Account account : accounts) {
            list.add(new ListItem(account));
        }
        AccountsAdapter adapter = new AccountsAdapter(getActivity(), list, true, this);
        listView.setAdapter(adapter);
    }

    public void onAccountsChangeError(Throwable throwable) {
        refreshLayout.setRefreshing(false);
        loadIndicatorView.setVisibility(View.GONE);
        errorHandler.handle(throwable);
    }

    @Override
    public void onRemoveItemClick(final Account item) {
        // Ignore clicks while a deactivation dialog or request is already pending
        if (isRemoveInProcess) {
            return;
        }
        isRemoveInProcess = true;

        // The dialog is not cancelable, so a back press or an outside tap cannot close it and
        // leave isRemoveInProcess set; each of the two buttons leads to the flag being cleared.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isRemoveInProcess = false;
                    }
                })
                .setPositiveButton(R.string.common_deactivate_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executeDeactivateRequest(item);
                    }
                })
                .setCancelable(false);
        // The subclass adds its title and message before create is called.
        setupDeactivationDialog(builder);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows the indicator and disables the list while the request runs. Both callbacks restore the
     * views and clear isRemoveInProcess before they act on the result.
     */
    protected void executeDeactivateRequest(final Account account) {
        loadIndicatorView.setVisibility(View.VISIBLE);
        listView.setEnabled(false);
        Observable<MainResponse> observable = getDeactivationRequest(account);
        observable.subscribe(new Action1<MainResponse>() {
            @Override
            public void call(MainResponse mainResponse) {
                loadIndicatorView.setVisibility(View.GONE);
                listView.setEnabled(true);
                isRemoveInProcess = false;

                // On success the list is reloaded with the cache bypassed, so the deactivated
                // account drops out of it; a failed response goes to errorHandler.
                if (mainResponse.isSuccess()) {
                    requestData(CacheTime.ALWAYS_EXPIRED);
                } else {
                    errorHandler.handle(mainResponse);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                loadIndicatorView.setVisibility(View.GONE);
                listView.setEnabled(true);
                isRemoveInProcess = false;

                errorHandler.handle(throwable);
            }
        });
    }

    /**
     * The request carries the account id plus a params map holding the account number under
     * "contractNumber".
     */
    protected Observable<MainResponse> getDeactivationRequest(Account account) {
        AccountActivationChangeRequest changeRequest = new AccountActivationChangeRequest();
        changeRequest.setId(account.getId());

        changeRequest.setParams(new HashMap<>());
        changeRequest.getParams().put("contractNumber", account.getNumber());

        return WebService.getAccountActivationChangeRequest(changeRequest);
    }

    /**
     * Called before the dialog is created, so anything set on the builder here appears in the
     * confirmation dialog.
     */
    protected abstract void setupDeactivationDialog(AlertDialog.Builder builder);
}
