/*
 * Shows a credit account's operation history: a header block above a list fragment that exists
 * only when the account_history access attribute is allowed. createIntent stores the account via
 * fillIntent, plus its ID and the requested period as extras. After setting the layout, onCreate
 * binds views, adds listeners, reads extras and loads data, in that order. Refresh requests and
 * the refreshing indicator are forwarded to the fragment whenever it was created.
 */
package ru.garvefen.module.accounts.activity.credits;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.helpers.AccessAttributesHelper;
import ru.garvefen.mobilebanksdk.ui.PeriodFilterView;
import ru.garvefen.module.accounts.R;
import ru.garvefen.module.accounts.activity.BaseAccountHeaderActivity;
import ru.garvefen.module.accounts.fragments.AccountOperationsListFragment;

public class CreditHistoryActivity extends BaseAccountHeaderActivity {

    /**
     * Stays null when history access is denied, which is why every use below checks it first.
     */
    private AccountOperationsListFragment historyFragment;

    public static Intent createIntent(Context context, Account account, PeriodFilterView.Period period) {
        Intent intent = new Intent(context, CreditHistoryActivity.class);
        fillIntent(intent, account);
        // The ID and period are stored under the keys accountId and period, next to whatever
        // fillIntent adds.
        intent.putExtra("accountId", account.getId());
        intent.putExtra("period", period);
        return intent;
    }

    public static void start(Context context, Account account, PeriodFilterView.Period period) {
        context.startActivity(createIntent(context, account, period));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_details_layout);
        bindViews();
        // The operations list is shown only when the history access attribute allows it
        if (AccessAttributesHelper.isAllowed("account_history")) {
            historyFragment = AccountOperationsListFragment.newInstance();
            replace(R.id.container, historyFragment);
        }
        addListeners();
        extractExtras();
        loadData();
    }

    private void bindViews() {
        bindHeaderViews(findViewById(R.id.info_block));
        detailIconView.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The base refresh always runs, and the fragment is refreshed only if it exists.
        if (historyFragment != null) {
            historyFragment.refresh();
        }
    }

    @Override
    protected void setRefreshing(boolean isRefreshing) {
        // Without a fragment the refreshing state is dropped, and the base implementation is not
        // called in either case.
        if (historyFragment != null) {
            historyFragment.setRefreshing(isRefreshing);
        }
    }
}
