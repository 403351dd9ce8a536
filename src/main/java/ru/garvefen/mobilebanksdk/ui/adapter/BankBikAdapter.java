/*
 * Feeds an autocomplete list of bank BIC dictionary entries that are fetched from the server as
 * the user types. The Filter does no local filtering: each constraint restarts a 500 ms timer on
 * requestDelayHandler, and when the timer fires a dictionary request for up to 50 entries matching
 * name or bic is sent through WebService. The response replaces items and refreshes the list, and
 * an error clears it. Subscriptions go into the caller's CompositeSubscription, with
 * searchSubscription holding the latest one.
 */
package ru.garvefen.mobilebanksdk.ui.adapter;

import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.BankBikDictionaryItem;
import ru.garvefen.mobilebanksdk.dto.request.DictionaryContentRequest;
import ru.garvefen.mobilebanksdk.dto.response.DictionaryContentResponse;
import ru.garvefen.mobilebanksdk.net.WebService;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class BankBikAdapter extends BaseAdapter implements Filterable {

    private final String TAG = "BankBikAdapter";

    private final int DELAY_BEFORE_REQUEST = 500;
    /**
     * Bound to the Looper of the thread that builds the adapter, so the delayed request runs there
     * rather than on the filter's worker thread.
     */
    private Handler requestDelayHandler = new Handler();

    /**
     * Starts empty and is replaced as a whole by update, never changed in place.
     */
    private List<BankBikDictionaryItem> items = Collections.emptyList();
    /**
     * Owned by the caller; the adapter only adds and removes its own search subscriptions.
     */
    private CompositeSubscription compositeSubscription;
    private Subscription searchSubscription;

    public BankBikAdapter(CompositeSubscription compositeSubscription) {
        this.compositeSubscription = compositeSubscription;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BankBikDictionaryItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change between result sets.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankBikDictionaryItem item = getItem(position);
        ViewHolder holder;
        // Row views are reused, and the ViewHolder stored in the tag saves repeated view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bank_bik, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textName.setText(item.name);
        holder.textBik.setText(item.bic);

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Results arrive asynchronously through update, so null is returned and
                // publishResults does nothing.
                performDelayedSearchRequest(constraint);
                return null;
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Picking a suggestion puts the bank name, not the BIC, into the text field.
                return ((BankBikDictionaryItem) resultValue).name;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
            }
        };
    }

    /**
     * Perform search request after a delay; a pending request is cancelled by a newer one.
     *
     * @param searchText text for search
     */
    private void performDelayedSearchRequest(final CharSequence searchText) {
        // Any pending request is cancelled first. Example: typing 04 and then 044 within 500 ms
        // sends only 044.
        requestDelayHandler.removeCallbacksAndMessages(null);

        // A null constraint only cancels the pending request and leaves the current items.
        if (searchText == null) {
            return;
        }

        requestDelayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                performSearchRequest(searchText.toString());
            }
        }, DELAY_BEFORE_REQUEST);
    }

    private void performSearchRequest(String filterValue) {
        DictionaryContentRequest request = new DictionaryContentRequest();
        request.dictionaryCode = DictionaryContentRequest.Dictionary.BIC;
        request.filterAttr = Arrays.asList("name", "bic");
        request.limit = 50;
        request.filterValue = filterValue;
        // In RxJava 1, removing the previous search from the composite also unsubscribes it.
        if (searchSubscription != null) {
            compositeSubscription.remove(searchSubscription);
        }
        Subscription subscription = WebService.getDictionaryContentRequest(request)
                .subscribe(new Action1<DictionaryContentResponse>() {
                    @Override
                    public void call(DictionaryContentResponse response) {
                        update(response.items);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "Error accrue while request dictionary of bic:", throwable);
                        // The error is logged and the list emptied instead of keeping the previous
                        // results.
                        update(null);
                    }
                });

        compositeSubscription.add(subscription);
        searchSubscription = subscription;
    }

    private void update(List<BankBikDictionaryItem> list) {
        // Null becomes an empty list so getCount never sees null.
        items = list == null ? Collections.<BankBikDictionaryItem>emptyList() : list;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        public TextView textName;
        public TextView textBik;

        private ViewHolder(View itemView) {
            textName = (TextView) itemView.findViewById(R.id.text_name);
            textBik = (TextView) itemView.findViewById(R.id.text_bik);
        }
    }

    public interface OnItemSelectListener {
        void onSelect(BankBikDictionaryItem item);
    }
}
