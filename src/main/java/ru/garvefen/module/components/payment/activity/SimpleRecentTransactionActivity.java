/*
 * Loads a single recent operation by the id and type passed in the intent extras and shows it in
 * an OperationDetailsAndStatusesDialog tagged "details". The activity finishes when that dialog is
 * dismissed, when the response carries no operation, when the request fails, or when the dialog
 * cannot be shown. A payment template gets its provider name as the dialog description. A transfer
 * template gets a description resource found through TransferHelper, or no description if no match
 * is found.
 */
package ru.garvefen.module.components.payment.activity;

import android.os.Bundle;

import com.garratro.android.pdk.presenter.interfaces.PresenterCreator;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.PaymentTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate;
import ru.garvefen.mobilebanksdk.fragments.dialogs.OperationDetailsAndStatusesDialog;
import ru.garvefen.mobilebanksdk.fragments.dialogs.contract.OperationDetailsAndStatusesDialogContract;
import ru.garvefen.mobilebanksdk.fragments.dialogs.presenter.RecentOperationDetailsAndStatusesPresenter;
import ru.garvefen.mobilebanksdk.helpers.TransferHelper;
import ru.garvefen.mobilebanksdk.modulity.module.Transfer;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.utils.ContextFreeString;

public class SimpleRecentTransactionActivity extends NavigationDrawerActivity {

	/**
	 * Intent extra keys read in onCreate; callers must put the recent operation id and its type
	 * under these names.
	 */
	public static final String EXTRA_RECENT_ID = "SimpleRecentTransactionActivity.EXTRA_RECENT_ID";
	public static final String EXTRA_RECENT_OPERATION_TYPE = "SimpleRecentTransactionActivity.EXTRA_RECENT_OPERATION_TYPE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_for_fragment);

		// A dialog restored by the fragment manager needs its dismiss listener set again so that
		// closing it still finishes the activity; a new request is made only when no such dialog
		// exists.
		OperationDetailsAndStatusesDialog restored = (OperationDetailsAndStatusesDialog) getSupportFragmentManager().findFragmentByTag("details");
		if (restored != null) {
			restored.setOnDismissListener(dialog1 -> finish());
		} else {
			executeRecent(getIntent().getStringExtra(EXTRA_RECENT_ID), getIntent().getStringExtra(EXTRA_RECENT_OPERATION_TYPE));
		}
	}

	/**
	 * Progress is hidden in doAfterTerminate, so it disappears whether the request succeeds or
	 * fails.
	 */
	public void executeRecent(String recentId, String operationType) {
		showProgress(null);
		addSubscription(WebService.getRecentOperationRequest(recentId, operationType)
				.doAfterTerminate(this::hideProgress)
				.subscribe(response -> {
					if (response.operation != null) {
						OperationTemplate operation = response.operation;
						// Only these two template subclasses open a dialog.
						if (operation instanceof PaymentTemplate) {
							openRecentPayment(((PaymentTemplate)operation));
						} else if (operation instanceof TransferTemplate) {
							openRecentTransfer(((TransferTemplate)operation));
						}
					} else {
						// A response without an operation is itself handed to the error handler
						// before the activity closes.
						errorHandler.handle(response);
						finish();
					}
				}, e -> {
					errorHandler.handle(e);
					finish();
				}));
	}

	private void openRecentPayment(PaymentTemplate template) {
		ContextFreeString description = new ContextFreeString(template.getProviderName());
		openOperationDetailsDialog(new RecentOperationDetailsAndStatusesPresenter.Creator(template, description));
	}

	private void openRecentTransfer(TransferTemplate template) {
		// TransferHelper.find may return null, in which case the description stays null and the
		// dialog is opened without one.
		Transfer transfer = TransferHelper.find(template);
		ContextFreeString description = null;
		if (transfer != null) {
			description = new ContextFreeString(transfer.getOperationParameters().getDescriptionResId());
		}
		openOperationDetailsDialog(new RecentOperationDetailsAndStatusesPresenter.Creator(template, description));
	}

	/**
	 * The dialog is shown under the tag "details", which onCreate uses to find it after
	 * recreation.
	 */
	protected void openOperationDetailsDialog(PresenterCreator<? extends OperationDetailsAndStatusesDialogContract.Presenter, ? extends OperationDetailsAndStatusesDialogContract.View> presenterCreator){
		try{
			OperationDetailsAndStatusesDialog dialog = OperationDetailsAndStatusesDialog.newInstance(presenterCreator);
			dialog.setOnDismissListener(dialog1 -> finish());
			dialog.show(getSupportFragmentManager(), "details");
		} catch (IllegalStateException exc){
			finish();
		}
	}
}
