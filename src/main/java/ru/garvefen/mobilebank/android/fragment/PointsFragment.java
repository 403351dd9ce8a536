/*
 * Hosts a pager of bank point pages under a collapsing app bar that holds a search field and a
 * type filter. The pages are a map, which is left out when the activity was opened for selection,
 * and a list. Search text, filter values and map button presses go only to whichever page the
 * adapter reports as current. Filter values are stored per fragment tag in a shared map, so
 * updateFilterView can restore the current page's value. Location permission is requested once the
 * view is built, and only a full grant makes the adapter refresh its pages.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garratro.android.pdk.presenter.helpers.PermissionsHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.jvm.functions.Function0;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.activity.info.PointsActivity;
import ru.garvefen.mobilebank.android.adapter.PointsPagerAdapter;
import ru.garvefen.mobilebanksdk.DI.ErrorHandlerImpl;
import ru.garvefen.mobilebanksdk.dto.item.BranchPoint;
import ru.garvefen.mobilebanksdk.helpers.BaseResourceHelper;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.facilities.BankPointTypeList;
import ru.garvefen.mobilebanksdk.ui.AppBarStateChangeListener;
import ru.garvefen.mobilebanksdk.ui.views.FilterView;
import ru.garvefen.mobilebanksdk.ui.views.SuggestionEditText;

public class PointsFragment extends Fragment {

	/**
	 * Implemented by pages that accept search text; searchPoints below forwards text to the
	 * current page only when that page implements this.
	 */
	public interface OnSearchStringChangedListener {
		void searchPoints(String searchString);
	}
	
	public OnSearchStringChangedListener searchMapPointsListener;
	public OnSearchStringChangedListener searchListPointsListener;

	/**
	 * Read from the host activity's intent in onAttach, which runs before onViewCreated, so it is
	 * set before initViewPager decides whether the map tab exists.
	 */
	private boolean isForSelect;

	private ViewPager viewPager;
	private AppBarLayout appBarLayout;
	private SuggestionEditText editSearch;
	private ProgressBar progressBar;
	private View mapControlsRootView;
	private View zoomInButton;
	private View zoomOutButton;
	private View myLocationButton;
	private TabLayout tabLayout;
	private FilterView filterView;

	protected ErrorHandlerImpl errorHandler;
	private PointsPagerAdapter adapter;

	/**
	 * onRequestPermissionsResult acts only on this code and ignores every other.
	 */
	private final int PERMISSIONS_LOCATION_REQUEST_CODE = 1;

	private final String[] PERMISSIONS_LOCATION = new String[]{
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION,
	};
	
	/**
	 * Keyed by fragment tag. Each filter change writes the same value under every tag the adapter
	 * currently knows, so all known pages end up sharing one value.
	 */
	private final Map<String, Long> tagToFiltersMap = new HashMap<>();

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		isForSelect = requireActivity().getIntent().getBooleanExtra("is_for_select", false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Without this the framework would not call onCreateOptionsMenu, onPrepareOptionsMenu or
		// onOptionsItemSelected for this fragment.
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_points, container, false);
		errorHandler = new ErrorHandlerImpl(getContext());
		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The order matters: bindView must fill the view fields first, and initViewPager must
		// create the adapter before the map buttons, the filter listener and updateFilterView use
		// it.
		bindView(view);
		initViewPager();
		initMapControls();
		initAppBar();

		requireActivity().setTitle(R.string.bank_points);
		PermissionsHelper.requestPermissions(this, PERMISSIONS_LOCATION, PERMISSIONS_LOCATION_REQUEST_CODE,
				R.string.request_location_permission_rationale_title, R.string.request_location_permission_rationale_message);
	}

	private void bindView(View view) {
		viewPager = view.findViewById(R.id.view_pager);
		appBarLayout = view.findViewById(R.id.app_bar_layout);
		editSearch = view.findViewById(R.id.edit_search);
		progressBar = view.findViewById(R.id.progressBar);
		mapControlsRootView = view.findViewById(R.id.map_controls_root);
		filterView = view.findViewById(R.id.filter_view);
		tabLayout = view.findViewById(R.id.tab_layout);
		zoomInButton = view.findViewById(R.id.zoom_in_button);
		zoomOutButton = view.findViewById(R.id.zoom_out_button);
		myLocationButton = view.findViewById(R.id.my_location_button);
	}

	private void initViewPager() {
		// Each entry pairs a tab title with a factory, so the adapter builds the fragment itself.
		// With isForSelect the list is the only page at position 0; otherwise the map is at 0 and
		// the list at 1.
		List<Pair<String, Function0<Fragment>>> fragmentDataList = new ArrayList<>();
		if (!isForSelect) {
			fragmentDataList.add(new Pair<>(getString(R.string.map), () -> new PointsGoogleMapFragment()));
		}
		fragmentDataList.add(new Pair<>(getString(R.string.list), () -> new PointsListFragment()));
		adapter = new PointsPagerAdapter(getChildFragmentManager(), fragmentDataList, viewPager);
		viewPager.setAdapter(adapter);
		// Keeps one neighbouring page alive, so with two pages both stay built while the user
		// switches tabs.
		viewPager.setOffscreenPageLimit(1);
		tabLayout.setupWithViewPager(viewPager);
		ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Decides by the current fragment's type, not by position, so it works whether or
				// not the map tab exists.
				boolean isMap = adapter.getCurrentFragment() instanceof PointsGoogleMapFragment;
				if (isMap) {
					InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					Objects.requireNonNull(imm).hideSoftInputFromWindow(viewPager.getWindowToken(), 0);
				}
				mapControlsRootView.setVisibility(isMap ? View.VISIBLE : View.GONE);
				// Each page switch hides the search field and progress bar, so search has to be
				// reopened from the menu item.
				editSearch.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);

				// Reapplies the filter view's current value to the newly selected page.
				adapter.filterCurrentFragment(filterView.getFilterValue());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		};
		viewPager.addOnPageChangeListener(pagerListener);
		// Runs the selection logic once for the starting page, posted to the pager's queue so it
		// runs after this setup finishes, which sets map controls visibility and the filter for
		// the first page.
		viewPager.post(() -> pagerListener.onPageSelected(viewPager.getCurrentItem()));
	}

	private void initMapControls() {
		// Each of the three map buttons does nothing unless the current page is the map fragment.
		zoomInButton.setOnClickListener(view -> {
			Fragment currentFragment = adapter.getCurrentFragment();
			if (currentFragment instanceof PointsGoogleMapFragment) {
				((PointsGoogleMapFragment) currentFragment).zoomIn();
			}
		});
		zoomOutButton.setOnClickListener(view -> {
			Fragment currentFragment = adapter.getCurrentFragment();
			if (currentFragment instanceof PointsGoogleMapFragment) {
				((PointsGoogleMapFragment) currentFragment).zoomOut();
			}
		});
		myLocationButton.setOnClickListener(view -> {
			Fragment currentFragment = adapter.getCurrentFragment();
			if (currentFragment instanceof PointsGoogleMapFragment) {
				((PointsGoogleMapFragment) currentFragment).updateLocation(true);
			}
		});
	}

	private void initAppBar() {
		appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
			@Override
			public void onStateChanged(AppBarLayout appBarLayout, State state) {
				// Only non-idle states rebuild the menu, so the filter item's visibility follows
				// isFiltersViewExpanded as the bar settles.
				if (!State.IDLE.equals(state)) {
					requireActivity().invalidateOptionsMenu();
				}
			}
		});
		appBarLayout.setExpanded(false);

		// Every text change and every editor action forward the full current text to the current
		// page.
		editSearch.setTextInputListener(editable -> searchPoints(editable.toString()));
		editSearch.setOnEditorActionListener((v, actionId, event) -> {
			searchPoints(v.getText().toString());
			// Returning true marks the editor action as handled.
			return true;
		});

		tagToFiltersMap.clear();
		filterView.setOnFiltersChangeListener(value -> {
			// The value is stored for all known tags, but only the current page is filtered now;
			// other pages receive it when onPageSelected reapplies the filter.
			SparseArray<String> tags = adapter.getFragmentTags();
			for (int i = 0; i < tags.size(); i++) {
				tagToFiltersMap.put(tags.valueAt(i), value);
			}

			adapter.filterCurrentFragment(value);
		});
		updateFilterView();
	}

	private void searchPoints(String searchString) {
		Fragment currentFragment = adapter.getCurrentFragment();
		if (currentFragment instanceof OnSearchStringChangedListener) {
			((OnSearchStringChangedListener) currentFragment).searchPoints(searchString);
		}
	}

	private void updateFilterView() {
		@SuppressWarnings("unchecked")
		List<BranchPoint.Type> typesExtra = (List<BranchPoint.Type>) getActivity().getIntent()
				.getSerializableExtra("types");
		Set<BranchPoint.Type> typesSet = new HashSet<>();
		if (typesExtra == null) {
			List<BankPointTypeList> typesModules = ModulesManager.getModules(BankPointTypeList.class);
			for (BankPointTypeList module : typesModules) {
				typesSet.addAll(module.getBankPointTypesList());
			}
		} else {
			typesSet.addAll(typesExtra);
		}
		final List<BranchPoint.Type> typesList = new ArrayList<>(typesSet);
		// Sorts by numeric code so the filter order is stable, e.g. types with codes 3, 1, 2
		// appear as 1, 2, 3.
		Collections.sort(typesList, (type, type1) -> Integer.compare(type.toInt(), type1.toInt()));
		setFilterTypes(typesList);
	}

	private void setFilterTypes(List<BranchPoint.Type> types) {
		List<kotlin.Pair<Long, String>> items = new ArrayList<>();

		for (BranchPoint.Type type : types) {
			// Null types, and types whose label resolves to an empty string, get no filter item.
			// Each item's id is the type's int code widened to long.
			String typeStr = type != null ? getString(BaseResourceHelper.mapPointTypeText(type)) : null;
			if (!TextUtils.isEmpty(typeStr)) {
				items.add(new kotlin.Pair<>((long) type.toInt(), typeStr));
			}
		}

		// Computed before setItems replaces the items: the bar stays open only if it is fully
		// expanded now and already had items.
		boolean shouldStayExpanded = isFiltersViewExpanded() && !filterView.getItems().isEmpty();
		filterView.setItems(items);

		// Restores the value saved for the current page's tag, or selects all when none was saved.
		Long filterValue = tagToFiltersMap.get(adapter.getCurrentFragmentTag());
		if (filterValue != null) {
			filterView.setFilterValue(filterValue);
		} else {
			filterView.setAllFilter();
		}

		filterView.setVisibility(!items.isEmpty() ? View.VISIBLE : View.GONE);
		// The second argument animates only when the bar stays expanded; otherwise it collapses at
		// once.
		appBarLayout.setExpanded(shouldStayExpanded, shouldStayExpanded);
		requireActivity().invalidateOptionsMenu();
	}

	public ErrorHandlerImpl getErrorHandler() {
		return errorHandler;
	}

	public void showPointInfo(BranchPoint point) {
		// A null point is ignored. Otherwise the point opens in PointsActivity, passed with action
		// 1.
		if (point != null) {
			Intent showPointIntent = new Intent(getActivity(), PointsActivity.class);
			showPointIntent.putExtra("action", 1);
			showPointIntent.putExtra("point", point);
			requireActivity().startActivity(showPointIntent);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case PERMISSIONS_LOCATION_REQUEST_CODE: {
				// Pages are refreshed only when every requested permission was granted; any denial
				// goes to the superclass instead.
				if (PermissionsHelper.isAllGranted(grantResults)) {
					updateFragments();
				} else {
					super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				}
				break;
			}
		}
	}

	private void updateFragments() {
		adapter.updateFragments();
	}

	public void setProgressBarVisible(boolean isVisible) {
		// The bar shows only while the search field is visible, so a load that starts with search
		// closed never shows it.
		progressBar.setVisibility(isVisible && editSearch.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.points_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.search) {
			// Toggles search. Closing sends an empty string to clear the page's search, and
			// opening resends the field's text. The visibility flip comes after, so the check
			// above sees the old state.
			if (editSearch.getVisibility() == View.VISIBLE) {
				progressBar.setVisibility(View.GONE);
				searchPoints("");
			} else {
				searchPoints(editSearch.getText().toString());
			}
			editSearch.setVisibility(editSearch.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			return true;
		} else if (itemId == R.id.filter) {
			// Expands the bar to show the filters, then falls through to return the superclass
			// result.
			appBarLayout.setExpanded(true);
		}
		return super.onOptionsItemSelected(item);
	}

	// The app bar counts as expanded when its bottom edge reaches its full height
	private boolean isFiltersViewExpanded() {
		return appBarLayout.getHeight() - appBarLayout.getBottom() == 0;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// The filter item is hidden while the bar is fully expanded, since the filters are already
		// on screen.
		menu.findItem(R.id.filter).setVisible(!isFiltersViewExpanded());
	}
}
