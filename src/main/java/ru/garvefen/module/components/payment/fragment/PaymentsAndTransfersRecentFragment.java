/*
 * Recent-operations screen for payments and transfers that turns an item click into a details
 * dialog. newInstance hands argument storage to the parent's static helper, and the overridden
 * hooks handle refresh, the others action and item clicks.
 */
package ru.garvefen.module.components.payment.fragment;

import android.os.Bundle;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.template.AbstractPaymentTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.AbstractTransferTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;
import ru.garvefen.mobilebanksdk.dto.response.TemplateResponse;
import ru.garvefen.mobilebanksdk.fragments.RecentOperationsFragment;
import ru.garvefen.mobilebanksdk.fragments.dialogs.presenter.RecentOperationDetailsAndStatusesPresenter;
import ru.garvefen.mobilebanksdk.modulity.module.Transfer;
import ru.garvefen.mobilebanksdk.utils.ContextFreeString;
import ru.garvefen.module.components.payment.activity.PaymentsAndTransfersActivity;

/**
 * Payments and transfers recent fragment
 */

public class PaymentsAndTransfersRecentFragment extends RecentOperationsFragment {

    /**
     * The argument layout is left entirely to RecentOperationsFragment.putUnderForStart.
     */
    public static PaymentsAndTransfersRecentFragment newInstance(TemplateResponse templateResponse,
                                                                 List<String> basicOperationsInRecent,
                                                                 Boolean allow40Ws) {
        Bundle args = new Bundle();
        RecentOperationsFragment.putUnderForStart(args, templateResponse, basicOperationsInRecent, allow40Ws);
        PaymentsAndTransfersRecentFragment fragment = new PaymentsAndTransfersRecentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void updateFragment() {
        // Refresh is delegated to the host only when it is a PaymentsAndTransfersActivity; under
        // any other host nothing happens.
        if (getActivity() instanceof PaymentsAndTransfersActivity) {
            ((PaymentsAndTransfersActivity) getActivity()).executeRecent();
        }
    }

    @Override
    protected void onSelectOthersClick() {
        replace(new PaymentsCategoriesAndTransfersFragment(), true);
    }

    @Override
    protected void onRecentItemClick(Transfer transfer, OperationTemplate operationTemplate) {
        // Templates that are neither a payment nor a transfer type are ignored.
        if (operationTemplate instanceof AbstractPaymentTemplate) {
            openRecentPayment((AbstractPaymentTemplate) operationTemplate);
        } else if (operationTemplate instanceof AbstractTransferTemplate) {
            openRecentTransfer(transfer, (AbstractTransferTemplate) operationTemplate);
        }
    }

    private void openRecentPayment(AbstractPaymentTemplate operationTemplate) {
        ContextFreeString providerString = new ContextFreeString(operationTemplate.getProviderName());
        openOperationDetailsDialog(new RecentOperationDetailsAndStatusesPresenter.Creator(operationTemplate, providerString));
    }

    private void openRecentTransfer(Transfer transfer, AbstractTransferTemplate operationTemplate) {
        // The transfer label comes from the module's description resource, and a null transfer
        // gives the dialog a null provider string; payments use the template's provider name
        // instead.
        ContextFreeString providerString = transfer != null ? new ContextFreeString(transfer.getOperationParameters().getDescriptionResId()) : null;
        openOperationDetailsDialog(new RecentOperationDetailsAndStatusesPresenter.Creator(operationTemplate, providerString));
    }
}
