/*
 * Shows a pull-to-refresh list of offers loaded from the web service, newest first, and opens an
 * offer's URL when it is tapped. When the fragment is created with deletion allowed, a long press
 * starts a multi-select mode in which the user can hide offers. Hidden offers are stored in shared
 * preferences as their toString keys and are filtered out of every later load. Both the first load
 * and swipe-refresh go through onUpdate, which cancels any earlier request so only the latest
 * response fills the adapter. The adapter keeps the list it was last given, so a deletion can
 * re-filter the shown items without a new request.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garratro.android.pdk.presenter.helpers.ExternalIntentUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.DI.ImageType;
import ru.garvefen.mobilebanksdk.DI.image.ImageWebService;
import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment;
import ru.garvefen.mobilebanksdk.dto.item.OfferInformation;
import ru.garvefen.mobilebanksdk.dto.response.OffersResponse;
import ru.garvefen.mobilebanksdk.helpers.FormatHelper;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.net.WebService;

import rx.Subscription;
import rx.functions.Action1;

public class OffersListFragment extends CommonMBFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Argument key read in onViewCreated; when arguments or the key are absent, deletion stays
     * disabled.
     */
    protected static final String EXTRA_ALLOW_DELETE = "extra_allow_delete";
    private OfferAdapter adapter;
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    private View loadIndicator;
    private TextView emptyView;
    /**
     * Set and cleared by MultiChoiceImpl, and kept here so onDetach can close a selection mode
     * that is still open.
     */
    private ActionMode currentActionMode;
    private boolean allowDelete = false;
    private ImageWebService imageWebService;
    /**
     * The request in flight. onUpdate replaces it on each reload, and onDestroyView releases it so
     * a late response cannot reach views that no longer exist.
     */
    private Subscription offersSubscription;

    public OffersListFragment() {
        // One image loader per fragment, shared by every row the adapter binds.
        imageWebService = new ImageWebService();
    }

    /**
     * Stores the flag in the fragment arguments rather than a field, so the value is restored when
     * the system recreates the fragment.
     */
    public static OffersListFragment newInstance(boolean allowDelete) {
        OffersListFragment instance = new OffersListFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean(EXTRA_ALLOW_DELETE, allowDelete);
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_layout, container, false);
        listView = view.findViewById(R.id.listview);
        emptyView = view.findViewById(R.id.empty_text);
        loadIndicator = view.findViewById(R.id.load_indicator);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout.setOnRefreshListener(OffersListFragment.this);
        // Adapter items are OfferInformation, so the clicked row's object gives the URL to open
        // outside the app.
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            OfferInformation item = (OfferInformation) parent.getItemAtPosition(position);
            ExternalIntentUtils.openUrl(getContext(), item.getUrl());
        });
        // The flag must be read before the choice-mode setup below, which depends on it.
        if (getArguments() != null) {
            allowDelete = getArguments().getBoolean(EXTRA_ALLOW_DELETE, false);
        }
        adapter = new OfferAdapter(getContext());
        emptyView.setText(R.string.no_offers);
        listView.setAdapter(adapter);
        // The ListView shows this text whenever the adapter holds zero items, including before the
        // first response arrives.
        listView.setEmptyView(emptyView);
        if (allowDelete) {
            // In modal multiple choice, a long press starts an ActionMode driven by
            // MultiChoiceImpl.
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
            listView.setMultiChoiceModeListener(new MultiChoiceImpl());
        }

        onUpdate();
    }

    private void onUpdate() {
        loadIndicator.setVisibility(View.VISIBLE);
        // Cancels an overlapping refresh, so an older response cannot overwrite a newer one.
        if (offersSubscription != null) {
            offersSubscription.unsubscribe();
        }
        offersSubscription = WebService.getOffersRequest().subscribe(new Action1<OffersResponse>() {
            @Override
            public void call(OffersResponse response) {
                // Both callbacks stop the swipe spinner and hide the indicator, whatever the
                // outcome.
                refreshLayout.setRefreshing(false);
                loadIndicator.setVisibility(View.GONE);
                if (!response.isSuccess()) {
                    errorHandler.handle(response);
                    return;
                }
                List<OfferInformation> result = response.getOffers();
                // A null list leaves the items already shown in place.
                if (result == null) {
                    return;
                }

                // Sorts the response list in place, in descending timestamp order: offers with
                // timestamps 5 and 9 end up as 9, then 5.
                Collections.sort(result, new Comparator<OfferInformation>() {
                    @Override
                    public int compare(OfferInformation o1, OfferInformation o2) {
                        return o2.getTimestamp().compareTo(o1.getTimestamp());
                    }
                });
                adapter.setItems(filterDeletedOffers(result));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                refreshLayout.setRefreshing(false);
                loadIndicator.setVisibility(View.GONE);
                errorHandler.handle(throwable);
            }
        });
    }

    /**
     * Returns the input unchanged when deletion is disabled. Otherwise it builds a new list
     * without the offers whose toString appears in the stored set, so an empty stored set keeps
     * every offer.
     */
    private List<OfferInformation> filterDeletedOffers(List<OfferInformation> result) {
        if (!allowDelete) {
            return result;
        }
        Set<String> savedDeleted = SharedPreferencesHelper.getDeletedOffers();
        List<OfferInformation> newList = new ArrayList<>();
        for (OfferInformation offerInformation : result) {
            if (!savedDeleted.contains(offerInformation.toString())) {
                newList.add(offerInformation);
            }
        }
        return newList;
    }

    @Override
    public void onRefresh() {
        onUpdate();
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing before super stops the callbacks from touching views after they are
        // destroyed. Setting the field to null means the next onUpdate finds nothing to cancel.
        if (offersSubscription != null) {
            offersSubscription.unsubscribe();
            offersSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Finishing the mode triggers onDestroyActionMode, which clears currentActionMode.
        if (currentActionMode != null) {
            currentActionMode.finish();
        }
    }

    /**
     * Binds offer rows. items mirrors the list last passed to setItems and is null until the first
     * successful load.
     */
    private class OfferAdapter extends ArrayAdapter<OfferInformation> {
        List<OfferInformation> items;

        public OfferAdapter(final Context context) {
            super(context, R.layout.offers_list_item);
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            OfferInformation item = getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.offers_list_item, null);
            }
            ((TextView) convertView.findViewById(R.id.title)).setText(item.getCaption());
            ((TextView) convertView.findViewById(R.id.text)).setText(item.getDescription());
            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            String imageUrl = item.getImage();
            // A null or empty image URL clears the picture, so a recycled row does not keep the
            // previous offer's image.
            if (imageUrl != null && !imageUrl.isEmpty()) {
                imageWebService.loadImage(image, imageUrl, ImageType.Image);
            } else {
                image.setImageDrawable(null);
            }
            // The date view is optional in the row layout and is filled only when it exists.
            if (convertView.findViewById(R.id.date) != null) {
                ((TextView) convertView.findViewById(R.id.date)).setText(FormatHelper.translateDate(item.getTimestamp()));
            }
            return convertView;
        }

        public List<OfferInformation> getItems() {
            return items;
        }

        /**
         * Keeps the list reference for getItems, then replaces the adapter contents with the same
         * items.
         */
        public void setItems(final List<OfferInformation> items) {
            this.items = items;
            clear();
            addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Drives the long-press selection mode that hides the checked offers.
     */
    private class MultiChoiceImpl implements AbsListView.MultiChoiceModeListener {
        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            setSubtitle(mode, listView.getCheckedItemCount());
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater menuInflater = mode.getMenuInflater();
            menuInflater.inflate(R.menu.delete_menu, menu);
            // Remembered so the fragment can finish the mode if it is detached.
            currentActionMode = mode;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.action_delete) {
                // Runs before the mode is finished, while the checked positions still match the
                // current rows.
                deleteOffers();
                mode.finish();
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            currentActionMode = null;
        }


        /**
         * Collects the toString keys of the checked rows, merges them with the stored keys, saves
         * the result and re-filters the shown list. For example, with stored keys {a} and rows 0
         * and 2 checked, the stored set becomes {a} plus the keys of rows 0 and 2.
         */
        private void deleteOffers() {
            Set<String> newDeletedOffers = new HashSet<>();
            SparseBooleanArray checkedPositions = listView.getCheckedItemPositions();
            for (int i = 0; i < checkedPositions.size(); i++) {
                // The sparse array can also hold unchecked positions with the value false, so only
                // true entries count.
                if (checkedPositions.valueAt(i)) {
                    int position = checkedPositions.keyAt(i);
                    newDeletedOffers.add(adapter.getItem(position).toString());
                }
            }
            // Merging keeps offers hidden earlier; saving only the new keys would make them
            // reappear.
            newDeletedOffers.addAll(SharedPreferencesHelper.getDeletedOffers());
            SharedPreferencesHelper.setDeletedOffers(newDeletedOffers);
            // Re-filters the last loaded list in memory, with no network request.
            adapter.setItems(filterDeletedOffers(adapter.getItems()));
        }

        /**
         * Shows the number of checked items as the mode's title while it is above zero.
         */
        private void setSubtitle(ActionMode mode, int selectedCount) {
            if (selectedCount != 0) {
                mode.setTitle(String.valueOf(selectedCount));
            } else {
                mode.setSubtitle(null);
            }
        }
    }
}
