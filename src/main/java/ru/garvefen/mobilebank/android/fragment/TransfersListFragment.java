/*
 * Shows the transfers screen. It fetches two lists of dynamic operation groups, one for each group
 * type, then merges and orders them. It shows them after a fixed list of allowed transfers, built
 * from the "source" and "target" items in the arguments. onViewCreated binds the list and starts
 * the request, and putItems runs for each combined result to rebuild the adapter and the click
 * listener. Taps on the fixed rows go to the base adapter's own listener, while taps on dynamic
 * operations start the "fpe.steps" flow for that operation's id.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garratro.android.module.fpe.adapter.DynamicGroupsAdapterWrapper;
import com.garratro.android.module.fpe.net.FPEWebService;
import com.garratro.android.module.fpe.net.dto.item.DynamicOperation;
import com.garratro.android.module.fpe.net.dto.item.DynamicOperationGroup;
import com.garratro.android.module.fpe.net.dto.item.DynamicOperationGroupType;
import com.garratro.android.module.fpe.ui.steps.StepsFlow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment;
import ru.garvefen.mobilebanksdk.helpers.TransferHelper;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.ui.adapter.ListItem;
import ru.garvefen.mobilebanksdk.ui.adapter.TransfersListAdapter;

import rx.Observable;

public class TransfersListFragment extends CommonMBFragment {

    private ListView list;

    /**
     * The arguments may hold serializable "source" and "target" items. Without them, both are
     * passed on as null.
     */
    public static TransfersListFragment newInstance(Bundle bundle) {
        TransfersListFragment fragment = new TransfersListFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_transfers_list, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        requireActivity().setTitle(R.string.transfers);

        list = view.findViewById(R.id.list);

        performGetDynamicOperationGroupsRequest();
    }

    private void performGetDynamicOperationGroupsRequest() {
        // combineLatest emits only after both requests have produced a value, then again whenever
        // either emits, so putItems may run more than once and each run replaces the adapter. An
        // error from either request goes to the shared error handler.
        Observable<DataContainer> mergedObservables = Observable.combineLatest(
                FPEWebService.INSTANCE.getDynamicOperationGroupsRequest(DynamicOperationGroupType.TRANSFER).toObservable(),
                FPEWebService.INSTANCE.getDynamicOperationGroupsRequest(DynamicOperationGroupType.REPAYMENT).toObservable(),
                (transferResponse, creditPaymentResponse) -> new DataContainer(transferResponse, creditPaymentResponse));

        addSubscription(mergedObservables.subscribe(this::putItems, WebService.createErrorHandleAction(errorHandler)));
    }

    /**
     * Holds one combined result: the transfer groups and the repayment groups, either of which may
     * be null.
     */
    private class DataContainer {
        private final List<DynamicOperationGroup> transferGroups;
        private final List<DynamicOperationGroup> creditPaymentGroups;

        DataContainer(List<DynamicOperationGroup> transferGroups, List<DynamicOperationGroup> creditPaymentGroups) {
            this.transferGroups = transferGroups;
            this.creditPaymentGroups = creditPaymentGroups;
        }

    }

    private void putItems(DataContainer dataContainer) {
        // The result can arrive after the fragment has been detached, and with no context there is
        // nothing to show.
        if (getContext() == null) {
            return;
        }

        Bundle args = getArguments();
        PaymentSourceItem source = null;
        PaymentSourceItem target = null;

        if (args != null) {
            source = (PaymentSourceItem) args.getSerializable("source");
            target = (PaymentSourceItem) args.getSerializable("target");
        }

        // A fresh bundle carries only the two items to the base adapter. Keys missing from the
        // arguments are stored as null.
        Bundle finalArgs = new Bundle();
        finalArgs.putSerializable("source", source);
        finalArgs.putSerializable("target", target);

        List<DynamicOperationGroup> groups = new ArrayList<>();

        if (dataContainer.transferGroups != null) groups.addAll(dataContainer.transferGroups);
        if (dataContainer.creditPaymentGroups != null) groups.addAll(dataContainer.creditPaymentGroups);

        // Orders all groups by ordinal number. Collections.sort is stable, so on equal numbers
        // transfer groups stay ahead of repayment groups. For example, transfer groups numbered 2
        // and 5 and a repayment group numbered 2 come out as 2 (transfer), 2 (repayment), 5.
        Collections.sort(groups, (group1, group2) -> Integer.compare(group1.getOrdinalNumber(), group2.getOrdinalNumber()));

        list.setAdapter(new DynamicGroupsAdapterWrapper(
                requireContext(),
                new TransfersListAdapter(getContext(), TransferHelper.getAllowedTransfers(source, target), finalArgs),
                operation -> {
                    // Starts the steps flow for the tapped operation, keyed by its id as a string.
                    // The lambda returns Unit.INSTANCE because the wrapper takes a Kotlin
                    // function.
                    BaseBankApplication.getApp().getFlowFactory().start(
                            TransfersListFragment.this,
                            "fpe.steps",
                            StepsFlow.Companion.createBundleById(
                                    String.valueOf(operation.getId())
                            ));

                    return Unit.INSTANCE;
                },
                groups
        ));

        // Первые позиции принадлежат базовому адаптеру переводов, остальные - динамическим операциям
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are split by the base adapter's count. With 3 allowed transfers,
                // positions 0 to 2 go to TransfersListAdapter, and position 3 onward are ListItems
                // of the groups. Items flagged as titles do nothing on tap.
                DynamicGroupsAdapterWrapper wrapper = (DynamicGroupsAdapterWrapper) parent.getAdapter();
                if (position < wrapper.getUnderlyingAdapter().getCount())
                    ((TransfersListAdapter) wrapper.getUnderlyingAdapter()).invokeOperationClickListener(view, position);
                else {
                    ListItem item = (ListItem) wrapper.getItem(position);
                    if (!item.isTitleItem())
                        wrapper.getOperationClickListener().invoke((DynamicOperation) item.getItem());
                }
            }
        });
    }
}
