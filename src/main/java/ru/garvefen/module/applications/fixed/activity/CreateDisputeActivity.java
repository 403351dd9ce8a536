/*
 * Shows a dispute dialog over a bare layout, then sends the user's text as a dispute for one
 * operation. start packs a header, an activity id and an operation id into the Intent. When the
 * dialog completes, performRequest reads them back and sends them with the text. A progress dialog
 * covers the request. On success an info message is shown and the activity finishes; on failure
 * errorHandler reports the error and the activity stays open. The request subscription is kept in
 * a field so onDestroy can cancel a request still in flight.
 */
package ru.garvefen.module.applications.fixed.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.garratro.android.pdk.presenter.dto.ModulesV1_0Response;
import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.view.ProgressDialog;

import ru.garvefen.mobilebanksdk.DI.ErrorHandlerImpl;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.ModulesV1_0Head;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.module.applications.fixed.R;
import ru.garvefen.module.applications.fixed.fragment.CreateDisputeDialogFragment;
import ru.garvefen.module.applications.fixed.net.CardApplicationWebService;
import ru.garvefen.module.applications.fixed.net.dto.item.TransactionBody;

import rx.Subscription;
import rx.functions.Action1;

public class CreateDisputeActivity extends NavigationDrawerActivity {

    /**
     * Only the operation id uses a constant key; the header and id extras use the literals
     * "modules_v1.0_header" and "id", which performRequest must read back with exactly the same
     * strings.
     */
    private static final String EXTRA_KEY_OPERATION_ID = "operation_id";
    /**
     * onCreate looks the dialog up by this tag, so a dialog restored after recreation is reused
     * instead of being shown a second time.
     */
    private static final String DIALOG_TAG = "create_dispute_dialog";

    private ProgressDialog progressDialog;
    private ErrorHandlerImpl errorHandler;

    /**
     * The three values travel only as Intent extras, so nothing is read until the user completes
     * the dialog.
     */
    public static void start(Context context, ModulesV1_0Head header, String activity_id, String operation_id) {
        context.startActivity(getIntent(context, header, activity_id, operation_id));
    }

    private static Intent getIntent(Context context, ModulesV1_0Head header, String activity_id, String operation_id) {
        Intent intent = new Intent(context, CreateDisputeActivity.class);
        intent.putExtra("modules_v1.0_header", header);
        intent.putExtra("id", activity_id);
        intent.putExtra(EXTRA_KEY_OPERATION_ID, operation_id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every Android version except API 26 (O) is locked to portrait; on API 26 the orientation
        // is left as the manifest or system sets it.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_alert);

        // The same handler serves the non-success branch of the response callback and the network
        // error action built in performRequest.
        errorHandler = new ErrorHandlerImpl(this);

        CreateDisputeDialogFragment createDisputeDialogFragment =
                (CreateDisputeDialogFragment) getSupportFragmentManager().findFragmentByTag(DIALOG_TAG);
        boolean isNewDialog = createDisputeDialogFragment == null;
        if (isNewDialog) {
            createDisputeDialogFragment = CreateDisputeDialogFragment.newInstance();
        }
        // The listener is set on new and restored fragments alike, because the anonymous class
        // captures this activity instance and must point at the current one after recreation.
        createDisputeDialogFragment.setOnCompleteListener(new CreateDisputeDialogFragment.OnCompleteListener() {
            @Override
            public void onComplete(String data) {
                // The text the user entered becomes the third field of the TransactionBody.
                performRequest(data);
            }

            @Override
            public void onCancel() {
                // Cancelling the dialog closes the whole activity, since it has no other content.
                finish();
            }
        });
        // A restored dialog is found by its tag and reused, so only a first onCreate shows a new one.
        if (isNewDialog) {
            createDisputeDialogFragment.show(getSupportFragmentManager(), DIALOG_TAG);
        }
    }

    /**
     * Stays null until the user completes the dialog, which is why onDestroy checks it.
     */
    private Subscription getCreateDisputeSubscription;

    private void performRequest(String text) {
        // The cancel listener finishes the activity, so dismissing the progress dialog by hand
        // abandons the request screen.
        progressDialog = DialogHelper.getProgressDialog(this, DialogHelper.createFinishOnCancelListener(this));
        progressDialog.show();
        // The extras are read at call time into TransactionBody(id, operation_id, text); network
        // failures go to createErrorHandleAction, which is given the progress dialog as well as
        // the handler.
        getCreateDisputeSubscription = CardApplicationWebService
                .getCreateDisputeRequest((ModulesV1_0Head) getIntent().getSerializableExtra("modules_v1.0_header"),
                        new TransactionBody(getIntent().getStringExtra("id"), getIntent().getStringExtra(EXTRA_KEY_OPERATION_ID), text))
                .subscribe(new Action1<ModulesV1_0Response>() {
                    @Override
                    public void call(ModulesV1_0Response response) {
                        // The dialog is dismissed before branching, so it disappears on both
                        // success and server-reported failure.
                        progressDialog.dismiss();
                        if (response.isSuccess()) {
                            // The message is posted with a delay before finish, so it can still
                            // appear after this activity is gone.
                            showInfoMessageDelayed(getString(R.string.application_success));
                            finish();
                        } else {
                            // A non-success response is handed to errorHandler without finishing,
                            // so the user remains on this screen.
                            errorHandler.handle(response);
                        }
                    }
                }, WebService.createErrorHandleAction(errorHandler, progressDialog));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing drops a pending response so its callback does not touch this destroyed
        // activity.
        if (getCreateDisputeSubscription != null) {
            getCreateDisputeSubscription.unsubscribe();
        }
    }
}
