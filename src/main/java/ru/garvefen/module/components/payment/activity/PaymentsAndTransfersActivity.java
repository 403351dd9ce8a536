/*
 * Opens the payments-and-transfers area. On first creation it first checks the session: if
 * financial operations are disabled, it shows the blocked error and closes. Otherwise, a "source"
 * or "target" extra sends the user straight to the categories-and-transfers fragment, and without
 * either extra the activity first loads recent operation templates. The access attributes
 * "transfers" and "payments" decide both the list of recent types and the "supported" flag. The
 * same two helpers feed the request and the recent fragment, so the two always agree. An empty
 * result or a failed request falls back to the categories fragment.
 */
package ru.garvefen.module.components.payment.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.List;

import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;
import ru.garvefen.mobilebanksdk.dto.response.TemplateResponse;
import ru.garvefen.mobilebanksdk.helpers.AccessAttributesHelper;
import ru.garvefen.mobilebanksdk.helpers.Utils;
import ru.garvefen.mobilebanksdk.interactor.RecentOperationsInteractor;
import ru.garvefen.module.components.R;
import ru.garvefen.module.components.payment.fragment.PaymentsAndTransfersRecentFragment;
import ru.garvefen.module.components.payment.fragment.PaymentsCategoriesAndTransfersFragment;

import rx.Observable;

public class PaymentsAndTransfersActivity extends NavigationDrawerActivity {

	@SuppressWarnings("unused")
	public static void start(Context context) {
		Intent intent = new Intent(context, PaymentsAndTransfersActivity.class);
		context.startActivity(intent);
	}

	@SuppressWarnings("unused")
	public static void start(Context context, Bundle bundle) {
		Intent intent = new Intent(context, PaymentsAndTransfersActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.content_layout);

		// On recreation the fragment manager restores the fragment already placed in R.id.content,
		// so returning here avoids replacing it and sending the request again.
		if (savedInstanceState != null) {
			return;
		}

		if (sessionHolder.getFinancialOperationsDisabled()) {
			Utils.openFinanceOperationBlockedError(this);
			finish();
			return;
		}
		// Either extra means the caller already knows the operation's endpoints, so the recent
		// list is skipped.
		if (getIntent().getSerializableExtra("source") != null ||
				getIntent().getSerializableExtra("target") != null) {
			showPaymentsCategoriesAndTransfersFragment();
		} else {
			executeRecent();
		}
	}

	/**
	 * The progress indicator is hidden in doAfterTerminate, so it goes away after both success and
	 * error; the subscription is registered through addSubscription.
	 */
	public void executeRecent() {
		showProgress(null);
		addSubscription(getRecentRequest()
				.doAfterTerminate(this::hideProgress)
				.subscribe(response -> {
					List<OperationTemplate> templates = response.getTemplates();
					// A null or empty template list shows the categories fragment instead of an
					// empty recent list.
					if (templates == null || templates.isEmpty()) {
						showPaymentsCategoriesAndTransfersFragment();
						return;
					}

					show(PaymentsAndTransfersRecentFragment.newInstance(response, getRecentTypesList(), isOnlySupported()));

				}, e -> {
					// After the error is reported, the screen still falls back to the categories
					// fragment so the content area is not left empty.
					errorHandler.handle(e);
					showPaymentsCategoriesAndTransfersFragment();
				}));
	}

	/**
	 * Transfers not allowed gives payment types only; payments not allowed gives supported
	 * transfer types; otherwise all supported types are used. The transfers check runs first, so
	 * when both are disallowed the payments list is returned.
	 */
	private List<String> getRecentTypesList(){
		if (AccessAttributesHelper.isNotAllowed("transfers")) {
			return RecentOperationsInteractor.getRecentPaymentsTypesList();
		} else if (AccessAttributesHelper.isNotAllowed("payments")) {
			return RecentOperationsInteractor.getSupportedRecentTransfersTypesList();
		} else {
			return RecentOperationsInteractor.getSupportedRecentTypesList();
		}
	}

	private Observable<TemplateResponse> getRecentRequest() {
		List<String> recentTypesList = getRecentTypesList();
		if (isOnlySupported()) {
            return RecentOperationsInteractor.getRecentSupportedRequest(recentTypesList, 0);
        } else {
            return RecentOperationsInteractor.getRecentRequest(recentTypesList, 0);
        }
	}

	/**
	 * Returns false only when transfers are not allowed; in every other case it returns true, so
	 * the plain getRecentRequest is used only for payments-only access.
	 */
	private Boolean isOnlySupported(){
		if (AccessAttributesHelper.isNotAllowed("transfers")) {
			return false;
		} else if (AccessAttributesHelper.isNotAllowed("payments")) {
			return true;
		} else {
			return true;
		}
	}

	/**
	 * Replaces whatever is in R.id.content of content_layout.
	 */
	private void show(Fragment fragment) {
		replace(R.id.content, fragment);
	}

	/**
	 * Passes the activity's extras through unchanged, so any "source" or "target" values reach the
	 * fragment.
	 */
	private void showPaymentsCategoriesAndTransfersFragment(){
		show(PaymentsCategoriesAndTransfersFragment.newInstance(getIntent().getExtras()));
	}
}
