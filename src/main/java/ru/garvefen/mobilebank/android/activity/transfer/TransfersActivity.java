/*
 * Hub for starting a transfer: it fills R.id.content either with the recent-transfers fragment or
 * with TransfersListFragment. onCreate stops early when financial operations are disabled.
 * Otherwise, a launch with a "source" or "target" extra goes straight to the list, and a launch
 * without either first loads recent transfers. TransferRecentFragment also calls executeRecent to
 * refresh, and each call creates a new progress dialog in the shared field.
 */
package ru.garvefen.mobilebank.android.activity.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.view.ProgressDialog;

import java.util.List;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.fragment.TransfersListFragment;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;
import ru.garvefen.mobilebanksdk.helpers.Utils;
import ru.garvefen.mobilebanksdk.interactor.RecentOperationsInteractor;

public class TransfersActivity extends NavigationDrawerActivity {


    public static void start(Context context, Bundle data) {
        Intent trasfersIntent = new Intent(context, TransfersActivity.class);
        trasfersIntent.putExtras(data);
        context.startActivity(trasfersIntent);
    }

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (sessionHolder.getFinancialOperationsDisabled()){
            Utils.openFinanceOperationBlockedError(this);
            // Returning right after finish skips setContentView and the request, so nothing is
            // loaded while financial operations are disabled.
            this.finish();
            return;
        }
        setContentView(R.layout.content_layout);

        Intent intent = getIntent();
        if(intent.getSerializableExtra("source") == null
             && intent.getSerializableExtra("target") == null) {
            executeRecent();
        } else {
            showTransfersFragment();
        }
    }

    public void executeRecent() {
        progressDialog = DialogHelper.getProgressDialog(this, DialogHelper.createFinishOnCancelListener(this));

        // The dialog is shown only once the request is subscribed, and it is dismissed in both the
        // success and the error callbacks.
        addSubscription(RecentOperationsInteractor.getRecentSupportedRequest(RecentOperationsInteractor.getSupportedRecentTransfersTypesList(), 0)
                .doOnSubscribe(() -> progressDialog.show())
                .subscribe(response -> {
                    progressDialog.dismiss();
                    if (response.isSuccess()) {
                        List<OperationTemplate> items = response.getTemplates();
                        // A null or empty template list falls back to the full transfers list
                        // rather than showing an empty recent screen.
                        if (items == null || items.size() == 0) {
                            showTransfersFragment();
                        } else {
                            replace(R.id.content, TransferRecentFragment.newInstance(response));
                        }
                    } else {
                        // On an unsuccessful response the content is left as it was; only the
                        // thrown-error path below also shows the list.
                        errorHandler.handle(response);
                    }
                }, throwable -> {
                    progressDialog.dismiss();
                    errorHandler.handle(throwable);
                    showTransfersFragment();
                }));
    }


    private void showTransfersFragment() {
        // The launch extras are passed on, so a source or target given at start reaches the list
        // fragment.
        replace(R.id.content, TransfersListFragment.newInstance(getIntent().getExtras()));
    }
}
