/*
 * Shows payment categories and PAYMENT-type dynamic operation groups in a RecyclerView with a
 * search menu, and serves as the base for the combined payments and transfers screen.
 * onViewCreated finds the recycler, gives it a linear layout and only then calls
 * performGetPaymentCategoriesRequest, which subclasses override. The default version combines the
 * categories request, filtered by the visibility map in shared preferences, with the group request
 * into a PaymentsContainer. putData turns that into an adapter or the empty view.
 */
package ru.garvefen.module.components.payment.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garratro.android.module.fpe.net.FPEWebService;
import com.garratro.android.module.fpe.net.dto.item.DynamicOperationGroup;
import com.garratro.android.module.fpe.net.dto.item.DynamicOperationGroupType;
import com.garratro.android.module.fpe.ui.operationlist.OperationListActivity;
import com.garratro.android.pdk.presenter.interfaces.QRPaymentHeaderNavigationUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment;
import ru.garvefen.mobilebanksdk.dto.item.PaymentCategory;
import ru.garvefen.mobilebanksdk.dto.response.PaymentCategoriesResponse;
import ru.garvefen.mobilebanksdk.fragments.RegionsFragment;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.module.components.R;
import ru.garvefen.module.components.payment.adapter.PaymentsCategoriesAndTransfersAdapter;

import rx.Observable;

public class PaymentsCategoriesFragment extends CommonMBFragment {
    /**
     * Assigned in onViewCreated; putData and showEmptyView set its adapter, so they rely on it
     * being assigned before any request starts.
     */
    protected RecyclerView recycler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed for onCreateOptionsMenu to be called and add the search item.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_recycler, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recycler = view.findViewById(R.id.recycler);

        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Started after the recycler is set up, because the results are written straight into it.
        performGetPaymentCategoriesRequest();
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
     * final so subclasses reuse the same filtering; emits null instead of a list when the response
     * reports failure.
     */
    protected final Observable<List<PaymentCategory>> getPaymentCategoriesObservable() {
        return WebService.getPaymentCategoriesRequest().map(this::getPaymentCategoryRecords);
    }

    /**
     * Overridable so a subclass can substitute another source, such as one gated by an access
     * attribute.
     */
    protected Observable<List<DynamicOperationGroup>> getPaymentDynamicGroupsObservable() {
        return FPEWebService.INSTANCE.getDynamicOperationGroupsRequest(DynamicOperationGroupType.PAYMENT).toObservable();
    }

    protected void performGetPaymentCategoriesRequest() {
        // The combined request emits only once both categories and groups have arrived.
        addSubscription(
                Observable.combineLatest(
                        getPaymentCategoriesObservable(),
                        getPaymentDynamicGroupsObservable(),
                        PaymentsContainer::new)
                        .subscribe(this::putData, WebService.createErrorHandleAction(errorHandler)));
    }

    /**
     * Replaces the list with a single message row whose header still opens RegionsFragment;
     * nothing happens when the fragment is detached.
     */
    protected void showEmptyView(int messageId) {
        final Context context = getContext();
        if (context == null) {
            return;
        }

        PaymentsCategoriesAndTransfersAdapter adapter = new PaymentsCategoriesAndTransfersAdapter(context, getString(messageId));
        adapter.setOnHeaderClickCallback(() -> replace(new RegionsFragment(), true));
        recycler.setAdapter(adapter);
    }

    /**
     * Copies the categories into a new list so removing hidden ones leaves the response's list
     * unchanged. For example, with visibility {a: false, b: true} and categories a, b, c, the
     * result is b, c. On a failed response the error handler is called and null is returned, which
     * PaymentsContainer treats as empty.
     */
    protected List<PaymentCategory> getPaymentCategoryRecords(PaymentCategoriesResponse response) {
        if (response.isSuccess()) {
            final Map<String, Boolean> visibility = SharedPreferencesHelper.getPaymentItemsVisibility();
            final Iterator<PaymentCategory> iterator;
            PaymentCategory category;
            String cid;
            List<PaymentCategory> items = new ArrayList<>(response.getCategories());
            iterator = items.iterator();
            while (iterator.hasNext()) {
                category = iterator.next();
                cid = category.getCid();
                // A category whose cid has no entry in the map stays visible; only an explicit
                // false hides it.
                if (visibility.containsKey(cid) && !visibility.get(cid)) {
                    iterator.remove();
                }
            }
            return items;
        } else {
            errorHandler.handle(response);
        }

        return null;
    }

    private void putData(PaymentsContainer container) {
        // Content is shown when at least one of the two lists has items.
        if (!container.isEmpty()) {
            final Context context = getContext();
            if (context == null) {
                return;
            }

            // Transfers and transfer groups are passed as null, so the adapter gets only the
            // payment categories and payment groups.
            final PaymentsCategoriesAndTransfersAdapter adapter = new PaymentsCategoriesAndTransfersAdapter(context, container.payments, container.paymentGroups, null, null);
            adapter.setOnHeaderClickCallback(() -> replace(new RegionsFragment(), true));
            if (ModulesManager.getModule(QRPaymentHeaderNavigationUser.class) != null) {
                adapter.setOptionalClickCallback(() -> {
                    ModulesManager.getModule(QRPaymentHeaderNavigationUser.class).navigateToTargetScreen(getActivity());
                });
            }
            adapter.setOnCategoryClickListener((view, item) ->
                    replace(PaymentsProvidersFragment.newInstance(item), true));
            adapter.setOnDynamicOperationGroupClick((view, dynamicOperationGroup) ->
                    requireActivity().startActivity(OperationListActivity.Companion.getStarterIntent(requireContext(), dynamicOperationGroup)));
            recycler.setAdapter(adapter);
        } else {
            showEmptyView(R.string.no_categories);
        }
    }

    /**
     * Either field may be null, after a failed categories response for example.
     */
    private class PaymentsContainer {
        private final List<PaymentCategory> payments;
        private final List<DynamicOperationGroup> paymentGroups;

        PaymentsContainer(List<PaymentCategory> payments, List<DynamicOperationGroup> paymentGroups) {
            this.payments = payments;
            this.paymentGroups = paymentGroups;
        }

        public boolean isEmpty() {
            return (payments == null || payments.isEmpty())
                    && (paymentGroups == null || paymentGroups.isEmpty());
        }
    }
}
