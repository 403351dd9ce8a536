/*
 * Shows a card's limits in a list, loading them from the web service each time the screen resumes.
 * Swipe-to-refresh first drops the cached response for this card, then loads again. Tapping a
 * limit opens the limit-setting screen, but only when the limit is marked changeable. The card id
 * and name come in as extras set by start, and are passed on to that screen. A progress dialog and
 * the refresh spinner show while loading; the success handler or the shared error handler clears
 * them.
 */
package ru.garvefen.module.cards.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.view.ProgressDialog;

import java.util.List;

import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.CardLimit;
import ru.garvefen.mobilebanksdk.dto.response.CardLimitsResponse;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.module.cards.R;
import ru.garvefen.module.cards.adapters.LimitsAdapter;

public class CardLimitsActivity extends NavigationDrawerActivity {
    private RecyclerView recycler;
    private TextView emptyText;
    private LimitsAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressDialog progressDialog;
    private String scid;
    private String cardName;

    /**
     * setFlags replaces any flags already on the intent. With removeCards true,
     * FLAG_ACTIVITY_CLEAR_TOP makes the system finish the activities above an instance of this
     * screen that is already in the task, instead of stacking a new one on top.
     */
    public static void start(Context context, String scid, String cardName, boolean removeCards) {
        Intent intent = new Intent(context, CardLimitsActivity.class);
        intent.putExtra("scid", scid);
        intent.putExtra("card name", cardName);
        if (removeCards) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_limits);
        bindView();
        swipeRefreshLayout.setOnRefreshListener(this::refresh);
        adapter = new LimitsAdapter();
        // Only a changeable value of exactly 1 opens the setting screen; any other value ignores
        // the tap. The lambda reads scid and cardName when the tap happens, so assigning them
        // below is still in time.
        adapter.setOnItemClickListener((sharedView, model) -> {
            if (model.getChangeable() == 1) {
                CardLimitSettingActivity.start(this, scid, model, cardName);
            }
        });
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // These are read in onCreate, which always runs before onResume, so requestData never runs
        // with them unset.
        scid = getIntent().getStringExtra("scid");
        cardName = getIntent().getStringExtra("card name");
    }

    private void bindView() {
        recycler = (RecyclerView) findViewById(R.id.recycler);
        emptyText = (TextView) findViewById(R.id.empty_text);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestData();
    }

    private void requestData() {
        progressDialog = DialogHelper.getProgressDialog(this);
        progressDialog.show();
        executeGetCardLimits();
    }

    public void refresh() {
        // The cache key is "card_limits_" plus the card id; for id "42" it is "card_limits_42".
        // Removing that entry before requesting is what stops a refresh from showing the same
        // cached list.
        WebService.removeDataFromCache(CardLimitsResponse.class, String.format("card_limits_%s", scid));
        requestData();
    }

    private void executeGetCardLimits() {
        // The error action captures the progressDialog present at subscription time, which is the
        // one requestData has just created and shown.
        addSubscription(WebService.getCardLimitsRequest(scid)
                .subscribe(cardLimitsResponse -> {
                    putLimits(cardLimitsResponse.getLimits());
                    if (progressDialog != null) progressDialog.dismiss();
                    swipeRefreshLayout.setRefreshing(false);
                }, WebService.createErrorHandleAction(errorHandler, progressDialog, swipeRefreshLayout)));
    }

    private void putLimits(List<CardLimit> limits) {
        // A null list and an empty list are treated alike: the empty text shows and the list
        // hides. The adapter is still reset with the original value, null included.
        final boolean empty = limits == null || limits.isEmpty();
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        recycler.setVisibility(empty ? View.GONE : View.VISIBLE);
        adapter.reset(limits);
    }
}
