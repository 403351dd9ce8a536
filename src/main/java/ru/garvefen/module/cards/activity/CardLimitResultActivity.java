/*
 * Shows the outcome of a card limit change: a success or error icon, a message, a description and
 * one button. start packs the outcome, the texts and the card identifiers into intent extras.
 * onCreate copies those extras into fields, and fillViews uses the success flag to choose the
 * icon, the button's look and the button's action. On success the button leads on through
 * startNext, which depends on the bank flavor and on whether the cards list or the main screen was
 * opened more recently. On failure the button only closes this screen. The system back press is
 * swallowed, so the button is the only way out.
 */
package ru.garvefen.module.cards.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.SdkConfig;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.module.cards.R;

public class CardLimitResultActivity extends NavigationDrawerActivity {

    private static final String EXTRA_KEY_SUCCESS = "success";
    private static final String EXTRA_KEY_TITLE = "title";
    private static final String EXTRA_KEY_MESSAGE = "message";
    private static final String EXTRA_KEY_DESCRIPTION = "description";
    private static final String EXTRA_KEY_TEMPLATE_DESCRIPTION = "template_description";

    private ImageView iconView;
    private TextView messageView;
    private TextView descriptionView;
    private Button button;

    private boolean success;
    private String title;
    private String message;
    private String description;
    private String templateDescription;
    private String scid;
    private String cardName;

    /**
     * scid and cardName are carried through so that startNext can reopen the limits list for the
     * same card.
     */
    public static void start(Context context,
                             boolean success,
                             String title,
                             String message,
                             String description,
                             String templateDescription,
                             String scid,
                             String cardName) {
        Intent intent = new Intent(context, CardLimitResultActivity.class);
        intent.putExtra(EXTRA_KEY_SUCCESS, success);
        intent.putExtra(EXTRA_KEY_TITLE, title);
        intent.putExtra(EXTRA_KEY_MESSAGE, message);
        intent.putExtra(EXTRA_KEY_DESCRIPTION, description);
        intent.putExtra(EXTRA_KEY_TEMPLATE_DESCRIPTION, templateDescription);
        // These two keys are string literals rather than constants; onCreate reads them back with
        // exactly the same strings.
        intent.putExtra("scid", scid);
        intent.putExtra("card name", cardName);
        // With CLEAR_TOP, if this screen is already in the task, the activities above it are
        // removed instead of a second copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_limits_result_layout);

        init();

        // The title is cleared here and the Up arrow hidden; the real title from the extras is
        // applied later, in onPostCreate.
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        Intent intent = getIntent();
        // A missing success flag defaults to false, so the error layout is shown.
        success = intent.getBooleanExtra(EXTRA_KEY_SUCCESS, false);
        title = intent.getStringExtra(EXTRA_KEY_TITLE);
        message = intent.getStringExtra(EXTRA_KEY_MESSAGE);
        description = intent.getStringExtra(EXTRA_KEY_DESCRIPTION);
        templateDescription = intent.getStringExtra(EXTRA_KEY_TEMPLATE_DESCRIPTION);
        scid = intent.getStringExtra("scid");
        cardName = intent.getStringExtra("card name");

        fillViews();
    }

    private void init() {
        iconView = (ImageView) findViewById(R.id.icon);
        messageView = (TextView) findViewById(R.id.message);
        descriptionView = (TextView) findViewById(R.id.description);
        button = (Button) findViewById(R.id.button);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // This runs after onCreate and after the base class's own post-create work, so the title
        // set here is the one left on the action bar.
        super.onPostCreate(savedInstanceState);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    private void fillViews() {
        if (success) {
            iconView.setImageResource(R.drawable.ic_done_big);
            button.setText(R.string.ok);
            button.setBackgroundResource(R.drawable.bg_button_continue_main);
            // On success, OK moves on through startNext instead of just closing the screen.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startNext();
                }
            });

            button.setVisibility(View.VISIBLE);
        } else {
            iconView.setImageResource(R.drawable.ic_error_big);
            button.setText(R.string.back);
            button.setBackgroundResource(R.drawable.bg_clickable_error);
            // On failure, Back only finishes this screen and returns to whatever started it.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        messageView.setText(message);
        descriptionView.setText(description);
    }

    private void startNext() {
        // For AVERS and FINANCE, the limits list for the same card is opened again, with the
        // boolean argument set to true.
        if (BankFlavor.current() == BankFlavor.AVERS || BankFlavor.current() == BankFlavor.FINANCE) {
            CardLimitsActivity.start(this, scid, cardName, true);
        } else {
            SdkConfig appConfig = BaseBankApplication.getApp().getSdkConfig();

            // For the other flavors the two timestamps decide the route. If the main screen was
            // opened after the cards list, the main flow runs as a new task through the flow
            // factory. Otherwise the existing cards list is brought forward and everything above
            // it is cleared.
            if (CardsActivity.lastOpenTimeMillis < appConfig.getMainActivityLastOpenTimeMillis()) {
                Bundle arguments = new Bundle();
                arguments.putString("id", scid);
                BaseBankApplication.getApp().getFlowFactory().execute(this, "module.main", "activity.main.newtask");
            } else {
                Intent intent = new Intent(this, CardsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intent);
            }
        }
    }

    /**
     * This override is empty and does not call super, so the system back press does nothing on
     * this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
