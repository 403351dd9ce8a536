/*
 * Lists all payment categories, without the visibility filtering, in a ListView with a settings
 * header, using PaymentCategoryRecordSettingsAdapter. Tapping a category opens its providers. When
 * the fragment pauses, the adapter's savePaymentItemsVisibilityCheckingToPrefs is called, if there
 * is an adapter.
 */
package ru.garvefen.module.components.payment.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment;
import ru.garvefen.mobilebanksdk.dto.item.PaymentCategory;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.ui.adapter.EmptyAdapter;
import ru.garvefen.module.components.R;
import ru.garvefen.module.components.payment.adapter.PaymentCategoryRecordSettingsAdapter;

public class PaymentsCategoriesSettingsFragment extends CommonMBFragment {

    private ListView listView;
    /**
     * Null until categories load and whenever the list came back empty, so onPause has nothing to
     * save.
     */
    private PaymentCategoryRecordSettingsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(false);
        return inflater.inflate(R.layout.fragment_list_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (ListView) view.findViewById(R.id.list);
        init();
    }

    private void init() {
        // The header takes list position 0, so the click handler below receives positions that can
        // point at it.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.payment_categories_settings_header, null);
        listView.addHeaderView(header);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // A tap on the header returns a non-category object and is ignored by the type check.
            Object object = parent.getItemAtPosition(position);
            if (object instanceof PaymentCategory) {
                PaymentCategory item = (PaymentCategory) object;
                replace(PaymentsProvidersFragment.newInstance(item), true);
            }
        });
        performGetPaymentCategoriesRequest();
    }

    private void performGetPaymentCategoriesRequest() {
        // Requests the full category list; unlike PaymentsCategoriesFragment, hidden categories
        // stay so their visibility can be changed.
        addSubscription(WebService.getPaymentCategoriesRequest()
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        putItems(response.getCategories());
                    } else {
                        errorHandler.handle(response);
                    }
                }, WebService.createErrorHandleAction(errorHandler)));
    }

    protected void putItems(final List<PaymentCategory> items) {
        final Context  context = getContext();
        // Results arriving after the fragment is detached are dropped.
        if (context == null) {
            return;
        }
        if (items != null && !items.isEmpty()) {
            adapter = new PaymentCategoryRecordSettingsAdapter(context, items);
            listView.setAdapter(adapter);
        } else {
            // Cleared so onPause does not save from an adapter that is no longer shown.
            adapter = null;
            listView.setAdapter(new EmptyAdapter(getString(R.string.no_categories)));
            // No divider under the single empty-message row.
            listView.setDividerHeight(0);
        }
    }

    @Override
    public void onPause() {
        // Saved before the superclass pause runs.
        if (adapter != null) {
            adapter.savePaymentItemsVisibilityCheckingToPrefs();
        }
        super.onPause();
    }
}
