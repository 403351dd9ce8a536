/*
 * Entry screen for a government transfer on TransferCommonParamActivity, with
 * TransferGovernmentParams as its store and TransferGovermentConfirmActivity as its confirm
 * screen. Its three launchers set either a copied Bundle or a TransferTemplate under "template",
 * marked for template execution or for a recent repeat. Unlike the entity and person screens, it
 * has no no-argument start. It also overrides resolveStereotype, so two tax-period parameters get
 * fixed stereotypes while all others keep the base mapping.
 */
package ru.garvefen.mobilebank.android.activity.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.activity.transfer.common.TransferCommonParamActivity;
import ru.garvefen.mobilebank.android.activity.transfer.utility.TransferGovernmentParams;
import ru.garvefen.mobilebank.android.activity.transfer.utility.TransferParams;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate;

public class TransferGovernmentActivity extends TransferCommonParamActivity {

    public static void start(Context context, Bundle data) {
        Intent trasfersIntent = new Intent(context, TransferGovernmentActivity.class);
        if (data != null) {
            trasfersIntent.putExtras(data);
        }
        context.startActivity(trasfersIntent);
    }

    public static void startAsTemplate(Context context, TransferTemplate template) {
        Intent trasfersIntent = new Intent(context, TransferGovernmentActivity.class);
        trasfersIntent.putExtra("template", template);
        trasfersIntent.putExtra("executeTemplate", true);
        context.startActivity(trasfersIntent);
    }

    public static void startAsRecent(Context context, TransferTemplate transfer) {
        Intent trasfersIntent = new Intent(context, TransferGovernmentActivity.class);
        trasfersIntent.putExtra("template", transfer);
        trasfersIntent.putExtra("IS_RECENT", true);
        context.startActivity(trasfersIntent);
    }

    @Override
    protected Class<?> getConfirmActivityClass() {
        return TransferGovermentConfirmActivity.class;
    }

    @Override
    protected int getIconResourceId() {
        return R.drawable.transfer_government;
    }

    @Override
    protected int getLabelResourceId() {
        return R.string.transfer_details_other_title;
    }

    @Override
    protected TransferParams setParamStore() {
        return new TransferGovernmentParams(getResources());
    }

    @Override
    protected String resolveStereotype(TransferParams.Param param) {
        // The match is on the exact parameter name: "TaxPeriodParam2" yields "monthNumber" and
        // "TaxPeriodParam3" yields "yearNumber", while, for example, "TaxPeriodParam1" falls
        // through to super.resolveStereotype.
        if (param.getParamName().equals("TaxPeriodParam2")) {
            return "monthNumber";
        } else if (param.getParamName().equals("TaxPeriodParam3")) {
            return "yearNumber";
        } else {
            // Every other parameter keeps whatever stereotype the base class gives it.
            return super.resolveStereotype(param);
        }
    }
}
