/*
 * Shows payment categories, payment operation groups, transfers, transfer groups and credit
 * payment groups together in the recycler it inherits from PaymentsCategoriesFragment.
 * performGetPaymentCategoriesRequest reads the optional "source" and "target" items from the
 * arguments and builds five observables. Four of them are replaced by a single null when the
 * user's access attributes forbid them. combineLatest packs the latest value of each into a
 * PaymentsAndTransfersContainer. putData then shows either the empty view or an adapter with the
 * transfer and credit payment groups merged and sorted, and wires each kind of click to its
 * navigation target.
 */
package ru.garvefen.module.components.payment.fragment;

import android.content.Context;
import android.os.Bundle;

import com.garratro.android.module.fpe.net.FPEWebService;
import com.garratro.android.module.fpe.net.dto.item.DynamicOperationGroup;
import com.garratro.android.module.fpe.net.dto.item.DynamicOperationGroupType;
import com.garratro.android.module.fpe.ui.operationlist.OperationListActivity;
import com.garratro.android.module.fpe.ui.steps.StepsFlow;
import com.garratro.android.pdk.presenter.interfaces.QRPaymentHeaderNavigationUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.dto.item.PaymentCategory;
import ru.garvefen.mobilebanksdk.fragments.RegionsFragment;
import ru.garvefen.mobilebanksdk.helpers.AccessAttributesHelper;
import ru.garvefen.mobilebanksdk.helpers.TransferHelper;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.modulity.module.Transfer;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.module.components.R;
import ru.garvefen.module.components.payment.adapter.PaymentsCategoriesAndTransfersAdapter;

import rx.Observable;

public class PaymentsCategoriesAndTransfersFragment extends PaymentsCategoriesFragment {

    /**
     * The bundle is used as given; its "source" and "target" entries are read when loading and are
     * passed on to each started transfer.
     */
    public static PaymentsCategoriesAndTransfersFragment newInstance(final Bundle args) {
        final PaymentsCategoriesAndTransfersFragment paymentsCategoriesFragment = new PaymentsCategoriesAndTransfersFragment();
        paymentsCategoriesFragment.setArguments(args);
        return paymentsCategoriesFragment;
    }

    @Override
    protected void performGetPaymentCategoriesRequest() {
        // Both stay null when there are no arguments, and a null pair is what lets payment
        // categories be loaded.
        PaymentSourceItem source = null;
        PaymentSourceItem target = null;
        final Bundle arguments = getArguments();
        if (arguments != null) {
            source = (PaymentSourceItem) arguments.getSerializable("source");
            target = (PaymentSourceItem) arguments.getSerializable("target");
        }

        // combineLatest emits only after each of the five sources has emitted at least once, so
        // disabled sources emit a null item instead of nothing; an error from any source goes to
        // the error handler instead of putData.
        Observable
                .combineLatest(
                        getPaymentCategoriesObservable(source, target),
                        getPaymentDynamicGroupsObservable(),
                        getTransfersObservable(source, target),
                        getTransferGroupsObservable(),
                        getCreditPaymentGroupsObservable(),
                        (payments, paymentGroups, transfers, transferGroups, creditPaymentGroups) ->
                                new PaymentsAndTransfersContainer(payments, paymentGroups, transfers, transferGroups, creditPaymentGroups))
                .subscribe(this::putData, WebService.createErrorHandleAction(errorHandler));
    }

    /**
     * Without the "payments" attribute the PAYMENT group request from the parent is skipped and
     * null is emitted, which isEmpty and the adapter see as no groups.
     */
    @Override
    protected Observable<List<DynamicOperationGroup>> getPaymentDynamicGroupsObservable() {
        if (AccessAttributesHelper.isAllowed("payments")) {
            return super.getPaymentDynamicGroupsObservable();
        }
        return Observable.just(null);
    }

    /**
     * Transfer groups are requested only when the "transfers" attribute is allowed.
     */
    private Observable<List<DynamicOperationGroup>> getTransferGroupsObservable() {
        if (AccessAttributesHelper.isAllowed("transfers")) {
            return FPEWebService.INSTANCE.getDynamicOperationGroupsRequest(DynamicOperationGroupType.TRANSFER).toObservable();
        }
        return Observable.just(null);
    }

    /**
     * Not gated by any access attribute, so PAYMENT-type groups are requested here even when
     * getPaymentDynamicGroupsObservable returns null.
     */
    private Observable<List<DynamicOperationGroup>> getCreditPaymentGroupsObservable() {
        return FPEWebService.INSTANCE.getDynamicOperationGroupsRequest(DynamicOperationGroupType.PAYMENT).toObservable();
    }

    /**
     * Categories load only with no source and no target and with "payments" allowed; for example,
     * opening this screen with a source account set yields null categories, so only transfers and
     * groups are shown.
     */
    private Observable<List<PaymentCategory>> getPaymentCategoriesObservable(final PaymentSourceItem source, final PaymentSourceItem target) {
        if (source == null && target == null && AccessAttributesHelper.isAllowed("payments")) {
            return getPaymentCategoriesObservable();
        }
        return Observable.just(null);
    }

    private Observable<List<Transfer>> getTransfersObservable(final PaymentSourceItem source, final PaymentSourceItem target) {
        if (AccessAttributesHelper.isAllowed("transfers")) {
            // The allowed transfers are computed at once from the source and target and wrapped,
            // so this source emits immediately.
            return Observable.just(TransferHelper.getAllowedTransfers(source, target));
        }
        return Observable.just(null);
    }

    private void putData(PaymentsAndTransfersContainer container) {
        // Empty means all five lists are null or empty, and then the combined "no payments, no
        // transfers" message is shown.
        if (container.isEmpty()) {
            showEmptyView(R.string.no_payments_no_transfers);
        } else {
            final Context context = getContext();
            // A null context means the fragment is detached, and the result is dropped.
            if (context == null) {
                return;
            }

            // Transfer groups and credit payment groups go into one list, which the adapter
            // receives as a single group section.
            final List<DynamicOperationGroup> transfersAndPaymentsCategories = new ArrayList<>();
            if (container.transferGroups != null) {
                transfersAndPaymentsCategories.addAll(container.transferGroups);
            }
            if (container.creditPaymentGroups != null) {
                transfersAndPaymentsCategories.addAll(container.creditPaymentGroups);
            }
            // Ascending by ordinal number; for example, a transfer group with ordinal 3 and a
            // payment group with ordinal 1 end up payment group first, and because
            // Collections.sort is stable, equal ordinals keep transfer groups ahead.
            Collections.sort(transfersAndPaymentsCategories, (group1, group2) -> Integer.compare(group1.getOrdinalNumber(), group2.getOrdinalNumber()));

            final PaymentsCategoriesAndTransfersAdapter adapter = new PaymentsCategoriesAndTransfersAdapter(context,
                    container.payments, container.paymentGroups, container.transfers, transfersAndPaymentsCategories);
            adapter.setOnHeaderClickCallback(() -> replace(new RegionsFragment(), true));
            adapter.setOnCategoryClickListener((view, payment) ->
                    replace(PaymentsProvidersFragment.newInstance(payment), true));
            adapter.setOnTransferClickListener((view, transfer) ->
                    transfer.start(view.getContext(), getArguments()));
            adapter.setOnDynamicOperationGroupClick((view, dynamicOperationGroup) ->
                    requireActivity().startActivity(OperationListActivity.Companion.getStarterIntent(requireContext(), dynamicOperationGroup)));
            // A single dynamic operation starts the "fpe.steps" flow with a bundle built from the
            // item id as a string.
            adapter.setOnDynamicOperationClick((view, item) -> BaseBankApplication.getApp().getFlowFactory().start(this, "fpe.steps", StepsFlow.Companion.createBundleById(String.valueOf(item.getId()))));
            // The QR header callback is set only when that module is registered; the module is
            // looked up again when the click happens.
            if (ModulesManager.getModule(QRPaymentHeaderNavigationUser.class) != null) {
                adapter.setOptionalClickCallback(() -> {
                    ModulesManager.getModule(QRPaymentHeaderNavigationUser.class).navigateToTargetScreen(getActivity());
                });
            }
            // Each emission from combineLatest builds and sets a new adapter.
            recycler.setAdapter(adapter);
        }
    }

    /**
     * Holds the latest value from each stream; any field can be null when its source was disabled
     * or its request failed.
     */
    private class PaymentsAndTransfersContainer {
        private final List<PaymentCategory> payments;
        private final List<DynamicOperationGroup> paymentGroups;
        private final List<Transfer> transfers;
        private final List<DynamicOperationGroup> transferGroups;
        private final List<DynamicOperationGroup> creditPaymentGroups;

        PaymentsAndTransfersContainer(List<PaymentCategory> payments, List<DynamicOperationGroup> paymentGroups,
                                      List<Transfer> transfers, List<DynamicOperationGroup> transferGroups,
                                      List<DynamicOperationGroup> creditPaymentGroups) {
            this.payments = payments;
            this.paymentGroups = paymentGroups;
            this.transfers = transfers;
            this.transferGroups = transferGroups;
            this.creditPaymentGroups = creditPaymentGroups;
        }

        /**
         * True only when every one of the five lists is null or empty.
         */
        public boolean isEmpty() {
            return (payments == null || payments.isEmpty())
                    && (paymentGroups == null || paymentGroups.isEmpty())
                    && (transfers == null || transfers.isEmpty())
                    && (transferGroups == null || transferGroups.isEmpty())
                    && (creditPaymentGroups == null || creditPaymentGroups.isEmpty());
        }
    }
}
