/*
 * Lists the payment providers of one category and starts the payment flow for a tapped provider.
 * newInstance stores the category in the arguments. onViewCreated reads its cid, adds a title
 * header and attaches an empty adapter, then requests the providers for that cid. The response
 * either fills the adapter or is replaced by an EmptyAdapter message. A tap is dispatched on the
 * provider's scenario: a static form, a dynamic payment activity, or a custom scenario, with a
 * dialog when the custom scenario cannot start.
 */
package ru.garvefen.module.components.payment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garratro.android.pdk.presenter.helpers.DialogHelper;

import java.util.List;

import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment;
import ru.garvefen.mobilebanksdk.dto.item.PaymentCategory;
import ru.garvefen.mobilebanksdk.dto.item.PaymentProvider;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.ui.adapter.EmptyAdapter;
import ru.garvefen.module.components.R;
import ru.garvefen.module.components.payment.PaymentScenario;
import ru.garvefen.module.components.payment.activity.DynamicPaymentActivity;
import ru.garvefen.module.components.payment.adapter.PaymentProviderRecordAdapter;

public class PaymentsProvidersFragment extends CommonMBFragment {

    /**
     * Argument key shared by newInstance and onViewCreated.
     */
    public static final String EXTRA_KEY_CATEGORY = "category";

    private ListView listView;
    /**
     * Stays null when the arguments or the category are missing, and the providers request is
     * still sent with that null.
     */
    private String cid;
    private PaymentProviderRecordAdapter adapter;

    public static PaymentsProvidersFragment newInstance(final PaymentCategory category) {
        final PaymentsProvidersFragment paymentsProvidersFragment = new PaymentsProvidersFragment();
        final Bundle args = new Bundle();
        args.putSerializable(EXTRA_KEY_CATEGORY, category);
        paymentsProvidersFragment.setArguments(args);
        return paymentsProvidersFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView =  view.findViewById(R.id.list);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            final PaymentCategory item = (PaymentCategory) arguments.getSerializable(EXTRA_KEY_CATEGORY);
            if (item != null) {
                cid = item.getCid();
            }
        }
        final View header = inflateHeader();

        // The header sits at list position 0, so taps on it are filtered out by the type check in
        // the click handler.
        listView.addHeaderView(header);
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            Object object = parent.getItemAtPosition(position);
            if (object instanceof PaymentProvider) {
                startPaymentFragment((PaymentProvider) object);
            }
        });

        // Attached before the request so the header and an empty list show until the response
        // arrives.
        adapter = new PaymentProviderRecordAdapter(getContext());
        listView.setAdapter(adapter);
        performGetPaymentProviders();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.search) {
            replace(new PaymentsSearchFragment(), true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Providers whose scenario is none of the three listed ones do nothing on tap.
     */
    private void startPaymentFragment(PaymentProvider item) {
        if (item.getScenario() == PaymentProvider.Scenario.STATIC) {
            replace(PaymentFragment.getInstanceForNewPayment(item), true);
        } else if (item.getScenario() == PaymentProvider.Scenario.DYNAMIC) {
            DynamicPaymentActivity.start(getContext(), item.getPid());
        } else if (item.getScenario() == PaymentProvider.Scenario.CUSTOM){
            // start returns false when it cannot run the named custom scenario, and the user is
            // then told the operation is unsupported.
            final boolean started = PaymentScenario.start(getContext(), item.getCustomScenario(), item.getPid());
            if (!started) {
                DialogHelper.showOkDialog(getContext(), -1, R.string.unsupported_operation_update, null);
            }
        }
    }

    private void performGetPaymentProviders() {
        // A failed response is passed to the error handler and still falls through to the empty
        // message, because items stays null.
        addSubscription(WebService.getPaymentProvidersRequest(cid)
                .subscribe(response -> {
                    List<PaymentProvider> items = null;
                    if (response.isSuccess()) {
                        items = response.getProviders();
                    } else {
                        errorHandler.handle(response);
                    }
                    // A null or empty provider list replaces the prepared adapter with a single
                    // "no providers" row without dividers.
                    if (items == null || items.isEmpty()) {
                        listView.setAdapter(new EmptyAdapter(getString(R.string.no_providers)));
                        listView.setDividerHeight(0);
                    } else {
                        adapter.setItems(items);
                    }
                }, WebService.createErrorHandleAction(errorHandler)));
    }

    private View inflateHeader() {
        // Inflated without a parent because ListView adds it as a header.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.payments_text_header, null);
        final TextView textView = view.findViewById(R.id.title);
        textView.setText(R.string.providers);
        return view;
    }
}
