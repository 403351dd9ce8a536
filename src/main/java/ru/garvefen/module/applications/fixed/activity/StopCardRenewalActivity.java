/*
 * Opens the card-application screen for a request to stop a card's renewal, which needs only a
 * card and a comment. start puts the module header into the Intent. onCreate shows only the
 * comment section and sets the card selector's title and description. getRequest sends the chosen
 * card ID and comment along with that header.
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
import ru.garvefen.module.applications.fixed.net.dto.item.CommentBody;

import rx.Observable;

public class StopCardRenewalActivity extends CardApplicationActivity
{
    public static void start (Context context, ModulesV1_0Head header)
    {
        Intent intent = new Intent (context, StopCardRenewalActivity.class);
        intent.putExtra ("modules_v1.0_header", header);
        context.startActivity (intent);
    }

    @Override
    Observable<ModulesV1_0Response> getRequest ()
    {
        // This request carries no delivery method or branch, unlike the delivery-based screens, so
        // a plain comment body is enough.
        CommentBody body = new CommentBody (getSourceID (), getComment ());

        return CardApplicationWebService.getStopCardRenewalRequest ((ModulesV1_0Head) getIntent ().getSerializableExtra ("modules_v1.0_header"), body);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);

        viewComment.setVisibility (View.VISIBLE);

        int title = R.string.card_for_stop_card_renewal;
        int description = R.string.select_card_for_stop_card_renewal;

        moneySource.setDescription (description);
        moneySource.setTitle (title);
    }

    @Override
    protected boolean isValidForm ()
    {
        // The card is checked first, then a non-empty comment; the first failing check ends
        // validation with false.
        if (! validateSourceID ()) return false;

        if (! validateNotEmptyComment()) return false;

        return true;
    }
}
