/*
 * Shows a paged operation history list that loads further pages as the user scrolls and reloads
 * from the first page on refresh or a date change. Subclasses supply the network call through
 * getDataRequest and the record source for the adapter. executeRequestWithLock sends the current
 * HistoryRequest, and prepareResponse appends the returned page, advances the page number and
 * toggles the empty view. The loading flag, previousRequest and noMoreData gate requests: one runs
 * at a time, an identical request is not resent, and scrolling stops fetching after an empty or
 * failed page. The host activity must implement SwipeRefreshLayout.OnRefreshListener.
 */
package ru.garvefen.mobilebanksdk.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.DI.ErrorHandlerImpl;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.Operation;
import ru.garvefen.mobilebanksdk.dto.item.OperationRecord;
import ru.garvefen.mobilebanksdk.dto.request.HistoryRequest;
import ru.garvefen.mobilebanksdk.dto.response.HistoryResponse;
import ru.garvefen.mobilebanksdk.fragments.dialogs.OperationDetailsAndStatusesDialog;
import ru.garvefen.mobilebanksdk.fragments.dialogs.OperationDetailsDialog;
import ru.garvefen.mobilebanksdk.fragments.dialogs.PresenterLifecycleDialog;
import ru.garvefen.mobilebanksdk.fragments.dialogs.presenter.OperationDetailsAndStatusesPresenter;
import ru.garvefen.mobilebanksdk.helpers.Utils;
import ru.garvefen.mobilebanksdk.ui.adapter.OperationRecordAdapter;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;
import ru.garvefen.mobilebanksdk.utils.Argument;

import rx.Observable;
import rx.Subscription;

public abstract class CommonOperationListFragment extends CommonMBFragment {
    protected static String HISTORY_REQUEST_EXTRA = "history_request";
    /**
     * Number of items from the end of the list at which scrolling asks for the next page; with 20
     * items loaded, the request fires once the last visible position reaches 16.
     */
    private static final int AUTO_LOAD_THRESHOLD = 4;

    public static final String EXTRA_KEY_PERIOD = "period";

    private ErrorHandlerImpl errorHandler;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * Copy of the last request sent, compared with the current one so the same page and period is
     * not requested twice in a row; refresh and clearCache set it to null.
     */
    private HistoryRequest previousRequest;
    private Subscription subscription;
    /**
     * Set while a request is in flight; cleared by prepareResponse, refresh and clearCache.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Set when a page comes back empty or with an error, which stops scroll-triggered loading
     * until refresh or clearCache resets it.
     */
    private boolean noMoreData = false;

    private RecyclerView recyclerView;
    private CustomTextView textEmpty;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Holds every page loaded so far; a page-1 request clears it in executeRequestWithLock.
     */
    private OperationRecordAdapter adapter = new OperationRecordAdapter(getOperationSource());
    /**
     * Argument keyed by HISTORY_REQUEST_EXTRA holding the current request, whose page field is
     * advanced in place after each non-empty page.
     */
    private Argument<HistoryRequest> historyRequest = new Argument<>(this, HISTORY_REQUEST_EXTRA);

    /**
     * Builds the observable for one page of history; getSubscription routes its result to
     * prepareResponse and its error to showThrowable.
     */
    public abstract Observable<HistoryResponse> getDataRequest(HistoryRequest historyRequest);

    protected abstract OperationRecordAdapter.OperationRecordSource getOperationSource();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        errorHandler = new ErrorHandlerImpl(getContext());

        // The host's listener becomes the swipe gesture handler, so the host decides what a
        // pull-to-refresh does; attaching to any other context throws at once.
        if (context instanceof SwipeRefreshLayout.OnRefreshListener) {
            refreshListener = (SwipeRefreshLayout.OnRefreshListener) context;
        } else {
            throw new IllegalStateException("Parent Activity must implement " + SwipeRefreshLayout.OnRefreshListener.class.getSimpleName() + " interface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_operations_list, container, false);
        bindView(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending page request so its callback does not reach views that are being torn
        // down.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    private void bindView(View view) {
        recyclerView = view.findViewById(R.id.recycler);
        textEmpty = view.findViewById(R.id.text_empty);
        refreshLayout = view.findViewById(R.id.refresh_layout);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a request in the arguments nothing is set up or loaded.
        if (historyRequest.get() == null) {
            return;
        }

        initSwipeRefreshLayout();

        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // A click opens the details dialog with the request id, the source name and the card
        // stored in the activity intent under "card".
        adapter.setOnRecyclerItemClickListener((view1, operationRecord) -> showOperationDetails(historyRequest.get().getId(),operationRecord, getOperationSource().name(), (Card) getActivity().getIntent().getSerializableExtra("card")));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                boolean endHasBeenReached = linearLayoutManager.findLastVisibleItemPosition() >= linearLayoutManager.getItemCount() - AUTO_LOAD_THRESHOLD;

                // Only downward scrolls near the end load more; the lock in executeRequestWithLock
                // drops calls made while a page is still loading.
                if (!noMoreData && dy > 0 && endHasBeenReached) {
                    executeRequestWithLock();
                }
            }
        });

        // Loads the first page as soon as the view exists.
        refresh();
    }

    private void initSwipeRefreshLayout() {
        refreshLayout.setColorSchemeResources(R.color.swipe_refresh_color_scheme1,
                R.color.swipe_refresh_color_scheme2,
                R.color.swipe_refresh_color_scheme3,
                R.color.swipe_refresh_color_scheme4);
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    public void updateRequest(Date startDate, Date endDate) {
        // Returns when both dates match the current ones, so repeating the same period does not
        // reload.
        if (Utils.equals(startDate, historyRequest.get().getStartDate()) && Utils.equals(endDate, historyRequest.get().getEndDate())) return;

        // The new request keeps the id and page but takes the new dates; refresh then resets the
        // page to 1.
        historyRequest.set(new HistoryRequest(historyRequest.get().getId(), historyRequest.get().getPage(), startDate, endDate));
        refresh();
    }

    /**
     * Forces a fresh first-page load: clearing previousRequest lets it run even if page 1 with the
     * same dates was the last request, and clearing loading drops the claim of any pending
     * request.
     */
    public void refresh() {
        historyRequest.get().setPage(1);
        noMoreData = false;
        loading.set(false);
        previousRequest = null;
        executeRequestWithLock();
    }

    /**
     * Same reset as refresh without sending anything, so the next executeRequestWithLock starts
     * again from page 1.
     */
    public void clearCache() {
        historyRequest.get().setPage(1);
        noMoreData = false;
        loading.set(false);
        previousRequest = null;
    }

    protected void showOperationDetails(String id, OperationRecord operationRecord, String operationRecordSource, Card card) {
        if (operationRecord == null) return;
        // open dialog
        if (getActivity() != null) {
            try {
                PresenterLifecycleDialog dialog;
                // SGB and BPC flavors use the dialog with statuses and redraw the list when it
                // closes; other flavors get the plain details dialog.
                if (BankFlavor.isIn(BankFlavor.SGB, BankFlavor.BPC)) {
                    dialog = OperationDetailsAndStatusesDialog.newInstance(new OperationDetailsAndStatusesPresenter.Creator(operationRecord));
                    ((OperationDetailsAndStatusesDialog) dialog).setOnDismissListener(dialog1 -> adapter.notifyDataSetChanged());
                } else {
                    dialog = OperationDetailsDialog.newInstance(id, operationRecord, operationRecordSource, card);
                }
                // An IllegalStateException from showing the dialog is swallowed, so the click then
                // does nothing.
                dialog.show(getActivity().getSupportFragmentManager(), "details");
            } catch (IllegalStateException ignore) {
            }
        }
    }

    /**
     * Handles one page: a non-empty list is appended and the page advanced, e.g. from 2 to 3; an
     * empty list or a failure sets noMoreData. In every case the footer and the swipe spinner are
     * hidden and the lock released.
     */
    protected <T extends Operation> void prepareResponse(MainResponse mainResponse, List<T> history) {
        showProgress(false);
        if (mainResponse.isSuccess()) {
            if (history != null && !history.isEmpty()) {
                adapter.addAll(prepareOperations(history));
                historyRequest.get().setPage(historyRequest.get().getPage()+1);
            } else {
                noMoreData = true;
            }
            showEmptyView(adapter.getItemCount() == 0);
        } else {
            errorHandler.handle(mainResponse);
            noMoreData = true;
        }

        refreshLayout.setRefreshing(false);
        loading.set(false);
    }

    /**
     * Hook for subclasses to filter or reorder a page before it is appended; by default the list
     * is returned as given.
     */
    protected <T extends Operation> List<T> prepareOperations(List<T> operations) {
        return operations;
    }

    protected void showThrowable(Throwable throwable) {
        showProgress(false);
        errorHandler.handle(throwable);
    }

    /**
     * Subscribes to the subclass request, passing the response and its history list to
     * prepareResponse and errors to showThrowable.
     */
    protected Subscription getSubscription(HistoryRequest historyRequest) {
        return getDataRequest(historyRequest)
                .subscribe(response -> prepareResponse(response, response.getHistory()), this::showThrowable);
    }

    protected void executeRequestWithLock() {
        // Claims the lock atomically; a second call while a request is pending returns here.
        if (!loading.compareAndSet(false, true)) {
            // already doing request
            return;
        }
        if (getActivity() == null) return;

        // A request identical to the last one sent only updates the empty view and sends nothing.
        if (historyRequest.get().equals(previousRequest)) {
            showEmptyView(adapter.getItemCount() == 0);
            return;
        }

        // Page 1 means a fresh load, so earlier rows are dropped before the new ones arrive.
        if (historyRequest.get().getPage() == 1) {
            adapter.clean();
        }

        // Drops any earlier subscription so only the newest request's response reaches
        // prepareResponse.
        if (subscription != null) {
            subscription.unsubscribe();
        }

        // Snapshot taken before sending, because historyRequest's page is changed in place after a
        // response and the comparison needs the values actually sent.
        previousRequest = new HistoryRequest(historyRequest.get().getId(), historyRequest.get().getPage(), historyRequest.get().getStartDate(), historyRequest.get().getEndDate());

        subscription = getSubscription(historyRequest.get());
        showProgress(true);
    }

    public void update() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public Argument<HistoryRequest> getHistoryRequest() {
        return historyRequest;
    }

    protected void showEmptyView(boolean isEmpty) {
        // Changes visibility only when the current state differs from the wanted one: a visible
        // list with isEmpty true, or a hidden list with isEmpty false.
        if ((recyclerView.getVisibility() == View.VISIBLE) == isEmpty) {
            recyclerView.setVisibility(isEmpty ? View.GONE: View.VISIBLE);
            textEmpty.setVisibility(isEmpty ?  View.VISIBLE : View.GONE);
        }
    }

    public void setEmptyViewText(int resId) {
        if (textEmpty != null) {
            textEmpty.setText(resId);
        }
    }

    /**
     * Lets subclasses stop or resume scroll-triggered loading.
     */
    protected void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    public void showProgress(boolean show) {
        adapter.showProgressFooter(show);
    }
}
