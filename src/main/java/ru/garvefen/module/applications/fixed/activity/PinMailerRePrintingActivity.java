/*
 * Opens the card-application screen set up for PIN mailer reprint requests and turns the filled
 * form into a web-service request. One of two static start methods puts the module header into the
 * launching Intent, together with either a title resource or a preselected payment source.
 * onCreate runs the inherited setup, then shows the delivery, comment and description sections and
 * reads those extras back. getRequest reads the header from the Intent again when it builds the
 * request. The inherited form values supply the card, delivery method, branch and comment, and
 * isValidForm decides whether they may be sent.
 */
package ru.garvefen.module.applications.fixed.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garratro.android.pdk.presenter.dto.ModulesV1_0Response;

import ru.garvefen.mobilebanksdk.dto.AccessAttributesSet;
import ru.garvefen.mobilebanksdk.dto.item.ModulesV1_0Head;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.module.applications.fixed.R;
import ru.garvefen.module.applications.fixed.net.CardApplicationWebService;
import ru.garvefen.module.applications.fixed.net.dto.item.DeliveryCardBody;

import rx.Observable;

public class PinMailerRePrintingActivity extends CardApplicationActivity
{
     /**
      * Launch used by the module entry point; onCreate later reads the title extra and uses it in
      * place of the default screen title.
      */
     public static void start (Context context, ModulesV1_0Head header, int title)
    {
        Intent intent = new Intent (context, PinMailerRePrintingActivity.class);
        intent.putExtra ("modules_v1.0_header", header);
        intent.putExtra("title", title);
        context.startActivity (intent);
    }

    /**
     * Launch with a card already chosen; no title extra is written, so onCreate reads the default
     * -1 and keeps the default title.
     */
    public static void start (Context context, ModulesV1_0Head header, PaymentSourceItem source)
    {
        Intent intent = new Intent (context, PinMailerRePrintingActivity.class);
        intent.putExtra ("modules_v1.0_header", header);
        intent.putExtra ("source", source);
        context.startActivity (intent);
    }

    @Override
    Observable<ModulesV1_0Response> getRequest ()
    {
        // Packs card, delivery method, branch and comment into one body; the header is read back
        // under the same key that both start methods write.
        DeliveryCardBody body =
                new DeliveryCardBody (getSourceID (), getDeliveryMethod (), getBranchId (), getComment ());

        return CardApplicationWebService.getPinMailerRePrintingRequest ((ModulesV1_0Head) getIntent ().getSerializableExtra ("modules_v1.0_header"), body);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);

        // Shown only after super.onCreate has run, because this request collects delivery, comment
        // and description input.
        viewDelivery.setVisibility (View.VISIBLE);
        viewComment.setVisibility (View.VISIBLE);
        viewDescription.setVisibility (View.VISIBLE);

        int title = R.string.card_for_pin_mailer_re_printing;
        int description = R.string.select_card_for_pin_mailer_re_printing;

        moneySource.setDescription (description);
        moneySource.setTitle (title);

        textDescription.setText (R.string.application_description_for_pin_mailer_re_printing);

        // -1 marks a missing title extra, which is what the source-based launch produces.
        final int titleRes = getIntent().getIntExtra("title", -1);
        if (titleRes != -1) {
            setTitle(titleRes);
        }

        // Preselects the card when the launch passed one; otherwise the selector keeps the state
        // set up above.
        PaymentSourceItem paymentSourceItem = (PaymentSourceItem)getIntent ().getSerializableExtra ("source");
        if (paymentSourceItem != null) {
            moneySource.setSource(paymentSourceItem);
        }

    }

    /**
     * Limits which cards may be picked: every card type except the virtual category, only the
     * listed card statuses and activated status, and only cards that carry the service-request
     * access attribute.
     */
    @Override
    protected MoneyStorageEntry getMoneyStorageEntry ()
    {
        return
                new MoneyStorageEntry.Builder ()
                .addCardTypes (MoneyStorageEntry.CardType.ALL ())
                .excludeCardCategories (MoneyStorageEntry.CardCategory.VIRTUAL)
                .setCardStatuses (0, 1, 2, 10, 20, 21)
                .setActivatedStatuses (1)
                .setAccessAttributes (AccessAttributesSet.SERVICE_REQUESTS)
                .create ();
    }

    @Override
    protected boolean isValidForm ()
    {
        // Checks run in order and stop at the first failure, so the comment is checked only after
        // a card passes.
        if (! validateSourceID ()) return false;

        if (! validateNotEmptyComment()) return false;

        return true;
    }

}
