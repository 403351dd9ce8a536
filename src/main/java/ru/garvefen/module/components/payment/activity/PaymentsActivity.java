/*
 * Hosts the payments screen and chooses its first fragment from the launch intent. With no
 * template it loads recent payments and shows either the recent list or, when that list is empty
 * or the load fails, the category list. With a template it opens the payment form in recent or
 * template mode according to the isRecent extra. Launch is refused when the session has financial
 * operations disabled.
 */
package ru.garvefen.module.components.payment.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.dynamic.DynamicPaymentTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.PaymentTemplate;
import ru.garvefen.mobilebanksdk.helpers.Utils;
import ru.garvefen.mobilebanksdk.interactor.RecentOperationsInteractor;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.module.DynamicOperationStarterUser;
import ru.garvefen.module.components.R;
import ru.garvefen.module.components.payment.fragment.PaymentFragment;
import ru.garvefen.module.components.payment.fragment.PaymentsCategoriesFragment;
import ru.garvefen.module.components.payment.fragment.PaymentsRecentFragment;

public class PaymentsActivity extends NavigationDrawerActivity {
    public static final String TEMPLATE = "template";
    public static final String IS_RECENT = "isRecent";

    /**
     * Packs the template as a serializable extra together with the isRecent flag that onCreate
     * uses to pick the fragment mode.
     */
    public static void startAsTemplate(Context context, PaymentTemplate template, boolean isRecent) {
        Intent intent = new Intent(context, PaymentsActivity.class);
        intent.putExtra(TEMPLATE, template);
        intent.putExtra(IS_RECENT, isRecent);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PaymentsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_layout);
        // On recreation the activity skips all setup, including the blocked-operations check,
        // leaving the restored fragment state in place rather than replacing it.
        if (savedInstanceState != null)
            return;

        // The blocked check runs before any intent data is read, so no fragment is ever shown
        // while operations are disabled.
        if (sessionHolder.getFinancialOperationsDisabled()) {
            Utils.openFinanceOperationBlockedError(this);
            finish();
            return;
        }

        // An absent isRecent extra defaults to false, so a template without the flag opens in
        // template mode.
        PaymentTemplate template = (PaymentTemplate) getIntent().getSerializableExtra(TEMPLATE);
        if (template == null) {
            executeRecent();
        } else if (getIntent().getBooleanExtra(IS_RECENT, false)) {
            PaymentFragment fragment = PaymentFragment.getInstanceForRecentPayment(template);
            replace(R.id.content, fragment);
        } else {
            PaymentFragment fragment = PaymentFragment.getInstanceForTemplatePayment(template);
            replace(R.id.content, fragment);
        }
    }

    /**
     * The progress indicator is hidden after the request terminates, whether it succeeds or fails.
     * A null response leaves the content area unchanged, while a null or empty template list falls
     * back to the categories fragment.
     */
    public void executeRecent() {
        showProgress(null);
        // The same type list used for the request is handed to the recent fragment, so it can
        // issue matching follow-up requests.
        final List<String> paymentTypes = RecentOperationsInteractor.getRecentPaymentsTypesList();
        addSubscription(RecentOperationsInteractor.getRecentRequest(paymentTypes, 0)
                .doAfterTerminate(this::hideProgress)
                .subscribe(recentPaymentTemplateResponse -> {
                    if (recentPaymentTemplateResponse != null) {
                        List<OperationTemplate> recentList = recentPaymentTemplateResponse.getTemplates();
                        if (recentList != null && !recentList.isEmpty()) {
                            replace(R.id.content, PaymentsRecentFragment.newInstance(recentPaymentTemplateResponse, paymentTypes, false));
                        } else {
                            showPaymentsCategoriesFragment();
                        }
                    }
                }, error -> {
                    errorHandler.handle(error);
                    // on error fall back to the categories fragment
                    showPaymentsCategoriesFragment();
                }));
    }

    /**
     * If no dynamic starter module is registered, this does nothing.
     */
    private void startDynamicFlowForTemplate(DynamicPaymentTemplate template, boolean fromTemplate) {
        DynamicOperationStarterUser dynamicOperationStarterUser = ModulesManager.getModule(DynamicOperationStarterUser.class);
        if (dynamicOperationStarterUser != null) {
            dynamicOperationStarterUser.startDynamicOperation(this, template, fromTemplate);
        }
    }

    private void showPaymentsCategoriesFragment() {
        replace(R.id.content, new PaymentsCategoriesFragment());
    }
}
