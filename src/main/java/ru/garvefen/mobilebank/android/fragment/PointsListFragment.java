/*
 * Lists bank branch points near the device inside a PointsFragment parent, loading one page at a
 * time as the user pulls at the end of the list. A LocationService callback supplies the position,
 * and the parent passes in search text and a type filter. All three inputs go through
 * performPointsRequest, which compares them with the stored last location, search and page to
 * decide whether to continue paging or clear the list and start again from page one. Each page
 * gets kilometre headings, and a tapped point is shown by the parent or, in selection mode,
 * returned as the activity result.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.view.ProgressDialog;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.adapter.PointListAdapter;
import ru.garvefen.mobilebanksdk.DI.ErrorHandlerImpl;
import ru.garvefen.mobilebanksdk.DI.SessionHolder;
import ru.garvefen.mobilebanksdk.dto.item.BranchPoint;
import ru.garvefen.mobilebanksdk.dto.request.PointsByCoordRequest;
import ru.garvefen.mobilebanksdk.helpers.LocationService;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.net.cache.CacheTime;
import ru.garvefen.mobilebanksdk.ui.adapter.ListItem;
import ru.garvefen.mobilebanksdk.ui.views.NestedScrollFrameLayout;

import rx.Subscription;

public class PointsListFragment extends Fragment implements PointsFragment.OnSearchStringChangedListener, PointsContract.PointsListRepresentation {
    private final String TAG = "PointList";

    /**
     * Read from the activity intent in onAttach; when true, tapping a point finishes the activity
     * with that point instead of showing its details.
     */
    private boolean isForSelect;
    private PointsFragment pointsFragment;
    private PointListAdapter adapter;
    private Location lastLocation;
    private LocationService locationService = new LocationService();
    private ErrorHandlerImpl errorHandler;

    /**
     * Null means no type filter is sent with the request.
     */
    private Long currentFilter;
    /**
     * Next page to request; it is raised after each non-empty page and set to Integer.MAX_VALUE
     * once an empty page marks the end of the results.
     */
    private int lastPage = 1;
    private String lastSearch = "";
    private boolean isAllDataLoaded;
    /**
     * Kilometre band of the last heading added; -1 lets the first point, even at 0 km, get a
     * heading.
     */
    private int lastDstKm = -1;
    /**
     * Request currently in flight; it is unsubscribed before a new one starts so that only the
     * latest response fills the list.
     */
    private Subscription pointsByCoordsSubscription;
    private ProgressDialog progressDialog;

    PullToRefreshListView pointsListView;
    View noDataView;
    View locationNoView;
    View locationLoadingView;

    @Override
    public void onAttach(Context context) {
        Log.d(TAG, "onAttach");
        super.onAttach(context);
        // The parent must be a PointsFragment, because search, progress display and point details
        // all go through it; any other parent throws here.
        Fragment parent = getParentFragment();
        if (parent instanceof PointsFragment) {
            pointsFragment = (PointsFragment) parent;
            pointsFragment.searchListPointsListener = this;
            isForSelect = requireActivity().getIntent().getBooleanExtra("is_for_select", false);
        } else {
            throw new RuntimeException("Fragment must be child of PointsMapFragment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.point_list_layout, container, false);
        noDataView = root.findViewById(R.id.no_data_lable);
        locationNoView = root.findViewById(R.id.no_location);
        locationLoadingView = root.findViewById(R.id.location_loading);
        pointsListView = (PullToRefreshListView) root.findViewById(R.id.branch_list);

        // Wrap the list so that its scrolling is propagated as nested scroll to the parent
        NestedScrollFrameLayout nestedScrollLayout = new NestedScrollFrameLayout(inflater.getContext());
        nestedScrollLayout.addView(root);
        // Nested scrolling runs only while the list is moving, so the parent can react to list
        // scrolls and is released when scrolling stops.
        pointsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState != SCROLL_STATE_IDLE) {
                    nestedScrollLayout.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                } else {
                    nestedScrollLayout.stopNestedScroll();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });

        return nestedScrollLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        errorHandler = new ErrorHandlerImpl(getContext());
        initLocationView();
        initPointsListView();
        // Connect before asking for the location, which is delivered later to onReceiveLocation.
        if (getContext() != null) locationService.connect(getContext());
        locationService.getCurrentLocationAsync(this::onReceiveLocation);
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = getContext();
        if (context != null) locationService.connect(context);
    }

    @Override
    public void onPause() {
        locationService.disconnect();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Cancelling the pending request also stops its callback, which would otherwise have
        // dismissed the progress dialog, so the dialog is hidden here.
        if (pointsByCoordsSubscription != null && !pointsByCoordsSubscription.isUnsubscribed()) {
            pointsByCoordsSubscription.unsubscribe();
            hideProgress();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((PointsFragment) getParentFragment()).searchListPointsListener = null;
    }

    /**
     * Maps each location result to the state of the location views; only OK goes on to load
     * points, while the other results leave the no-location view visible for a tap that retries.
     */
    private void onReceiveLocation(LocationService.ResultStatus status, Location location) {
        switch (status) {
            case OK:
                setLocationView(LocationViewState.NORMAL);
                onLocationReceived(location);
                break;
            case ERROR:
                setLocationView(LocationViewState.NO_LOCATION);
                errorHandler.handle(R.string.error_connect_default);
                break;
            case SHOULD_ENABLE_GPS:
                setLocationView(LocationViewState.NO_LOCATION);
                showLocationSettingDialog(getContext());
                break;
        }
    }

    private void showProgress(DialogInterface.OnCancelListener listener) {
        Context context = getContext();
        if (context == null) return;

        // A new dialog is made only when none is showing, so calls that overlap while a request is
        // replaced do not stack dialogs.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = DialogHelper.getProgressDialog(context, listener);
            progressDialog.show();
            if(getParentFragment() instanceof PointsFragment) {
                ((PointsFragment) getParentFragment()).setProgressBarVisible(true);
            }
        }
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if(getParentFragment() instanceof PointsFragment) {
            ((PointsFragment) getParentFragment()).setProgressBarVisible(false);
        }
    }

    private void showLocationSettingDialog(Context context) {
        if (context == null) return;

        new AlertDialog.Builder(context).setMessage(R.string.ask_location_settings)
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.cancel())
                .setPositiveButton(R.string.points_device_settings, (dialogInterface, i) -> {
                    startLocationSettingActivity();
                    dialogInterface.dismiss();
                })
                .create()
                .show();
    }

    private void startLocationSettingActivity() {
        // Starting the settings screen can throw if no activity handles the intent; the failure is
        // only logged.
        try {
            Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(settingsIntent);
        } catch (Exception e) {
            Log.e(TAG, "Cannot open activity for change location settings", e);
        }
    }

    private void initPointsListView() {
        // Pulling at the end of the list calls performPointsRequest with the stored values, which
        // loads the next page.
        pointsListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pointsListView.setShowIndicator(false);
        pointsListView.setEmptyView(noDataView);
        pointsListView.setOnRefreshListener(b -> performPointsRequest(lastLocation, lastSearch, lastPage));
        //noinspection unchecked
        pointsListView.setOnItemClickListener((adapterView, view1, i, id) -> {
            ListItem<BranchPoint> item = (ListItem<BranchPoint>) adapterView.getAdapter().getItem(i);
            listItemClick(item);
        });
        // The adapter may still be null here; addPointsToAdapter creates it when the first page
        // arrives.
        pointsListView.setAdapter(adapter);
    }

    private void listItemClick(ListItem<BranchPoint> item) {
        // Only items that carry a BranchPoint are acted on; other items do nothing when clicked.
        if (item != null && item.getItem() != null) {
            if (isForSelect) {
                returnBranchPoint(item.getItem());
            } else {
                pointsFragment.showPointInfo(item.getItem());
            }
        }
    }

    private void returnBranchPoint(BranchPoint point) {
        Intent data = new Intent();
        data.putExtra("branche", point);
        requireActivity().setResult(Activity.RESULT_OK, data);
        requireActivity().finish();
    }

    /**
     * Drops and reopens the location connection and asks for a new location; it runs when the
     * no-location view is tapped and from updateLocation.
     */
    private void reconnectGoogleClient() {
        Context context = getContext();
        if (context == null) return;

        locationService.disconnect();
        locationService.connect(context);
        locationService.getCurrentLocationAsync(this::onReceiveLocation);
    }

    private void initLocationView() {
        locationNoView.setVisibility(View.GONE);
        locationLoadingView.setVisibility(View.GONE);
        locationNoView.setOnClickListener((view) -> reconnectGoogleClient());
    }

    private void setLocationView(LocationViewState state) {
        switch (state) {
            case LOADING:
                locationNoView.setVisibility(View.GONE);
                locationLoadingView.setVisibility(View.VISIBLE);
                break;
            case NO_LOCATION:
                locationNoView.setVisibility(View.VISIBLE);
                locationLoadingView.setVisibility(View.GONE);
                break;
            case NORMAL:
                locationNoView.setVisibility(View.GONE);
                locationLoadingView.setVisibility(View.GONE);
                break;
        }
    }

    private void onLocationReceived(Location location) {
        // Resetting the band lets a location that starts a fresh list begin again with a 0 km
        // heading.
        lastDstKm = -1;
        performPointsRequest(location, lastSearch, lastPage);
    }

    @Override
    public void searchPoints(String query) {
        // clearList sets lastPage to 1, so performPointsRequest starts the new query from the
        // first page.
        clearList();
        performPointsRequest(lastLocation, query, lastPage);
    }

    private void clearList() {
        lastPage = 1;
        isAllDataLoaded = false;
        lastDstKm = -1;
        pointsListView.setAdapter(null);
        adapter = null;
    }

    private void performPointsRequest(Location location, String search, int page) {
        // Responses can arrive after the fragment has left its activity, and no request can start
        // without a location; in both cases only the pull animation is stopped.
        if (!isAdded()) return;
        if (location == null) {
            pointsListView.onRefreshComplete();
            return;
        }

        // Continue paging only for the same search at the same location, otherwise start over
        if (lastSearch.equals(search) && lastLocation != null) {
            double distance = getDistanceBetween(lastLocation, location);
            if (distance > 0 || page == 1) {
                clearList();
                page = 1;
            } else if (page == Integer.MAX_VALUE) {
                pointsListView.onRefreshComplete();
                return;
            }
        } else {
            clearList();
            page = 1;
        }

        // The values are stored before the request, so the next pull or search is compared against
        // this request.
        lastLocation = location;
        lastSearch = search;
        lastPage = page;

        if (pointsByCoordsSubscription != null) pointsByCoordsSubscription.unsubscribe();
        if (!isAllDataLoaded) {
            showProgress(null);
            PointsByCoordRequest request = new PointsByCoordRequest(location, page);
            request.setSearch(search);

            // The institute id is added only for an authorized session.
            if (SessionHolder.getInstance().isAuthorized()) {
                request.setInstituteId(SessionHolder.getInstance().getInstitute().getId());
            }

            if (currentFilter != null) {
                request.setType(currentFilter.intValue());
            }
            pointsByCoordsSubscription = WebService.getPointsByCoordRequest(CacheTime.ALWAYS_EXPIRED, request)
                    .subscribe((pointsResponse) -> {
                        // The dialog is hidden before the isAdded check so that a response
                        // arriving after detach still dismisses it.
                        hideProgress();

                        if (!isAdded()) return;

                        pointsListView.onRefreshComplete();

                        if (pointsResponse.isSuccess()) {
                            if (pointsResponse.getPoints() != null && !pointsResponse.getPoints().isEmpty()) {
                                // A non-empty page moves lastPage forward; an empty page sets
                                // Integer.MAX_VALUE and isAllDataLoaded, and later pulls then stop
                                // at the check above.
                                lastPage++;
                                addPointsToAdapter(pointsResponse.getPoints());
                            } else {
                                lastPage = Integer.MAX_VALUE;
                                isAllDataLoaded = true;
                                pointsListView.setShowViewWhileRefreshing(false);
                            }
                        } else {
                            errorHandler.handle(pointsResponse);
                        }
                    }, (e) -> {
                        hideProgress();

                        if (!isAdded()) return;

                        pointsListView.onRefreshComplete();
                        errorHandler.handle(e);
                    });
        } else {
            pointsListView.onRefreshComplete();
        }
    }

    /**
     * Headings come from the whole-kilometre part of each distance: with lastDstKm -1, points at
     * 350 m, 800 m and 1200 m give heading 1, two points, heading 2, one point. lastDstKm is kept
     * across pages, so a page that continues the same band adds no repeated heading, and a point
     * in a lower band than the last heading gets none.
     */
    public void addPointsToAdapter(List<BranchPoint> points) {
        ArrayList<ListItem<BranchPoint>> listPoints = new ArrayList<>();
        int currentDistance;
        for (BranchPoint point : points) {
            currentDistance = (int) (point.getDistance() / 1000);

            if (currentDistance > lastDstKm) {
                lastDstKm = currentDistance;
                listPoints.add(new ListItem<>(buildDistanceTitle(currentDistance)));
            }
            listPoints.add(new ListItem<>(point));
        }
        // clearList drops the adapter, so the first page after a reset creates a fresh adapter and
        // attaches it to the list.
        if (adapter == null) {
            adapter = new PointListAdapter(getActivity());
            pointsListView.setAdapter(adapter);
        }
        adapter.addPoints(listPoints);
    }

    private String buildDistanceTitle(int distance) {
        // The band number is raised by one, so band 0 (0 to 999 m) is formatted as 1.
        return String.format(getString(R.string.distance_title), ++distance);
    }

    private static double getDistanceBetween(Location one, Location two) {
        // A missing location counts as distance 0, which the paging check treats as no movement;
        // otherwise the result is in metres.
        if (one == null || two == null) return 0;

        LatLng firstLatLng = new LatLng(one.getLatitude(), one.getLongitude());
        LatLng secondLatLng = new LatLng(two.getLatitude(), two.getLongitude());
        return SphericalUtil.computeDistanceBetween(firstLatLng, secondLatLng);
    }

    public void updateLocation() {
        reconnectGoogleClient();
    }

    @Override
    public void setFilter(long filterId) {
        // Choosing the filter that is already set does nothing, so the loaded pages are kept; a
        // new filter clears the list and reloads from page one.
        if (currentFilter != null && currentFilter == filterId) return;

        currentFilter = filterId;
        clearList();
        performPointsRequest(lastLocation, lastSearch, lastPage);
    }

    private enum LocationViewState {
        LOADING, NO_LOCATION, NORMAL
    }
}
