/*
 * Shows recent operation templates, seeded from a TemplateResponse in the arguments and extended
 * page by page as the user scrolls to the end. putUnderForStart writes the arguments and
 * onViewCreated reads them; without a response the fragment pops itself off the back stack.
 * Scrolling calls executeLoadMore, which requests currentPage + 1, filtered by the stored types
 * and onlySupported flag, and appends the result. Subclasses handle item and header clicks and
 * reload through updateFragment, which runs on each resume after the first and when a deletion
 * leaves one item.
 */
package ru.garvefen.mobilebanksdk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garratro.android.pdk.presenter.interfaces.PresenterCreator;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.garvefen.mobilebanksdk.DI.capabilities.SystemSettings;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment;
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;
import ru.garvefen.mobilebanksdk.dto.response.TemplateResponse;
import ru.garvefen.mobilebanksdk.fragments.dialogs.OperationDetailsAndStatusesDialog;
import ru.garvefen.mobilebanksdk.fragments.dialogs.contract.OperationDetailsAndStatusesDialogContract;
import ru.garvefen.mobilebanksdk.helpers.EndlessRecyclerViewScrollListener;
import ru.garvefen.mobilebanksdk.interactor.RecentOperationsInteractor;
import ru.garvefen.mobilebanksdk.modulity.module.Transfer;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.ui.adapter.RecentOperationsAdapter;

import rx.Observable;

public abstract class RecentOperationsFragment extends CommonMBFragment {
    private static final String EXTRA_KEY_RECENT_OPERATIONS = "recent_operations";
    private static final String EXTRA_KEY_RECENT_TYPES = "recent_types";
    private static final String EXTRA_KEY_RECENT_SUPPORTED = "recent_supported";

    /**
     * Skips updateFragment on the first resume, since the list was just built from the arguments.
     */
    private boolean isFirstRun = true;

    private RecyclerView recyclerView;
    private FloatingActionButton fab;
    private RecentOperationsAdapter adapter;

    /**
     * Page of the last loaded response; the next load asks for this value plus one.
     */
    private Integer currentPage = -1;
    /**
     * Static, so a load in progress in one instance of this class blocks loads in every other
     * instance until it ends.
     */
    private static final AtomicBoolean isLoading = new AtomicBoolean(false);

    protected abstract void onSelectOthersClick();
    protected abstract void onRecentItemClick(Transfer transfer, OperationTemplate operationTemplate);
    protected abstract void updateFragment();


    private List<String> types = new ArrayList<>();
    private Boolean onlySupported = false;

    /**
     * Stores the initial response, a copy of the type list and the supported-only flag under the
     * keys that onViewCreated reads.
     */
    protected static void putUnderForStart(Bundle args, TemplateResponse templateResponse, List<String> types, Boolean onlySupported) {
        args.putSerializable(EXTRA_KEY_RECENT_OPERATIONS, templateResponse);
        args.putStringArrayList(EXTRA_KEY_RECENT_TYPES, new ArrayList<>(types));
        args.putBoolean(EXTRA_KEY_RECENT_SUPPORTED, onlySupported);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recent_transfer_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TemplateResponse templateResponse = null;
        Bundle args = getArguments();

        if (args != null) {
            templateResponse = (TemplateResponse) args.getSerializable(EXTRA_KEY_RECENT_OPERATIONS);
            types = args.getStringArrayList(EXTRA_KEY_RECENT_TYPES);
            onlySupported = args.getBoolean(EXTRA_KEY_RECENT_SUPPORTED);
        }

        // No initial data means nothing to show, so the fragment removes itself.
        if (templateResponse == null) {
            getFragmentManager().popBackStack();
            return;
        }

        bindView(view);
        initRecycler(templateResponse);
        initFab();
    }

    private void bindView(View view) {
        recyclerView = view.findViewById(R.id.recycler);
        fab = view.findViewById(R.id.fab);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstRun) {
            isFirstRun = false;
        } else {
            updateFragment();
        }
    }

    private void initRecycler(TemplateResponse templateResponse) {
        adapter = new RecentOperationsAdapter(getContext(), templateResponse.getTemplates());
        currentPage = templateResponse.getPage();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The page number from the listener is ignored; paging follows currentPage from the server
        // responses.
        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                executeLoadMore();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        adapter.setOnHeaderTouchAction(this::onSelectOthersClick);
        adapter.setOnDeleteActionListener(this::deleteTemplate);
        adapter.setOnTransferTouchListener(this::onRecentItemClick);
        // Payment items reach onRecentItemClick with a null transfer.
        adapter.setOnPaymentTouchListener(operationTemplate -> onRecentItemClick(null, operationTemplate));
        recyclerView.setAdapter(adapter);
    }

    private void initFab() {
        // When removal of recent items is enabled, the button toggles edit mode and swaps its icon
        // between edit and close; otherwise it is hidden and its coordinator behavior removed.
        if (SystemSettings.Menu.isRemoveRecentEnabled()) {
            fab.setOnClickListener(v -> {
                if (adapter != null) {
                    adapter.setIsEditMode(!adapter.isEditMode());
                    int image = adapter.isEditMode() ? R.drawable.ic_close_24dp : R.drawable.ic_edit_24dp;
                    fab.setImageResource(image);
                }
            });
            fab.setImageResource(R.drawable.ic_edit_24dp);
        } else {
            final CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
            p.setBehavior(null);
            fab.requestLayout();
            fab.setVisibility(View.GONE);
        }
    }

    public void executeLoadMore() {
        // Testing and setting the flag inside the lock lets only one caller start a load; scroll
        // events during a load do nothing.
        synchronized (isLoading) {
            if (!isLoading.get()) {
                isLoading.set(true);
                showProgress(null);
                addSubscription(getRecentRequest(currentPage + 1)
                        .doAfterTerminate(() -> {
                            hideProgress();
                            isLoading.set(false);
                        })
                        .doOnUnsubscribe(() -> isLoading.set(false))
                        .subscribe(templateResponse -> {
                            // A null response leaves the page and list unchanged, so the same page
                            // is asked for on the next load.
                            if (templateResponse != null) {
                                currentPage = templateResponse.getPage();
                                List<OperationTemplate> templates = templateResponse.getTemplates();
                                adapter.addTemplates(templates);
                                adapter.notifyDataSetChanged();
                            }
                        }, throwable -> errorHandler.handle(throwable)));
            }
        }
    }

    /**
     * Uses the supported-only request when that flag was set in the arguments.
     */
    protected Observable<TemplateResponse> getRecentRequest(Integer page) {
        return onlySupported
                ? RecentOperationsInteractor.getRecentSupportedRequest(types, page)
                : RecentOperationsInteractor.getRecentRequest(types, page);
    }

    public void deleteTemplate(String id, String templateCode) {
        addSubscription(WebService.getRecentOperationDeleteRequest(id, templateCode)
                .subscribe(apiResponse -> {
                    if (apiResponse.isSuccess()) {
                        if (adapter != null) {
                            adapter.deleteItem(id);
                            // When one item remains after a deletion, the subclass is asked to
                            // reload.
                            if (adapter.getItemCount() == 1) {
                                updateFragment();
                            }
                            // Drops cached template responses so later loads fetch the list
                            // without the deleted entry.
                            WebService.removeDataFromCache(TemplateResponse.class);
                        }
                    } else {
                        errorHandler.handle(apiResponse);
                    }
                }, WebService.createErrorHandleAction(errorHandler)));
    }

    protected void openOperationDetailsDialog(PresenterCreator<? extends OperationDetailsAndStatusesDialogContract.Presenter, ? extends OperationDetailsAndStatusesDialogContract.View> presenterCreator) {
        try {
            OperationDetailsAndStatusesDialog dialog = OperationDetailsAndStatusesDialog.newInstance(presenterCreator);
            // The list redraws when the dialog closes, picking up any changes to the shown
            // templates.
            dialog.setOnDismissListener(dialog1 -> adapter.notifyDataSetChanged());
            // An IllegalStateException from showing the dialog is swallowed, so the click then
            // does nothing.
            dialog.show(getActivity().getSupportFragmentManager(), "details");
        } catch (IllegalStateException ignore) {
        }
    }
}
