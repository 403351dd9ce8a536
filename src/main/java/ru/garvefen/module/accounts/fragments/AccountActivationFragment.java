/*
 * Shows the user's accounts in a pull-to-refresh list where each account can be switched between
 * active and hidden. The first load accepts cached data behind a progress dialog, and a swipe
 * reloads while bypassing the cache. Hiding an active account asks for confirmation first.
 * Activating any other account opens NumberAccountActivationDialogFragment, which returns a secure
 * code through onActivate. Both paths send the same change request and, on success, update the
 * account in place through the adapter. Every network subscription shares one
 * CompositeSubscription, which is released in onDestroy.
 */
package ru.garvefen.module.accounts.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.view.ProgressDialog;

import java.util.List;

import ru.garvefen.mobilebanksdk.DI.ErrorHandlerImpl;
import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment;
import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.dto.request.AccountActivationChangeRequest;
import ru.garvefen.mobilebanksdk.dto.response.AccountsResponse;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.net.cache.CacheTime;
import ru.garvefen.mobilebanksdk.ui.adapter.EmptyRecyclerAdapter;
import ru.garvefen.module.accounts.R;
import ru.garvefen.module.accounts.adapter.AccountActivationAdapter;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class AccountActivationFragment extends CommonMBFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        AccountActivationAdapter.OnAccountActivationChangeListener,
        NumberAccountActivationDialogFragment.OnAccountActivationDialogListener {

	private SwipeRefreshLayout refreshLayout;

    /**
     * Created anew per view; receives failed responses and throwables from every request made
     * here.
     */
    private ErrorHandlerImpl errorHandler;

    private RecyclerView recycler;
    /**
     * Set only when a non-empty list was loaded; the change request notifies it to redraw the
     * toggled account.
     */
    private AccountActivationAdapter accountsAdapter;

    private ProgressDialog progressDialog;

    private CompositeSubscription compositeSubscription;

    public static AccountActivationFragment newInstance() {
        return new AccountActivationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_activiation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindView(view);

        // A recreated view cancels the requests of the previous view before new ones are added, so
        // late callbacks cannot touch replaced views.
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
        }
        compositeSubscription = new CompositeSubscription();

        errorHandler = new ErrorHandlerImpl(getContext());

        initSwipeRefreshLayout();

        recycler.setLayoutManager(new LinearLayoutManager(getContext()));

        progressDialog = DialogHelper.getProgressDialog(getContext(),
                DialogHelper.createFinishOnCancelListener(this));
        progressDialog.show();
        // EXPIRE_TIME lets a still-valid cached response be reused, whereas onRefresh passes
        // ALWAYS_EXPIRED to force a fetch.
        requestData(AccountsResponse.EXPIRE_TIME);
    }

    private void initSwipeRefreshLayout() {
        refreshLayout.setColorSchemeResources(
                R.color.swipe_refresh_color_scheme1,
                R.color.swipe_refresh_color_scheme2,
                R.color.swipe_refresh_color_scheme3,
                R.color.swipe_refresh_color_scheme4);

        refreshLayout.setOnRefreshListener(this);
    }

    private void bindView(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
    }

    /**
     * A null or empty list swaps in a placeholder adapter with the list_empty text;
     * accountsAdapter keeps its previous value in that case.
     */
    private void putAccounts(List<Account> accounts) {
        if (accounts == null || accounts.isEmpty()) {
            recycler.setAdapter(new EmptyRecyclerAdapter(getString(R.string.list_empty)));
            return;
        }
        RecyclerView.Adapter<?> adapter = accountsAdapter = createAdapter(accounts);
        recycler.setAdapter(adapter);
    }

    /**
     * Protected so subclasses can supply another adapter; this fragment is passed in as its toggle
     * listener.
     */
    protected AccountActivationAdapter createAdapter(List<Account> accounts) {
        return new AccountActivationAdapter(getContext(), accounts, this);
    }

    /**
     * Both callbacks stop the progress dialog and the swipe spinner. A failed response is reported
     * and the list is left as it was, while a thrown error is reported and also replaces the list
     * with the empty placeholder.
     */
    public void requestData(long cacheTime) {
        compositeSubscription.add(
                WebService.getAccountsRequest(cacheTime)
                        .subscribe(new Action1<AccountsResponse>() {
                            @Override
                            public void call(final AccountsResponse responseDto) {
                                if(progressDialog != null) {
                                    progressDialog.dismiss();
                                }

                                refreshLayout.setRefreshing(false);
                                if (responseDto.isSuccess()) {
                                    putAccounts(responseDto.getAccounts());
                                } else {
                                    errorHandler.handle(responseDto);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(final Throwable throwable) {
                                errorHandler.handle(throwable);
                                if(progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                refreshLayout.setRefreshing(false);
                                putAccounts(null);
                            }
                        })
        );
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        requestData(CacheTime.ALWAYS_EXPIRED);
    }

    @Override
    public void onChange(final Account account) {
        // Only YES takes the hide path, which sends no secure code. Any other state takes the
        // activation path, which needs a code from the dialog.
        if (account.getActive() == Account.Active.YES) {
            DialogHelper.showCancelCustomDialog(getContext(),
                    R.string.hide_account_title, R.string.hide_account_message,
                    R.string.hide, (dialogInterface, i) -> {
                        performAccountActivationChangeRequest(account, false, null);
                    });
        } else {
            NumberAccountActivationDialogFragment dialog = NumberAccountActivationDialogFragment.newInstance(account);
            dialog.setOnAccountActivationDialogListener(this);
            dialog.show(getFragmentManager(), null);
        }
    }

    /**
     * Each call replaces the progressDialog field with a new dialog. On success the Account object
     * itself is set to YES or NO and the adapter is notified, so no reload is needed. Failed
     * responses go to errorHandler. Thrown errors go to the shared WebService action, which is
     * also given the progress dialog.
     */
    private void performAccountActivationChangeRequest(final Account account,
                                                         final boolean activate,
                                                         final String secureCode) {
        progressDialog = DialogHelper.getProgressDialog(getContext(),
                DialogHelper.createFinishOnCancelListener(this));
        progressDialog.show();
        compositeSubscription.add(WebService.getAccountActivationChangeRequest(
                new AccountActivationChangeRequest(account.getId(), activate, secureCode))
                .subscribe(new Action1<MainResponse>() {
                    @Override
                    public void call(final MainResponse response) {
                        progressDialog.dismiss();
                        if (response.isSuccess()) {
                            account.setActive(activate ? Account.Active.YES : Account.Active.NO);
                            accountsAdapter.notifyAccountActivationChanged(account);
                        } else {
                            errorHandler.handle(response);
                        }
                    }
                }, WebService.createErrorHandleAction(errorHandler, progressDialog)));
    }

    /**
     * Called by NumberAccountActivationDialogFragment once a secure code has been entered;
     * activates the account with that code.
     */
    @Override
    public void onActivate(final Account account, final String secureCode) {
        performAccountActivationChangeRequest(account, true, secureCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
        }
    }
}
