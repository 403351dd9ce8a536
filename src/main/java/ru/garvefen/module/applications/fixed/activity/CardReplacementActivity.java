/*
 * Screen for applying to replace a card, built on CardApplicationActivity. start stores the module
 * header in the intent for getRequest to read back. onCreate shows the delivery, comment and
 * description sections, labels the card picker for replacement and fills in an explanatory text.
 * isValidForm requires a chosen card and a non-empty comment. getRequest sends a DeliveryCardBody
 * from the form through the web service's replacement call.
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

public class CardReplacementActivity extends CardApplicationActivity {

    public static void start(Context context, ModulesV1_0Head modulesV10Head) {
        Intent intent = new Intent(context, CardReplacementActivity.class);
        // Same key that getRequest reads; a different key would leave the header null.
        intent.putExtra("modules_v1.0_header", modulesV10Head);
        context.startActivity(intent);
    }

    @Override
    Observable<ModulesV1_0Response> getRequest(){
        // Built from the form's current values each time the request is made.
        DeliveryCardBody body = new DeliveryCardBody(getSourceID(), getDeliveryMethod(), getBranchId(), getComment());
        return CardApplicationWebService.getCardReplacementRequest((ModulesV1_0Head) getIntent().getSerializableExtra("modules_v1.0_header"), body);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init view
        viewDelivery.setVisibility(View.VISIBLE);
        viewComment.setVisibility(View.VISIBLE);
        // Unlike reissue and renewal, this screen also shows a description block, whose text is
        // set below.
        viewDescription.setVisibility(View.VISIBLE);

        // init money source view
        moneySource.setDescription(R.string.select_card_for_replacement);
        moneySource.setTitle(R.string.card_for_replacement);
        textDescription.setText(R.string.application_description_for_replacement);
    }

    @Override
    protected boolean isValidForm() {
        // Checks stop at the first failure, so the comment is checked only after a card is chosen.
        if (!validateSourceID()) {
            return false;
        }

        if (!validateNotEmptyComment()) {
            return false;
        }

        return true;
    }
}
