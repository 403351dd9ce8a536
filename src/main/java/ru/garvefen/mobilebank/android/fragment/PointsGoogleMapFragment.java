/*
 * Shows bank points and point groups on a Google map inside a parent points screen, loading them
 * tile by tile for the visible area. When the camera settles after a move, a delayed task works
 * out the visible tiles, cancels earlier tile requests and starts one request per tile. The
 * returned points and groups are stored and drawn as markers. The search text and type filter that
 * the parent passes in are sent with each request. Tapping a point's info window either returns
 * that point to the calling activity or asks the parent to show its details.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.garratro.android.pdk.presenter.helpers.PermissionsHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import ru.garvefen.mobilebanksdk.DI.ErrorHandlerImpl;
import ru.garvefen.mobilebanksdk.DI.SessionHolder;
import ru.garvefen.mobilebanksdk.dto.item.BranchGroup;
import ru.garvefen.mobilebanksdk.dto.item.BranchPoint;
import ru.garvefen.mobilebanksdk.dto.request.PointsByTileRequest;
import ru.garvefen.mobilebanksdk.helpers.BaseResourceHelper;
import ru.garvefen.mobilebanksdk.helpers.LocationService;
import ru.garvefen.mobilebanksdk.helpers.MapHelper;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.net.cache.CacheTime;
import ru.garvefen.mobilebanksdk.ui.views.NestedScrollFrameLayout;

import rx.subscriptions.CompositeSubscription;

public class PointsGoogleMapFragment extends SupportMapFragment implements
		OnMapReadyCallback, PointsFragment.OnSearchStringChangedListener,
		PointsContract.PointsListRepresentation {

	private static final int DEFAULT_ZOOM = 11;
	private static final float ZOOM_STEP = 2.0f;

	/**
	 * Both location permissions must be granted before the map is requested, because onMapReady
	 * turns on the my-location layer.
	 */
	private final String[] PERMISSIONS_LOCATION = { Manifest.permission.ACCESS_COARSE_LOCATION,
		Manifest.permission.ACCESS_FINE_LOCATION };

	private GoogleMap mMap;
	private LocationService mLocationService;
	/**
	 * Runs the delayed camera handling on the main thread; its pending tasks are dropped on each
	 * new camera move and in onDestroy.
	 */
	Handler handler = new Handler();
	/**
	 * Holds the in-flight tile requests for the current camera position, so they can all be
	 * cancelled together.
	 */
	private final CompositeSubscription mPointsByTilesSubscription = new CompositeSubscription();
	private ErrorHandlerImpl errorHandler;
	/**
	 * Empty until searchPoints is called; it is sent as the search text of every tile request.
	 */
	private String search = "";
	/**
	 * Null means no type filter is sent; it is set only through setFilter.
	 */
	private Long currentFilter;
	/**
	 * Accumulates the points from every tile response for the current camera position, so an
	 * info-window click can be matched back to a point.
	 */
	private List<BranchPoint> pointMarkers;
	private List<BranchGroup> groupMarkers;
	/**
	 * True between ACTION_DOWN and ACTION_UP on the map; while it is set, camera moves schedule no
	 * reload.
	 */
	private boolean mapIsTouched;
	private NestedScrollFrameLayout nestedScrollLayout;
	/**
	 * Read from the launching intent; when true, tapping a point ends the activity with that point
	 * as its result.
	 */
	private boolean isForSelect;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		errorHandler = new ErrorHandlerImpl(getContext());
		// The parent must be a PointsFragment; the casts in later methods depend on this.
		Fragment fragment = getParentFragment();
		if (!(fragment instanceof PointsFragment)) {
			throw new RuntimeException("Fragment must be child of PointsMapFragment");
		}

		// Replaces the handler created just above, so errors go through the parent's handler.
		errorHandler = ((PointsFragment) getParentFragment()).getErrorHandler();
		pointMarkers = new ArrayList<>();
		groupMarkers = new ArrayList<>();
		((PointsFragment) fragment).searchMapPointsListener = this;
		isForSelect = requireActivity().getIntent().getBooleanExtra("is_for_select", false);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The map view is wrapped twice: the inner wrapper records touches, and the outer layout
		// stops parents from intercepting touches and reports nested scrolling.
		FrameLayout mapLayout = (FrameLayout) super.onCreateView(inflater, container, savedInstanceState);
		FrameLayout touchlayout = new TouchableWrapper(getActivity());
		touchlayout.addView(mapLayout);

		nestedScrollLayout = new NestedScrollFrameLayout(inflater.getContext());
		nestedScrollLayout.setDisallowParentInterceptTouchEvent(true);
		nestedScrollLayout.addView(touchlayout);
		return nestedScrollLayout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Without Play services the map is hidden and never requested, so mMap stays null and
		// every map method does nothing.
		int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext());
		if (errorCode != ConnectionResult.SUCCESS) {
			view.setVisibility(View.INVISIBLE);
		} else {
			getMap();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the map lets delayed camera tasks and location callbacks see that the view is
		// gone and skip their work.
		mMap = null;
	}

	/**
	 * Retries getting the map after a permission request, because getMap does nothing until the
	 * permissions are granted.
	 */
	public void handlePermissionsRequestFinish() {
		getMap();
	}

	private void getMap() {
		// Requests the map only once: it skips the request when a map is already held or location
		// permission is missing.
		if (mMap == null && PermissionsHelper.isPermissionGranted(getContext(), PERMISSIONS_LOCATION)) {
			getMapAsync(this);
		}
	}

	/**
	 * Lint is suppressed because getMap requests the map only after both location permissions are
	 * granted.
	 */
	@SuppressLint("MissingPermission")
	@Override
	public void onMapReady(GoogleMap googleMap) {
		mMap = googleMap;
		final GoogleMap map = googleMap;
		googleMap.setMyLocationEnabled(true);

		googleMap.getUiSettings().setMyLocationButtonEnabled(false);
		googleMap.getUiSettings().setMapToolbarEnabled(false);
		googleMap.setBuildingsEnabled(true);

		// Only gesture-driven moves start a nested scroll; it ends when the camera is idle.
		googleMap.setOnCameraMoveStartedListener(reason -> {
			if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
				nestedScrollLayout.startNestedScroll(ViewCompat.SCROLL_AXIS_HORIZONTAL | ViewCompat.SCROLL_AXIS_VERTICAL);
			}
		});
		googleMap.setOnCameraIdleListener(
				() -> nestedScrollLayout.stopNestedScroll());

		// Centers the camera on the device location before the move listener is set.
		updateLocation();
		// Each move only re-schedules a tile reload, so the reload runs once the camera has
		// stopped.
		googleMap.setOnCameraMoveListener(() -> handleCameraPositionDelayed(map.getCameraPosition()));

		googleMap.setOnInfoWindowClickListener(marker -> {
			// Markers are matched by title, and group markers have no title, so clicking them
			// finds no point.
			BranchPoint clickedPoint = findPointByTitle(marker.getTitle());
			onBranchInfoWindowClick(clickedPoint);
		});
	}

	public void zoomIn() {
		if (mMap != null) {
			// The new zoom is capped at the map's maximum; for example, zoom 20 with a maximum of
			// 21 gives min(21, 22) = 21.
			mMap.animateCamera(CameraUpdateFactory.zoomTo(Math.min(mMap.getMaxZoomLevel(), mMap.getCameraPosition().zoom + ZOOM_STEP)));
		}
	}

	public void zoomOut() {
		if (mMap != null) {
			mMap.animateCamera(CameraUpdateFactory.zoomTo(Math.max(mMap.getMinZoomLevel(), mMap.getCameraPosition().zoom - ZOOM_STEP)));
		}
	}

	private void onBranchInfoWindowClick(BranchPoint point) {
		// A null point comes from an info window whose title matched no stored point.
		if (point == null) {
			return;
		}
		if (isForSelect) {
			returnBranchPoint(point);
		} else {
			((PointsFragment) Objects.requireNonNull(getParentFragment())).showPointInfo(point);
		}
	}

	private void returnBranchPoint(BranchPoint point) {
		Intent extra = new Intent();
		// The point is returned under the key "branche", with RESULT_OK, and the activity is then
		// closed.
		extra.putExtra("branche", point);
		requireActivity().setResult(Activity.RESULT_OK, extra);
		requireActivity().finish();
	}

	@Override
	public void onDetach() {
		// Cancelling the pending tile requests stops their responses from reaching the error
		// handler after it has been cleared.
		mPointsByTilesSubscription.clear();
		errorHandler = null;
		super.onDetach();
		((PointsFragment) Objects.requireNonNull(getParentFragment())).searchMapPointsListener = null;
	}

	/**
	 * The marker lists are cleared only while a map exists, so they stay in step with the markers
	 * on the map.
	 */
	private void clearMarkers() {
		if (mMap != null) {
			mMap.clear();
			pointMarkers.clear();
			groupMarkers.clear();
		}
	}


	public boolean isMapIsTouched() {
		return mapIsTouched;
	}

	/**
	 * Each tile's request is kept beside the others of the same camera position, which
	 * handleCameraPosition cancels together. The institute id is sent only for an authorized
	 * session, and the type only when a filter is set.
	 */
	private void performPointsByTile(String tileNumber, String search) {
		// Does nothing once the fragment is detached, because the progress bar and the error
		// handler come from the parent.
		if (isAdded()) {
			((PointsFragment) Objects.requireNonNull(getParentFragment())).setProgressBarVisible(true);

			PointsByTileRequest request = new PointsByTileRequest(tileNumber);
			request.setSearch(search);
			if (SessionHolder.getInstance().isAuthorized()) {
				request.setInstituteId((SessionHolder.getInstance().getInstitute().getId()));
			}

			if (null != currentFilter) {
				request.setType(currentFilter.intValue());
			}

			mPointsByTilesSubscription.add(WebService
					.getPointsByTileRequest(CacheTime.DAY, request)
					.doOnError(throwable -> ((PointsFragment) Objects.requireNonNull(getParentFragment()))
							.setProgressBarVisible(false))
					.subscribe(response -> {
						((PointsFragment) Objects.requireNonNull(getParentFragment()))
								.setProgressBarVisible(false);
						if (!response.isSuccess()) {
							errorHandler.handle(response);
						} else {
							addMarkers(response.getPoints(), response.getGroups());
						}
					}, WebService.createErrorHandleAction(errorHandler)));
		}
	}

	private void updateMap() {
		if (mMap != null) {
			// Removes the drawn markers right away, then reloads the current area with the new
			// filter.
			mMap.clear();
			handleCameraPosition(mMap.getCameraPosition());
		}
	}

	private void addPointsToMap(List<BranchPoint> points, List<BranchGroup> groups) {
		if (mMap == null) {
			return;
		}
		// Null or empty lists add no markers.
		if (points != null && points.size() > 0) {
			for (BranchPoint point : points) {
				addPointMarkerToMap(point);
			}
		}

		if (groups != null && groups.size() > 0) {
			for (BranchGroup group : groups) {
				addGroupMarkerToMap(group);
			}
		}
	}

	private void addPointMarkerToMap(BranchPoint point) {
		LatLng pointPosition = new LatLng(point.getLatitude(), point.getLongitude());
		if (mMap != null) {
			mMap.addMarker(new MarkerOptions().title(point.getName()).snippet(point.getAddress())
					.icon(BaseResourceHelper.mapPointIcon(point.getType())).position(pointPosition));
		}
	}

	private void addGroupMarkerToMap(BranchGroup group) {
		LatLng pointPosition = new LatLng(group.getLatitude(), group.getLongitude());

		if (mMap != null) {
			mMap.addMarker(new MarkerOptions()
					.icon(BaseResourceHelper.mapGroupIcon(group.getAtmsCount() + group.getBranchesCount()))
					.position(pointPosition));
		}
	}

	private void addMarkers(List<BranchPoint> points, List<BranchGroup> groups) {
		if (points != null) {
			// Points are appended rather than replaced, because each visible tile answers
			// separately.
			pointMarkers.addAll(points);
		}

		if (groups != null) {
			groupMarkers.addAll(groups);
		}

		addPointsToMap(points, groups);
	}

	/**
	 * Returns the first stored point with an equal name, or null when none matches.
	 */
	private BranchPoint findPointByTitle(String title) {
		for (BranchPoint point : pointMarkers) {
			if (point.getName().equals(title)) {
				return point;
			}
		}

		return null;
	}

	@Override
	public void searchPoints(String search) {
		// The new search takes effect at once by reloading the current camera area.
		this.search = search;
		if (mMap != null) {
			handleCameraPosition(mMap.getCameraPosition());
		}
	}

	public void updateLocation() {
		updateLocation(false);
	}

	public void updateLocation(final boolean animate) {
		// The location service is created and connected only when none exists; onPause disconnects
		// it and sets it to null, so the next call creates a new one.
		if (mLocationService == null) {
			mLocationService = new LocationService();
			Context context = getContext();
			if (context != null) {
				mLocationService.connect(context);
			}
		}

		mLocationService.getCurrentLocationAsync((status, location) -> {
			// Moves the camera only on a successful fix while the map still exists, zooming to
			// DEFAULT_ZOOM (11) around the location.
			if (status == LocationService.ResultStatus.OK && mMap != null && location != null) {
				CameraUpdate camUpdate = CameraUpdateFactory.newLatLngZoom(
						new LatLng(location.getLatitude(), location.getLongitude()),
						DEFAULT_ZOOM);

				if (animate) {
					mMap.animateCamera(camUpdate);
				} else {
					mMap.moveCamera(camUpdate);
				}
			}
		});
	}

	private void handleCameraPositionDelayed(CameraPosition cameraPosition) {
		// While the map is touched, moves are ignored. Otherwise each move cancels the pending
		// task and schedules a new one, so the reload runs 1000 ms after the last move.
		if (!isMapIsTouched()) {
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(() -> handleCameraPosition(cameraPosition), 1000);
		}
	}

	private void handleCameraPosition(CameraPosition cameraPosition) {
		// The map may already be released when a delayed update fires
		if (mMap == null) {
			return;
		}
		// If no tile is visible, earlier requests and markers are left as they are.
		HashSet<String> tileNumbers = MapHelper
				.getVisibleTiles(cameraPosition, mMap.getProjection());
		if (tileNumbers.size() > 0) {
			// Cancels the requests of the earlier camera position so that their late results are
			// not drawn.
			mPointsByTilesSubscription.clear();
			for (String tileNumber : tileNumbers) {
				performPointsByTile(tileNumber, search);
			}
			// Clears the old markers and lists after the new requests start; the new results are
			// added by addMarkers as they arrive.
			clearMarkers();
		}
	}

	@Override
	public void onPause() {
		if (mLocationService != null) {
			mLocationService.disconnect();
		}

		mLocationService = null;
		super.onPause();
	}

	@Override
	public void setFilter(final long type) {
		// Reloads only on the first filter or when the type changes; setting the same type again
		// keeps the current markers.
		if (currentFilter == null || currentFilter != type) {
			currentFilter = type;
			updateMap();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any delayed camera task so it does not run after the fragment is destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	// Tracks whether the user is currently touching the map
	private class TouchableWrapper extends FrameLayout {

		public TouchableWrapper(Context context) {
			super(context);
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent event) {
			// Only ACTION_DOWN and ACTION_UP change the flag; other actions leave it unchanged.
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mapIsTouched = true;
					break;

				case MotionEvent.ACTION_UP:
					mapIsTouched = false;
					break;
			}
			// The event is always passed on, so the map still gets every touch.
			return super.dispatchTouchEvent(event);
		}
	}
}
