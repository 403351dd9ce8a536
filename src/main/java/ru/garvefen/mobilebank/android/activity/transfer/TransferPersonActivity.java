/*
 * Entry screen for a transfer to a person, built on TransferCommonParamActivity with
 * TransferPersonParams, the transfer_person icon and TransferPersonConfirmActivity as its confirm
 * screen. Its four static launchers differ only in their extras: none, a copied Bundle, or a
 * TransferTemplate under "template" with either "executeTemplate" or "IS_RECENT" set to true.
 */
package ru.garvefen.mobilebank.android.activity.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.activity.transfer.common.TransferCommonParamActivity;
import ru.garvefen.mobilebank.android.activity.transfer.utility.TransferParams;
import ru.garvefen.mobilebank.android.activity.transfer.utility.TransferPersonParams;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate;

public class TransferPersonActivity extends TransferCommonParamActivity {

    public static void start(Context context) {
        Intent trasfersIntent = new Intent(context, TransferPersonActivity.class);
        context.startActivity(trasfersIntent);
    }

    public static void start(Context context, Bundle data) {
        Intent trasfersIntent = new Intent(context, TransferPersonActivity.class);
        // With a null Bundle the result is the same as the no-argument start.
        if (data != null) {
            trasfersIntent.putExtras(data);
        }
        context.startActivity(trasfersIntent);
    }

    public static void startAsTemplate(Context context, TransferTemplate template) {
        Intent trasfersIntent = new Intent(context, TransferPersonActivity.class);
        trasfersIntent.putExtra("template", template);
        trasfersIntent.putExtra("executeTemplate", true);
        context.startActivity(trasfersIntent);
    }

    public static void startAsRecent(Context context, TransferTemplate transfer) {
        Intent trasfersIntent = new Intent(context, TransferPersonActivity.class);
        trasfersIntent.putExtra("template", transfer);
        // This shares the "template" key with startAsTemplate, so this flag is the only thing that
        // separates a recent repeat from a template run.
        trasfersIntent.putExtra("IS_RECENT", true);
        context.startActivity(trasfersIntent);
    }

    @Override
    protected Class<?> getConfirmActivityClass() {
        return TransferPersonConfirmActivity.class;
    }

    @Override
    protected int getIconResourceId() {
        return R.drawable.transfer_person;
    }

    @Override
    protected int getLabelResourceId() {
        return R.string.transfer_details_peson_title;
    }

    @Override
    protected TransferParams setParamStore() {
        // The confirm screen creates the same TransferPersonParams type, which keeps both steps on
        // one field description.
        return new TransferPersonParams(getResources());
    }
}
