/*
 * Lets the user pick regions from a multiple-choice list and sends a changed selection to the
 * server when back is pressed. On view creation the profile request supplies the current regions.
 * These are filtered against the supported list from Capabilities and handed to a RegionsAdapter.
 * The activity routes back presses here only between onStart and onStop. The first press with a
 * changed selection sends the update, shows progress, clears cached responses and swallows further
 * presses until the response pops the fragment.
 */
package ru.garvefen.mobilebanksdk.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import androidx.fragment.app.ListFragment;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.garratro.android.pdk.presenter.lifecycleview.CommonActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.garvefen.mobilebanksdk.DI.ErrorHandlerImpl;
import ru.garvefen.mobilebanksdk.DI.capabilities.Capabilities;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.commonview.CommonMBActivity;
import ru.garvefen.mobilebanksdk.dto.item.RegionRecord;
import ru.garvefen.mobilebanksdk.dto.response.ApplicationCategoriesResponse;
import ru.garvefen.mobilebanksdk.dto.response.ApplicationProvidersResponse;
import ru.garvefen.mobilebanksdk.dto.response.PaymentCategoriesResponse;
import ru.garvefen.mobilebanksdk.dto.response.PaymentProvidersResponse;
import ru.garvefen.mobilebanksdk.dto.response.ProfileResponse;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.ui.adapter.RegionsAdapter;

import rx.functions.Action1;

public class RegionsFragment extends ListFragment implements CommonActivity.OnBackPressListener {
	
	private Capabilities capabilities = Capabilities.getInstance();
	/**
	 * Baseline selection from the profile, filtered to supported ids, against which the adapter's
	 * selection is compared. It is non-null whenever an adapter has been set.
	 */
	private Set<String> oldSelectedRegions;
	/**
	 * Set once the update request is sent so repeated back presses are swallowed; cleared only
	 * when popping the back stack fails.
	 */
	private boolean isMakeRequest = false;
	private ErrorHandlerImpl errorHandler;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		errorHandler = new ErrorHandlerImpl(getContext());
		
		getListView().setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		WebService.getProfileRequest().subscribe(new Action1<ProfileResponse>() {
			@Override
			public void call(ProfileResponse profileResponse) {
				// Responses can arrive after the fragment is detached, so both callbacks stop here
				// instead of touching the context or the list.
				if (!isAdded()) {
					return;
				}
				
				if (profileResponse.isSuccess()) {
					// A copy is passed because setRegions later trims it with retainAll.
					setRegions(new HashSet<>(profileResponse.getRegions()));
					
				} else {
					errorHandler.handle(profileResponse);
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable e) {
				if (!isAdded()) {
					return;
				}
				
				errorHandler.handle(e);
			}
		});
	}
	
	@Override
	public void onStart() {
		super.onStart();
		CommonMBActivity activity = (CommonMBActivity) getActivity();
		if (activity != null) {
			// Registered in onStart and cleared in onStop, so a stopped fragment never receives
			// back presses.
			activity.setOnBackPressListener(this);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		CommonMBActivity activity = (CommonMBActivity) getActivity();
		if (activity != null) {
			activity.setOnBackPressListener(null);
		}
	}
	
	private void setRegions(Set<String> regions) {
		// Stored before the null checks, so a null region list leaves the baseline null and no
		// adapter is set.
		oldSelectedRegions = regions;
		if (regions == null) {
			return;
		}
		List<RegionRecord> supportedRegions = capabilities.getSupportedRegions();
		if (supportedRegions == null) {
			return;
		}
		
		// Keep only the selected regions that are still supported
		Set<String> supportedRegionIds = new HashSet<>();
		for (RegionRecord region : supportedRegions) {
			supportedRegionIds.add(region.getRid());
		}
		// Example: profile regions {"a","b","c"} with supported ids {"a","c","d"} leave {"a","c"},
		// so unsupported regions never count as a change.
		oldSelectedRegions.retainAll(supportedRegionIds);
		
		// The adapter gets its own copy, so ticking items changes only the adapter's set and the
		// baseline stays intact for the comparison.
		RegionsAdapter adapter = new RegionsAdapter(getActivity(), R.layout.region_select_item, supportedRegions, new HashSet<>(oldSelectedRegions));
		setListAdapter(adapter);
	}
	
	private boolean saveSelectedRegionsAndFinish() {
		// Returns true while a request is pending or has just been sent, and false when there is
		// no list yet or nothing changed.
		if (isMakeRequest) {
			return true;
		}
		
		if (getListAdapter() == null) {
			return false;
		}
		
		final Set<String> selectedRegions = ((RegionsAdapter) getListAdapter()).getSelected();
		// Equal sizes plus containsAll means the two sets are equal. For example, baseline
		// {"a","c"} and selection {"a","d"} have equal size but fail containsAll, so the update is
		// sent.
		if (!(selectedRegions.size() != oldSelectedRegions.size() || !selectedRegions.containsAll(oldSelectedRegions))) {
			return false;
		}
		
		List<String> list = new ArrayList<>();
		list.addAll(selectedRegions);
		WebService.getProfileRegionsSetRequest(list).subscribe(new Action1<MainResponse>() {
			@Override
			public void call(MainResponse mainResponse) {
				if (!isAdded()) {
					return;
				}
				
				if (!mainResponse.isSuccess()) {
					errorHandler.handle(mainResponse);
				}
				// The fragment closes whether or not the server accepted the update; a rejection
				// is only reported.
				finish();
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable e) {
				if (!isAdded()) {
					return;
				}
				
				errorHandler.handle(e);
				finish();
			}
		});
		// Hides the list behind the progress indicator while the request runs.
		setListShown(false);
		isMakeRequest = true;
		
		// Drops cached responses of these five types so later screens do not reuse data fetched
		// under the old region set.
		WebService.removeDataFromCache(PaymentCategoriesResponse.class);
		WebService.removeDataFromCache(PaymentProvidersResponse.class);
		WebService.removeDataFromCache(ProfileResponse.class);
		WebService.removeDataFromCache(ApplicationCategoriesResponse.class);
		WebService.removeDataFromCache(ApplicationProvidersResponse.class);
		return true;
	}
	
	private void finish() {
		try {
			getFragmentManager().popBackStack();
		} catch (IllegalStateException e) {
			isMakeRequest = false;
			setListShown(true);
		}
	}
	
	@Override
	public boolean onBackPressed() {
		return saveSelectedRegionsAndFinish();
	}
}
