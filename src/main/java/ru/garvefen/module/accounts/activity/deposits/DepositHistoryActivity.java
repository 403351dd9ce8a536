/*
 * Shows a deposit's operation history under an account header. createIntent stores the account
 * through fillIntent and adds its id and the chosen period as extras. onCreate sets the layout,
 * binds the header, adds the operations list fragment only when "account_history" access is
 * allowed, then registers listeners, reads the extras and loads data. Refresh requests and the
 * refresh indicator are passed on to that fragment when it exists.
 */
package ru.garvefen.module.accounts.activity.deposits;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.helpers.AccessAttributesHelper;
import ru.garvefen.mobilebanksdk.ui.PeriodFilterView;
import ru.garvefen.module.accounts.R;
import ru.garvefen.module.accounts.activity.BaseAccountHeaderActivity;
import ru.garvefen.module.accounts.fragments.AccountOperationsListFragment;

public class DepositHistoryActivity extends BaseAccountHeaderActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Stays null when history access is denied, which is why each use is null-checked.
     */
    private AccountOperationsListFragment historyFragment;

    public static Intent createIntent(Context context, Account account, PeriodFilterView.Period period) {
        Intent intent = new Intent(context, DepositHistoryActivity.class);
        fillIntent(intent, account);
        // The id travels as its own extra next to the account that fillIntent stores.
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
        // The layout must be set before bindViews, because binding looks views up by id.
        setContentView(R.layout.account_details_layout);
        bindViews();
        if (AccessAttributesHelper.isAllowed("account_history")) {
            historyFragment = AccountOperationsListFragment.newInstance();
            // Without access the container stays empty, but the header, listeners and data loading
            // still run.
            replace(R.id.container, historyFragment);
        }
        addListeners();
        extractExtras();
        loadData();
    }

    private void bindViews() {
        //noinspection ConstantConditions
        bindHeaderViews(findViewById(R.id.info_block));
        // The detail menu icon is hidden because this screen offers no further detail.
        detailIconView.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // The base refresh runs first, then the history list reloads when present.
        super.onRefresh();
        if (historyFragment != null) {
            historyFragment.refresh();
        }
    }

    @Override
    protected void setRefreshing(boolean refreshing) {
        // The indicator state goes only to the fragment, so with no fragment this call has no
        // effect.
        if (historyFragment != null) {
            historyFragment.setRefreshing(refreshing);
        }
    }
}
