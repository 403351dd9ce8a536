/*
 * Shows a card's authorization restrictions in a grid with fixed headers, and sends a change
 * request each time a restriction cell is toggled. On create it first installs an adapter built
 * from an empty response, so the grid can draw at once. It then loads the real restrictions for
 * the card id in the "id" extra and swaps in a new adapter. Toggles go through
 * checkedChangeListener. Its success and error actions update the cell's check image and give the
 * cell back its click listener. Load and change failures go to errorHandler.
 */
package ru.garvefen.module.cards.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garratro.android.pdk.presenter.interfaces.Action;

import java.util.ArrayList;

import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.request.CardRestrictionChangeRequest;
import ru.garvefen.mobilebanksdk.dto.response.CardRestrictionChangeResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardRestrictionsResponse;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.ui.grid.adapters.GridTableFixHeaders;
import ru.garvefen.module.cards.R;
import ru.garvefen.module.cards.adapters.CardRestrictionsAdapter;

import rx.functions.Action1;

public class CardRestrictionsActivity extends NavigationDrawerActivity {

    private GridTableFixHeaders tableFixHeaders;
    private String scid;
    private View loadIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_restrictions_fragment);

        init();
        // This screen reads the card id under "id", not the "scid" key used by the limit screens.
        scid = getIntent().getStringExtra("id");

        // The placeholder has an empty op-type list, so the grid renders with no rows until the
        // response arrives.
        CardRestrictionsResponse newResp = new CardRestrictionsResponse();
        newResp.setOpTypes(new ArrayList<>());
        CardRestrictionsAdapter adapter = new CardRestrictionsAdapter(this, newResp, checkedChangeListener);
        tableFixHeaders.setAdapter(adapter);

        loadIndicator.setVisibility(View.VISIBLE);
        addSubscription(WebService.getCardAuthRestrictionsRequest(scid)
            .subscribe(cardRestrictionsResponse -> {
                loadIndicator.setVisibility(View.GONE);
                // A response that arrives but reports failure goes to errorHandler. The
                // placeholder adapter then stays in place.
                if (!cardRestrictionsResponse.isSuccess()) {
                    errorHandler.handle(cardRestrictionsResponse);
                    return;
                }
                CardRestrictionsAdapter adapterNew = new CardRestrictionsAdapter(this, cardRestrictionsResponse, checkedChangeListener);
                tableFixHeaders.setAdapter(adapterNew);
            }, throwable -> {
                errorHandler.handle(throwable);
                loadIndicator.setVisibility(View.GONE);
            }));
    }

    private void init() {
        tableFixHeaders = (GridTableFixHeaders) findViewById(R.id.table);
        loadIndicator = findViewById(R.id.load_indicator);
    }

    /**
     * Error action for a change request. It and the success action both put the given listener
     * back on the image, so the cell can be tapped again after a request ends either way.
     */
    private Action1<Throwable> createErrorHandleAction(ImageView checkImage, View.OnClickListener listener) {
        return throwable -> {
            if (errorHandler != null) {
                errorHandler.handle(throwable);
            }
            checkImage.setOnClickListener(listener);
        };
    }

    /**
     * Sends the restriction's op type, region and active value. The adapter supplies the cell's
     * image, its click listener and real, which is the callback that reports the resulting state
     * back to the adapter.
     */
    private CardRestrictionsAdapter.RestrictionCheckedChangeListener checkedChangeListener = (restriction, checkImage, linearLayoutIndicatorClicker, real) -> {
        addSubscription(WebService.getCardAuthRestrictionChangeRequest(new CardRestrictionChangeRequest(scid, restriction.getOpTypeUid(), restriction.getRegionUid(), restriction.getActive()))
            .subscribe(createResponseSuccessAction(restriction, checkImage, linearLayoutIndicatorClicker, real),
                createErrorHandleAction(checkImage, linearLayoutIndicatorClicker)));
    };

    /**
     * On success, the restriction's active value is mapped through
     * CardRestrictionsAdapter.getActive, reported to real, and shown with the matching check
     * image. On failure, the image switches to the error icon and the response goes to
     * errorHandler.
     */
    private Action1<CardRestrictionChangeResponse> createResponseSuccessAction(CardRestrictionsResponse.Restriction restriction, ImageView checkImage, View.OnClickListener linearLayoutIndicatorClicker, Action<CardRestrictionsAdapter.Active> real) {
        return response -> {
            if (response.isSuccess()) {
                real.action(CardRestrictionsAdapter.getActive(restriction.getActive()));
                checkImage.setImageResource(CardRestrictionsAdapter.getCheckedDrawable(CardRestrictionsAdapter.getActive(restriction.getActive())));
            } else {
                checkImage.setImageResource(R.drawable.ic_geo_status_error);
                errorHandler.handle(response);
            }
            checkImage.setOnClickListener(linearLayoutIndicatorClicker);
        };
    }
}
