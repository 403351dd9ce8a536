/*
 * Entry screen for a transfer to an entity, built on TransferCommonParamActivity with its own
 * confirm screen, icon, label and TransferEntityParams store. The four static launchers differ
 * only in the extras they set: none, a copied Bundle, or a TransferTemplate under "template"
 * flagged either as a template execution or as a recent repeat.
 */
package ru.garvefen.mobilebank.android.activity.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.activity.transfer.common.TransferCommonParamActivity;
import ru.garvefen.mobilebank.android.activity.transfer.utility.TransferEntityParams;
import ru.garvefen.mobilebank.android.activity.transfer.utility.TransferParams;
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate;

public class TransferEntityActivity extends TransferCommonParamActivity {

    public static void start(Context context) {
        Intent trasfersIntent = new Intent(context, TransferEntityActivity.class);
        context.startActivity(trasfersIntent);
    }

    public static void start(Context context, Bundle data) {
        Intent trasfersIntent = new Intent(context, TransferEntityActivity.class);
        // A null Bundle is accepted here and yields the same Intent as the no-argument start.
        if (data != null) {
            trasfersIntent.putExtras(data);
        }
        context.startActivity(trasfersIntent);
    }

    public static void startAsTemplate(Context context, TransferTemplate template) {
        Intent trasfersIntent = new Intent(context, TransferEntityActivity.class);
        trasfersIntent.putExtra("template", template);
        trasfersIntent.putExtra("executeTemplate", true);
        context.startActivity(trasfersIntent);
    }

    public static void startAsRecent(Context context, TransferTemplate transfer) {
        Intent trasfersIntent = new Intent(context, TransferEntityActivity.class);
        trasfersIntent.putExtra("template", transfer);
        // This uses the same "template" key as startAsTemplate; the "IS_RECENT" flag, in place of
        // "executeTemplate", is what marks a repeat of a recent transfer.
        trasfersIntent.putExtra("IS_RECENT", true);
        context.startActivity(trasfersIntent);
    }

    @Override
    protected Class<?> getConfirmActivityClass() {
        // Its confirm screen builds the same TransferEntityParams type and uses the same icon.
        return TransferEntityConfirmActivity.class;
    }

    @Override
    protected int getIconResourceId() {
        return R.drawable.transfers_ur;
    }

    @Override
    protected int getLabelResourceId() {
        return R.string.transfer_details_entity_title;
    }

    @Override
    protected TransferParams setParamStore() {
        return new TransferEntityParams(getResources());
    }
}
