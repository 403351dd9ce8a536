/*
 * Shows recent transfers from a TemplateResponse by extending RecentOperationsFragment, and links
 * its actions back to TransfersActivity. newInstance packs the response and the supported recent
 * transfer types into the arguments. A refresh asks the host activity to reload, and the reload
 * swaps in a new fragment. Choosing others opens TransfersListFragment, and tapping an item opens
 * a details dialog for it.
 */
package ru.garvefen.mobilebank.android.activity.transfer;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.fragment.TransfersListFragment;
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;
import ru.garvefen.mobilebanksdk.dto.response.TemplateResponse;
import ru.garvefen.mobilebanksdk.fragments.RecentOperationsFragment;
import ru.garvefen.mobilebanksdk.fragments.dialogs.presenter.RecentOperationDetailsAndStatusesPresenter;
import ru.garvefen.mobilebanksdk.interactor.RecentOperationsInteractor;
import ru.garvefen.mobilebanksdk.modulity.module.Transfer;
import ru.garvefen.mobilebanksdk.utils.ContextFreeString;

public class TransferRecentFragment extends RecentOperationsFragment {

    public static TransferRecentFragment newInstance(TemplateResponse response) {
        Bundle args = new Bundle();
        // This passes the same supported-types list that TransfersActivity.executeRecent sends
        // with its request.
        putUnderForStart(args, response, RecentOperationsInteractor.getSupportedRecentTransfersTypesList(), true);
        TransferRecentFragment fr = new TransferRecentFragment();
        fr.setArguments(args);
        return fr;
    }

    @Override
    protected void updateFragment() {
        FragmentActivity activity = getActivity();
        // Only a TransfersActivity host can reload; with any other host, or none, the update does
        // nothing.
        if (activity != null && activity instanceof TransfersActivity) {
            ((TransfersActivity)getActivity()).executeRecent();
        }
    }

    @Override
    protected void onSelectOthersClick() {
        Fragment fragment = getFragmentManager().findFragmentById(R.id.content);

        // This check avoids replacing the list with a second copy when it is already shown in the
        // content container.
        if(fragment instanceof TransfersListFragment) {
            return;
        }

        replace(new TransfersListFragment(), true);
    }

    @Override
    protected void onRecentItemClick(@Nullable Transfer transfer, OperationTemplate templateApi) {

        ContextFreeString operationTypeName = null;
        // A null transfer leaves the label null, so the creator is given the template alone.
        if (transfer != null)
            operationTypeName = new ContextFreeString(transfer.getOperationParameters().getDescriptionResId());
        RecentOperationDetailsAndStatusesPresenter.Creator creator =
                new RecentOperationDetailsAndStatusesPresenter.Creator(templateApi, operationTypeName);
        openOperationDetailsDialog(creator);
    }
}
