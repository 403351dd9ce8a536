/*
 * Shows news fetched through WebService, newest first. An item is marked read when opened, and a
 * multi-select action mode can hide several items at once. Read and deleted items are stored in
 * SharedPreferencesHelper as sets of each item's toString value. A fetch drops deleted items, and
 * deletion adds to that set and filters the cached news list again. news holds the filtered,
 * sorted list that the adapter mirrors. onDetach unsubscribes from the request and finishes any
 * open action mode.
 */
package ru.garvefen.mobilebank.android.fragment;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garratro.android.pdk.presenter.helpers.ExternalIntentUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.adapter.NewsAdapter;
import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment;
import ru.garvefen.mobilebanksdk.dto.item.News;
import ru.garvefen.mobilebanksdk.dto.response.NewsResponse;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.net.WebService;

import rx.Subscription;
import rx.functions.Action1;

public class NewsListFragment extends CommonMBFragment {

    private NewsAdapter newsAdapter;
    private Subscription getNewsSubscription;
    /**
     * Set only by a successful response. The action mode can only select rows that came from it,
     * so deleteNews sees it already filled.
     */
    private List<News> news;

    @SuppressWarnings("NullableProblems")
    ListView listView;
    @SuppressWarnings("NullableProblems")
    View loadIndicator;
    @SuppressWarnings("NullableProblems")
    View emptyView;
    /**
     * Kept so onDetach can finish a mode that is still open.
     */
    private ActionMode currentActionMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_list_layout, container, false);
        listView = view.findViewById(R.id.listview);
        emptyView = view.findViewById(R.id.empty_group);
        loadIndicator = view.findViewById(R.id.load_indicator);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.news);
        newsAdapter = new NewsAdapter(getActivity(), R.layout.news_item);
        listView.setAdapter(newsAdapter);
        // A long press starts the multi-select mode handled by MultiChoiceImpl, while a plain tap
        // goes to OnNewsItemClickListener.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setOnItemClickListener(new OnNewsItemClickListener());
        listView.setMultiChoiceModeListener(new MultiChoiceImpl());
        getNews();
    }

    private void getNews() {
        loadIndicator.setVisibility(View.VISIBLE);
        getNewsSubscription = WebService.getNewsRequest().subscribe(new Action1<NewsResponse>() {
            @Override
            public void call(NewsResponse newsResponse) {
                if (getActivity() == null) {
                    //Activity have been destroyed while waiting for an answer.
                    return;
                }
                loadIndicator.setVisibility(View.GONE);
                // The empty view is attached only once an answer arrives, so its placeholder is
                // not shown while loading.
                listView.setEmptyView(emptyView);
                // The read state is applied before the success check, so it is set even when the
                // request failed.
                Set<String> readNews = SharedPreferencesHelper.getReadNews();
                newsAdapter.setRead(readNews);
                if (newsResponse.isSuccess()) {
                    // Deleted items are dropped before sorting, so only the rows that are shown
                    // get ordered.
                    news = filterDeletedNews(newsResponse.getNews());
                    // Sort the list in descending order of the timestamp
                    Collections.sort(news, new Comparator<News>() {
                        @Override
                        public int compare(News lhs, News rhs) {
                            // Comparing rhs to lhs reverses the natural order. With timestamps 5
                            // and 9, compare returns a positive value for lhs 5, so 9 comes first.
                            return rhs.getTimestamp().compareTo(lhs.getTimestamp());
                        }
                    });
                    // Clearing before addAll replaces the rows instead of appending, so a repeated
                    // fetch does not duplicate them.
                    newsAdapter.clear();
                    newsAdapter.addAll(news);
                    newsAdapter.notifyDataSetChanged();
                } else {
                    errorHandler.handle(newsResponse);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                loadIndicator.setVisibility(View.GONE);
                errorHandler.handle(throwable);
            }
        });
    }

    private List<News> filterDeletedNews(List<News> news) {
        Set<String> deletedNews = SharedPreferencesHelper.getDeletedNews();
        List<News> resultList = new ArrayList<>();
        for (News item : news) {
            // Items are matched by their toString value, so two items with the same string form
            // are hidden together.
            if (!deletedNews.contains(item.toString())) {
                resultList.add(item);
            }
        }
        return resultList;
    }

    private class OnNewsItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            News news = (News) parent.getItemAtPosition(position);
            // The addition is made on a new HashSet built from the stored set, and that set is
            // then saved back.
            Set<String> readNews = new HashSet<>(SharedPreferencesHelper.getReadNews());
            readNews.add(news.toString());
            NewsAdapter newsAdapter = (NewsAdapter) parent.getAdapter();
            newsAdapter.setRead(readNews);
            newsAdapter.notifyDataSetChanged();
            SharedPreferencesHelper.setReadNews(readNews);
            // The read mark is stored and shown before the link is opened.
            ExternalIntentUtils.openUrl(getContext(), news.getUrl());
        }
    }

    private class MultiChoiceImpl implements AbsListView.MultiChoiceModeListener {

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            // The count is read from the list view after the change, so it includes this item.
            int checkedItemCount = listView.getCheckedItemCount();
            setSubtitle(mode, checkedItemCount);

        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.delete_menu, menu);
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
                deleteNews();
                // Finishing the mode ends multi-select after the chosen rows are gone.
                mode.finish();
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }

        private void deleteNews() {
            Set<String> selectedNews = new HashSet<>();
            ArrayAdapter<News> adapter = (ArrayAdapter<News>) listView.getAdapter();
            SparseBooleanArray checked = listView.getCheckedItemPositions();
            // The checked-positions array can hold entries whose value is false, which is why each
            // value is tested before its key is used.
            for (int i = 0; i < checked.size(); i++) {
                if (checked.valueAt(i)) {
                    News selectedItem = adapter.getItem(checked.keyAt(i));
                    selectedNews.add(selectedItem.toString());
                }
            }
            // Merged with the keys deleted earlier, so the stored set grows instead of being
            // replaced by this selection.
            selectedNews.addAll(SharedPreferencesHelper.getDeletedNews());
            SharedPreferencesHelper.setDeletedNews(selectedNews);
            // Filters the cached list again instead of fetching it, and the filter keeps the
            // existing newest-first order.
            news = filterDeletedNews(news);
            adapter.clear();
            adapter.addAll(news);
            adapter.notifyDataSetChanged();
        }

        private void setSubtitle(ActionMode mode, int checkedItemCount) {
            if (checkedItemCount != 0) {
                mode.setTitle(String.valueOf(checkedItemCount));
            } else {
                mode.setSubtitle(null);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unsubscribing stops the callbacks from touching the views after detach; the getActivity
        // check in the success callback covers a response that still arrives.
        cancelCurrentProgress();
        if (currentActionMode != null) {
            currentActionMode.finish();
        }
    }

    private void cancelCurrentProgress() {
        if (loadIndicator != null) {
            loadIndicator.setVisibility(View.GONE);
        }
        if (getNewsSubscription != null) {
            getNewsSubscription.unsubscribe();
        }
    }
}
