/*
 * Gives account details screens on the common layout their shared setup: a collapsing app bar, a
 * parameters group, an action button, period selectors and swipe-to-refresh. onCreate binds the
 * views, sets up the refresh layout, wires listeners and reads extras. onResume reloads data each
 * time the screen comes back. Clicks go to empty hooks that subclasses override, and an app bar
 * offset listener asks for one relayout per resume.
 */
package ru.garvefen.module.accounts.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.module.accounts.R;

public class BaseAccountDetailsActivity extends BaseAccountHeaderActivity {
    protected View rootGroupView;
    protected AppBarLayout appBarView;
    protected ViewGroup customContentView;
    protected View parametersGroupWrapView;
    protected LinearLayout parametersGroupView;
    protected ContinueButton actionButtonView;

    protected View periodGroupView;
    protected TextView periodGroupTextView;
    protected View forMonthGroupView;
    protected View forYearGroupView;
    protected View entirePeriodGroupView;
    protected SwipeRefreshLayout refreshLayout;

    /**
     * Positive right after resume, then holds the first offset seen, and is 0 once the relayout
     * has been requested.
     */
    protected int prevVerticalOffset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_account_details);
        bindViews();
        // Both of these need the views bound just before.
        initSwipeRefreshLayout();
        addListeners();
        extractExtras();
    }

    private void initSwipeRefreshLayout() {
        // The activity itself is the listener, so a swipe reaches its onRefresh.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(
                R.color.swipe_refresh_color_scheme1, R.color.swipe_refresh_color_scheme2,
                R.color.swipe_refresh_color_scheme3, R.color.swipe_refresh_color_scheme4);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms the one-time relayout in the offset listener.
        prevVerticalOffset = 1;
        // Data loads on each resume, not just on create.
        loadData();
    }

    /**
     * Protected so that subclasses can bind more views of their own.
     */
    protected void bindViews(){
        View headerView = findViewById(R.id.collapsing_group);
        bindHeaderViews(headerView);
        rootGroupView = findViewById(R.id.root_group);
        appBarView = (AppBarLayout)findViewById(R.id.app_bar);
        customContentView = (ViewGroup)findViewById(R.id.custom_content);
        parametersGroupWrapView = findViewById(R.id.parameters_group_wrap);
        parametersGroupView = (LinearLayout) findViewById(R.id.parameters_group);
        actionButtonView = (ContinueButton)findViewById(R.id.action_button);
        periodGroupView = findViewById(R.id.period_group);
        periodGroupTextView = (TextView)findViewById(R.id.period_group_text);
        forMonthGroupView = findViewById(R.id.for_month_group);
        forYearGroupView = findViewById(R.id.for_year_group);
        entirePeriodGroupView = findViewById(R.id.entire_period_group);
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.refresh_layout);
    }

    @Override
    protected void setRefreshing(boolean isRefreshing) {
        // Shows the refreshing state with the swipe spinner.
        refreshLayout.setRefreshing(isRefreshing);
    }

    @Override
    protected void addListeners(){
        super.addListeners();
        // AppBarLayout offsets are 0 when expanded and negative when collapsed. Example: after
        // resume prev is 1; an offset of -200 is recorded; a later -150 is larger, so prev becomes
        // 0 and layout is requested once. With prev at 0 no offset is larger, so nothing more
        // happens until the next resume.
        appBarView.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (prevVerticalOffset > 0) {
                    prevVerticalOffset = verticalOffset;
                } else if (verticalOffset > prevVerticalOffset) {
                    prevVerticalOffset = 0;
                    appBarView.requestLayout();
                }
            }
        });
        detailIconView.setOnClickListener(v -> onDetailIconClick());
        actionButtonView.setOnClickListener(v -> onActionButtonClick());
        forMonthGroupView.setOnClickListener(v -> onForMonthClick());
        forYearGroupView.setOnClickListener(v -> onForYearClick());
        entirePeriodGroupView.setOnClickListener(v -> onEntirePeriodClick());
    }

    @Override
    protected void fillViews(){
        // The root group is made visible on each fill, before the superclass sets the values.
        rootGroupView.setVisibility(View.VISIBLE);
        super.fillViews();
    }

    /**
     * Empty click hooks; subclasses override the ones their screen uses.
     */
    protected void onDetailIconClick(){/**override*/}
    protected void onActionButtonClick(){/**override*/};
    protected void onForMonthClick(){/**override*/}
    protected void onForYearClick(){/**override*/}
    protected void onEntirePeriodClick(){/**override*/}
}
