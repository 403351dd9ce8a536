/*
 * Opens the card-application screen for requesting a supplementary card. start stores the module
 * header in the Intent. After the inherited setup, onCreate shows the delivery, comment and
 * description sections and sets the selector and description texts. getRequest packs the selected
 * card, delivery method, branch and comment into a delivery body and sends it with the header read
 * back from the Intent.
 */
package ru.garvefen.module.applications.fixed.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garratro.android.pdk.presenter.dto.ModulesV1_0Response;

import ru.garvefen.mobilebanksdk.dto.item.ModulesV1_0Head;
import ru.garvefen.module.applications.fixed.R;
import ru.garvefen.module.applications.fixed.net.CardApplicationWebService;
import ru.garvefen.module.applications.fixed.net.dto.item.DeliveryCardBody;

import rx.Observable;

public class SupplementaryCardActivity extends CardApplicationActivity
{
    public static void start (Context context, ModulesV1_0Head header)
    {
        Intent intent = new Intent (context, SupplementaryCardActivity.class);
        intent.putExtra ("modules_v1.0_header", header);
        context.startActivity (intent);
    }

    @Override
    Observable<ModulesV1_0Response> getRequest ()
    {
        DeliveryCardBody body =
                new DeliveryCardBody (getSourceID (), getDeliveryMethod (), getBranchId (), getComment ());

        return CardApplicationWebService.getSupplementaryCardRequest ((ModulesV1_0Head) getIntent ().getSerializableExtra ("modules_v1.0_header"), body);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);

        // All three sections are shown because getRequest reads the delivery choice and comment
        // from the form and the screen explains the request.
        viewDelivery.setVisibility (View.VISIBLE);
        viewComment.setVisibility (View.VISIBLE);
        viewDescription.setVisibility (View.VISIBLE);

        int title = R.string.card_for_supplementary_card;
        int description = R.string.select_card_for_supplementary_card;

        moneySource.setDescription (description);
        moneySource.setTitle (title);

        textDescription.setText (R.string.application_description_for_supplementary_card);

    }

    @Override
    protected boolean isValidForm ()
    {
        // Only the card and a non-empty comment are required here, checked in that order, and the
        // first failure returns false.
        if (! validateSourceID ()) return false;

        if (! validateNotEmptyComment()) return false;

        return true;
    }

}
