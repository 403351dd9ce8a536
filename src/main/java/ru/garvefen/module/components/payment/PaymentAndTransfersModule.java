/*
 * Exposes a combined payments-and-transfers entry as a pluggable module: a menu item, an enabled
 * check based on access attributes, and launchers for payments, transfers, saved templates and
 * recent operations. Template and recent requests are routed by the runtime type of the template:
 * fixed payment templates open the payments screen, dynamic templates are handed to whichever
 * module provides the dynamic operation starter, and fixed transfer or repayment templates go
 * through the transfer helper. Each successful route logs an analytics event, and the boolean
 * result tells the caller whether this module handled the template.
 */
package ru.garvefen.module.components.payment;

import android.content.Context;
import android.os.Bundle;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.dynamic.DynamicOperationTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.dynamic.DynamicPaymentTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.dynamic.DynamicRepaymentTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.dynamic.DynamicTransferTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.PaymentTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.RepaymentTemplate;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate;
import ru.garvefen.mobilebanksdk.helpers.AccessAttributesHelper;
import ru.garvefen.mobilebanksdk.helpers.TransferHelper;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.facilities.MainMenuItem;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.modulity.module.CommonModule;
import ru.garvefen.mobilebanksdk.modulity.module.DynamicOperationStarterUser;
import ru.garvefen.mobilebanksdk.modulity.module.MainMenuItemUser;
import ru.garvefen.mobilebanksdk.modulity.module.PaymentUser;
import ru.garvefen.mobilebanksdk.modulity.module.RecentOperationsUser;
import ru.garvefen.mobilebanksdk.modulity.module.TemplatesUser;
import ru.garvefen.mobilebanksdk.modulity.module.TransferUser;
import ru.garvefen.module.components.R;
import ru.garvefen.module.components.payment.activity.PaymentsActivity;
import ru.garvefen.module.components.payment.activity.PaymentsAndTransfersActivity;

public class PaymentAndTransfersModule implements MainMenuItemUser, PaymentUser, CommonModule, TemplatesUser, RecentOperationsUser, TransferUser {
    @Override
    public boolean isEnabled() {
        // Enabled when at least one of the two attributes is allowed, so a user with only transfer
        // rights still gets the combined screen.
        return AccessAttributesHelper.isAllowed("payments") || AccessAttributesHelper.isAllowed("transfers");
    }

    @Override
    public void startPayments(Context context) {
        PaymentsAndTransfersActivity.start(context);
    }

    @Override
    public MainMenuItem getMainMenuItem() {
        return new MainMenuItem(R.string.payments_and_transfers, R.drawable.ic_sidebar_payment, PaymentsAndTransfersActivity.class);
    }

    @Override
    public String getMenuVisibilityKey() {
        return "payments_and_transfers_menu";
    }

    /**
     * Checks run in a fixed order (fixed payment, then any dynamic type, then fixed transfer or
     * repayment). A null template matches no instanceof test and falls through to false.
     */
    @Override
    public boolean startTemplate(Context context, OperationTemplate template) {
        if (template instanceof PaymentTemplate) {
            Answers.getInstance().logCustom(new CustomEvent("Open payment from template"));
            PaymentsActivity.startAsTemplate(context, (PaymentTemplate) template, false);
            return true;
        }
        // The event is logged and true is returned even when no dynamic starter module is
        // registered, because the helper below silently does nothing in that case.
        if (template instanceof DynamicTransferTemplate || template instanceof DynamicPaymentTemplate || template instanceof DynamicRepaymentTemplate) {
            startDynamicOperationRepeat(context, (DynamicOperationTemplate) template, true);
            Answers.getInstance().logCustom(new CustomEvent("Open transfer from template"));
            return true;
        }
        if (template instanceof TransferTemplate || template instanceof RepaymentTemplate) {
            // Only this branch depends on the launcher's own result: the event is logged and true
            // returned just when the transfer helper reports that it started something.
            if (TransferHelper.startTemplate(context, (TransferTemplate) template)) {
                Answers.getInstance().logCustom(new CustomEvent("Open transfer from template"));
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public void startTransfer(Context context, PaymentSourceItem source, PaymentSourceItem target) {
        // Source and target travel as serializable extras under the keys "source" and "target" for
        // the combined activity to read back.
        Bundle bundle = new Bundle();
        bundle.putSerializable("source", source);
        bundle.putSerializable("target", target);
        PaymentsAndTransfersActivity.start(context, bundle);
    }

    /**
     * Mirrors startTemplate with the recent flag set: fixed payments open with isRecent true and
     * dynamic ones start with isFromTemplate false. Unlike the template path, the dynamic event is
     * logged before launching, and its label is chosen by type: a dynamic payment logs the payment
     * label, and a dynamic transfer or repayment logs the transfer label.
     */
    @Override
    public boolean startRecent(Context context, OperationTemplate template) {
        if (template instanceof PaymentTemplate) {
            Answers.getInstance().logCustom(new CustomEvent("Open payment from recent"));
            PaymentsActivity.startAsTemplate(context, (PaymentTemplate) template, true);
            return true;
        }
        if (template instanceof DynamicTransferTemplate || template instanceof DynamicPaymentTemplate || template instanceof DynamicRepaymentTemplate) {
            Answers.getInstance().logCustom(new CustomEvent(template instanceof DynamicPaymentTemplate ? "Open payment from recent" : "Open transfer from recent"));
            startDynamicOperationRepeat(context, (DynamicOperationTemplate) template, false);
            return true;
        }
        if (template instanceof TransferTemplate || template instanceof RepaymentTemplate) {
            if (TransferHelper.startRecent(context, (TransferTemplate) template)) {
                Answers.getInstance().logCustom(new CustomEvent("Open transfer from recent"));
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Looks up the dynamic starter through the module registry on every call. If none is
     * registered the call is a no-op, so callers cannot tell that nothing was opened.
     */
    private void startDynamicOperationRepeat(Context context, DynamicOperationTemplate template, boolean isFromTemplate) {
        DynamicOperationStarterUser dynamicOperationStarterUser = ModulesManager.getModule(DynamicOperationStarterUser.class);
        if (dynamicOperationStarterUser != null) {
            dynamicOperationStarterUser.startDynamicOperation(context, template, isFromTemplate);
        }
    }

    /**
     * Ties with any other module that also reports 100 are resolved by whatever ordering the menu
     * builder applies.
     */
    @Override
    public int getMainMenuPositionOrder() {
        return 100;
    }
}
