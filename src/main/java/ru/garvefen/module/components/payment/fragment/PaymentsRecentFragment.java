/*
 * Shows recent payment operations on top of RecentOperationsFragment and plugs payment-specific
 * actions into its hooks. Refresh asks the hosting PaymentsActivity to run its recent request.
 * "Select others" opens the categories list. Tapping a recent item opens the details-and-statuses
 * dialog, with the provider name when the operation is a payment template.
 */
package ru.garvefen.module.components.payment.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.PaymentTemplate;
import ru.garvefen.mobilebanksdk.dto.response.TemplateResponse;
import ru.garvefen.mobilebanksdk.fragments.RecentOperationsFragment;
import ru.garvefen.mobilebanksdk.fragments.dialogs.presenter.RecentOperationDetailsAndStatusesPresenter;
import ru.garvefen.mobilebanksdk.modulity.module.Transfer;
import ru.garvefen.mobilebanksdk.utils.ContextFreeString;
import ru.garvefen.module.components.payment.activity.PaymentsActivity;

public class PaymentsRecentFragment extends RecentOperationsFragment {
    public static PaymentsRecentFragment newInstance(final TemplateResponse templates, final List<String> pids, Boolean needToExecute) {
        final Bundle args = new Bundle();
        // The templates, pids and execute flag are packed into the arguments by the inherited
        // helper before the fragment is created.
        putUnderForStart(args, templates, pids, needToExecute);

        final PaymentsRecentFragment paymentsRecentFragment = new PaymentsRecentFragment();
        paymentsRecentFragment.setArguments(args);

        return paymentsRecentFragment;
    }

    @Override
    protected void updateFragment() {
        final FragmentActivity activity = getActivity();
        // A refresh happens only when the host is a PaymentsActivity; in any other host this does
        // nothing.
        if ((activity != null) && (activity instanceof PaymentsActivity)) {
            ((PaymentsActivity) getActivity()).executeRecent();
        }
    }

    @Override
    protected void onSelectOthersClick() {
        // Opens the plain categories list, without transfers.
        replace(new PaymentsCategoriesFragment(), true);
    }

    @Override
    protected void onRecentItemClick(Transfer template, OperationTemplate recentOperation) {
        // Stays null for operations that are not payment templates, and the dialog creator is then
        // given no provider name.
        ContextFreeString contextFreeName = null;
        if (recentOperation instanceof PaymentTemplate) {
            PaymentTemplate paymentTemplate = (PaymentTemplate)recentOperation;
            contextFreeName = new ContextFreeString(paymentTemplate.getProviderName());
        }
        openOperationDetailsDialog(new RecentOperationDetailsAndStatusesPresenter.Creator(recentOperation, contextFreeName));
    }
}
