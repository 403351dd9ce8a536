/*
 * Provides a payments-only module with a menu entry, a launcher, and template and recent-operation
 * handling. It is enabled only when the "payments" access attribute is allowed and payments are
 * available either through the static capability counts or through the session's dynamic operation
 * availability. Dynamic payment templates are delegated to the registered dynamic operation
 * starter, and fixed payment templates open the payments activity. Any other template type is
 * reported as not handled.
 */
package ru.garvefen.module.components.payment;

import android.content.Context;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.io.Serializable;

import ru.garvefen.mobilebanksdk.DI.SessionHolder;
import ru.garvefen.mobilebanksdk.DI.capabilities.Capabilities;
import ru.garvefen.mobilebanksdk.dto.item.FunctionRecord;
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.dynamic.DynamicPaymentTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.PaymentTemplate;
import ru.garvefen.mobilebanksdk.helpers.AccessAttributesHelper;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.facilities.MainMenuItem;
import ru.garvefen.mobilebanksdk.modulity.module.CommonModule;
import ru.garvefen.mobilebanksdk.modulity.module.DynamicOperationStarterUser;
import ru.garvefen.mobilebanksdk.modulity.module.MainMenuItemUser;
import ru.garvefen.mobilebanksdk.modulity.module.PaymentUser;
import ru.garvefen.mobilebanksdk.modulity.module.RecentOperationsUser;
import ru.garvefen.mobilebanksdk.modulity.module.TemplatesUser;
import ru.garvefen.module.components.R;
import ru.garvefen.module.components.payment.activity.PaymentsActivity;

public class PaymentModule implements MainMenuItemUser, PaymentUser, CommonModule, TemplatesUser, RecentOperationsUser, Serializable {

    @Override
    public MainMenuItem getMainMenuItem() {
        return new MainMenuItem(R.string.payments, R.drawable.ic_sidebar_payment, PaymentsActivity.class);
    }

    @Override
    public String getMenuVisibilityKey() {
        return "payments_menu";
    }

    @Override
    public void startPayments(Context context) {
        PaymentsActivity.start(context);
    }

    @Override
    public boolean isEnabled() {
        // Both sides of the && must hold. For example, if every capability count is 0 but dynamic
        // payments are available and "payments" is allowed, the module is enabled. If "payments"
        // is not allowed, it is disabled whatever the capabilities say.
        return (isPaymentSupported() || SessionHolder.getInstance().getDynamicOperationAvailability().isPaymentsAvailable()) && AccessAttributesHelper.isAllowed("payments");
    }

    /**
     * True if any one of the four payment-source counts is positive. All four at 0 means no static
     * payment route is supported.
     */
    private boolean isPaymentSupported () {
        FunctionRecord functions = Capabilities.getInstance().getSupportedFunctions();

        return functions.getPaymentFromAccount() > 0
                || functions.getPaymentFromCard() > 0
                || functions.getPaymentFromExternalCard() > 0
                || functions.getPaymentFromWallet() > 0;
    }

    /**
     * The dynamic type is tested first, so an object matching both instanceof checks would take
     * the dynamic path. Both branches log the same event label.
     */
    @Override
    public boolean startTemplate(Context context, OperationTemplate template) {
        if (template instanceof DynamicPaymentTemplate) {
            Answers.getInstance().logCustom(new CustomEvent("Open payment from template"));
            startDynamicPaymentRepeat(context, (DynamicPaymentTemplate) template, true);
            return true;
        }
        if (template instanceof PaymentTemplate) {
            Answers.getInstance().logCustom(new CustomEvent("Open payment from template"));
            PaymentsActivity.startAsTemplate(context, (PaymentTemplate) template, false);
            return true;
        }
        return false;
    }

    /**
     * Same routing as startTemplate, but with the recent flag: isTemplate false for dynamic
     * payments and isRecent true for fixed ones.
     */
    @Override
    public boolean startRecent(Context context, OperationTemplate template) {
        if (template instanceof DynamicPaymentTemplate) {
            Answers.getInstance().logCustom(new CustomEvent("Open payment from recent"));
            startDynamicPaymentRepeat(context, (DynamicPaymentTemplate) template, false);
            return true;
        }
        if (template instanceof PaymentTemplate) {
            Answers.getInstance().logCustom(new CustomEvent("Open payment from recent"));
            PaymentsActivity.startAsTemplate(context, (PaymentTemplate) template, true);
            return true;
        }
        return false;
    }

    /**
     * When no dynamic starter module is registered, nothing is opened, yet the callers above have
     * already logged the event and will still return true.
     */
    private void startDynamicPaymentRepeat(Context context, DynamicPaymentTemplate template, boolean isTemplate) {
        DynamicOperationStarterUser dynamicOperationStarterUser = ModulesManager.getModule(DynamicOperationStarterUser.class);
        if (dynamicOperationStarterUser != null) {
            dynamicOperationStarterUser.startDynamicOperation(context, template, isTemplate);
        }
    }

    @Override
    public int getMainMenuPositionOrder() {
        return 100;
    }
}
