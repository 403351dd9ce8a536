/*
 * Shows one card limit and lets the user switch it on or off, or open an editor for its value.
 * start passes the card scid, the card name and a Serializable CardLimit, and onCreate finishes
 * when the limit or the scid is missing. fillViews redraws every field from the current limit and
 * runs again after each reload or change. A toggle goes through
 * performChangeCardLimitsActiveState: on success the limit takes the count and amount from the
 * response, on failure its active flag is flipped back. refreshLimit reloads all of the card's
 * limits and keeps the one with the same uid. Every request subscription sits in one
 * CompositeSubscription, which is dropped in onDestroy.
 */
package ru.garvefen.module.cards.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garratro.android.pdk.flow.extensions.CaptureSecurityExtKt;
import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.android.pdk.presenter.view.ProgressDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.CardLimit;
import ru.garvefen.mobilebanksdk.dto.request.CardLimitsChangeRequest;
import ru.garvefen.mobilebanksdk.dto.response.CardLimitsChangeResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardLimitsResponse;
import ru.garvefen.mobilebanksdk.helpers.BaseResourceHelper;
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.ui.views.CustomSwitch;
import ru.garvefen.module.cards.R;
import ru.garvefen.module.cards.activity.limitvalue.CardLimitValueActivity;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class CardLimitSettingActivity extends NavigationDrawerActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final String EXTRA_KEY_LIMIT = "limit";
    /**
     * This request code is passed to the value editor; onActivityResult reloads the limit only for
     * this code together with RESULT_OK.
     */
    public static final int CHANGE_LIMIT_VALUE_REQUEST = 1;

    private TextView limitName;
    private TextView limitType;
    private View viewLimitValue;
    private TextView limitValue;
    private TextView maxLimitValue;
    private CustomSwitch limitSwitch;
    private TextView limitComment;
    private TextView limitUnchangeable;
    private Button changeButton;
    private ViewGroup valueGroup;
    private ViewGroup expires_cell;
    private TextView expires_value;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Holds only the most recently created dialog; each request creates and shows a new one before
     * it starts.
     */
    private ProgressDialog progressDialog;

    /**
     * Created in onCreate before any request can start, because refreshLimit and
     * performChangeCardLimitsActiveState add to it without a null check.
     */
    private CompositeSubscription compositeSubscription;

    /**
     * The limit shown on screen. The switch listener, the dialog buttons and the responses all
     * write to it, and fillViews reads it back.
     */
    private CardLimit limit;
    private String scid;
    private String cardName;

    public static void start(Context context, String scid, CardLimit limit, String cardName) {
        Intent intent = new Intent(context, CardLimitSettingActivity.class);
        intent.putExtra("scid", scid);
        intent.putExtra("card name", cardName);
        intent.putExtra(EXTRA_KEY_LIMIT, limit);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_limit_setting);

        compositeSubscription = new CompositeSubscription();

        init();

        initSwipeRefreshLayout();

        limit = (CardLimit) getIntent().getSerializableExtra(EXTRA_KEY_LIMIT);
        scid = getIntent().getStringExtra("scid");
        cardName = getIntent().getStringExtra("card name");

        // Every request this screen makes needs both the limit and the card scid, so the screen
        // closes if either is missing.
        if (limit == null || scid == null) {
            finish();
        } else {
            fillViews();
        }
    }

    private void init() {
        limitName = (TextView) findViewById(R.id.limit_name);
        limitType = (TextView) findViewById(R.id.limit_type);
        viewLimitValue = findViewById(R.id.view_limit_value);
        limitValue = (TextView) findViewById(R.id.limit_value);
        maxLimitValue = (TextView) findViewById(R.id.limit_max_value);
        limitSwitch = (CustomSwitch) findViewById(R.id.limit_switch);
        limitComment = (TextView) findViewById(R.id.limit_comment);
        limitUnchangeable = (TextView) findViewById(R.id.limit_unchangeable);
        changeButton = (Button) findViewById(R.id.limit_change_button);
        valueGroup = (ViewGroup) findViewById(R.id.value_group);
        expires_cell = (ViewGroup) findViewById(R.id.expires_cell);
        expires_value = (TextView) findViewById(R.id.expires_value);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHANGE_LIMIT_VALUE_REQUEST) {
            if (resultCode == RESULT_OK) {
                refreshLimit();
            }
        }
    }

    private void refreshLimit() {
        progressDialog = DialogHelper.getProgressDialog(
                CardLimitSettingActivity.this, DialogHelper.createFinishOnCancelListener(CardLimitSettingActivity.this));
        progressDialog.show();

        compositeSubscription.add(WebService.getCardLimitsRequest(scid).subscribe(new Action1<CardLimitsResponse>() {
            @Override
            public void call(CardLimitsResponse response) {
                progressDialog.dismiss();
                if (response.isSuccess()) {
                    for (CardLimit cardLimit : response.getLimits()) {
                        // The response holds every limit on the card. The shown limit is matched
                        // by uid and replaced; if no uid matches, the old object stays.
                        if (limit.getUid().equals(cardLimit.getUid())) {
                            limit = cardLimit;
                        }
                    }
                    fillViews();
                } else {
                    errorHandler.handle(response);
                }
                // The swipe indicator stops on both branches here; on a thrown error, the error
                // action receives the same layout.
                swipeRefreshLayout.setRefreshing(false);
            }
        }, WebService.createErrorHandleAction(errorHandler, progressDialog, swipeRefreshLayout)));
    }

    /**
     * GONE, not INVISIBLE, so a hidden view takes no space in the layout.
     */
    private void changeViewVisibility(View who, boolean visibility) {
        if (visibility) {
            who.setVisibility(View.VISIBLE);
        } else {
            who.setVisibility(View.GONE);
        }
    }

    private void fillViews() {
        limitName.setText(limit.getName());
        // Any value other than LIMIT_CHANGEABLE counts as read-only. The value group and the
        // change button are hidden, a note is shown, and the switch is disabled without a listener
        // being attached here.
        if (limit.getChangeable() != CardLimit.LIMIT_CHANGEABLE) { //unchangeable
            changeViewVisibility(valueGroup, false);
            changeViewVisibility(changeButton, false);
            changeViewVisibility(limitUnchangeable, true);
            limitSwitch.setEnabled(false);
        } else {
            boolean active = limit.isActive();
            // The switch state is set before this call's listener is attached.
            limitSwitch.setCheckedProgrammatically(active);
            changeViewVisibility(valueGroup, active);
            changeViewVisibility(changeButton, active);
            limitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The limit's active flag changes at once. Turning the limit off then waits
                    // for confirmation, while turning it on is sent straight away.
                    limit.setActive(isChecked ? CardLimit.LIMIT_ENABLED : CardLimit.LIMIT_DISABLED);
                    if (!isChecked) {
                        initCheckLimitDialog(isChecked);
                    } else {
                        performChangeCardLimitsActiveState(scid, limit);
                    }
                }
            });

            changeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The editor's result comes back through onActivityResult under
                    // CHANGE_LIMIT_VALUE_REQUEST.
                    CardLimitValueActivity.startForResult(CardLimitSettingActivity.this, CHANGE_LIMIT_VALUE_REQUEST, scid, limit, cardName);
                }
            });
        }

        limitType.setText(getString(BaseResourceHelper.mapLimitType(limit.getType())));
        limitComment.setText(limit.getDescription());

        // One-operation limits hide the used-value row.
        viewLimitValue.setVisibility(limit.isForOneOperation() ? View.GONE : View.VISIBLE);

        // Amount limits show the used amount in the limit's currency. For the maximum, null shows
        // "-", values below 9.999999998E9 are formatted, and anything at or above that shows
        // "unlimited". For example, 50000 is formatted, while 1E10 reads as unlimited.
        if (limit.getType() == CardLimit.TYPE_AMOUNT) {
            limitValue.setText(CurrencyFormatFactory.getInstance().format(limit.getUsedAmount(), limit.getCurrency()));
            if (limit.getAmount() == null) {
                maxLimitValue.setText("-");
            } else if (limit.getAmount().doubleValue() < 9.999999998E9) {
                maxLimitValue.setText(CurrencyFormatFactory.getInstance().format(limit.getAmount(), limit.getCurrency()));
            } else {
                maxLimitValue.setText(R.string.unlimited);
            }
        } else {
            // Count limits show the used count. For the maximum, Integer.MAX_VALUE shows "-",
            // counts below 99999 show the number itself, and 99999 up to MAX_VALUE - 1 show
            // "unlimited". For example, 5 shows "5" and 100000 shows unlimited.
            limitValue.setText(Integer.toString(limit.getUsedOpCount()));
            if (limit.getOpCount().intValue() == Integer.MAX_VALUE) {
                maxLimitValue.setText("-");
            } else if (limit.getOpCount().intValue() < 99999) {
                maxLimitValue.setText(Integer.toString(limit.getOpCount().intValue()));
            } else {
                maxLimitValue.setText(R.string.unlimited);
            }
        }
        changeViewVisibility(expires_cell, limit.getEndTime() != null);
        if (limit.getEndTime() != null) {
            String formattedExpiresTime;
            try {
                // The end time is read as a yyyyMMddHHmmss stamp and rewritten as dd.MM.yy HH:mm.
                // If parsing fails, the raw string is shown instead.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                Date date = simpleDateFormat.parse(limit.getEndTime());
                simpleDateFormat = new SimpleDateFormat("dd.MM.yy HH:mm");
                formattedExpiresTime = simpleDateFormat.format(date);
            } catch (ParseException e) {
                formattedExpiresTime = limit.getEndTime();
            }
            expires_value.setText(formattedExpiresTime);
        }
    }

    /**
     * Asks for confirmation before a limit is turned off. The dialog is not cancelable, so one of
     * its two buttons must be pressed.
     */
    private void initCheckLimitDialog(final boolean isChecked) {
        int ask_message = R.string.ask_limit_change_disable;
        int positive_end_text = R.string.disable;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, com.garratro.android.pdk.presenter.R.style.DialogTapjackingProtectionTheme);
        builder.setTitle(R.string.limit);
        builder.setMessage(ask_message);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog opens only when the switch is unchecked. So Cancel sets the limit
                // back to enabled, re-checks the switch and shows the value group and the button
                // again; no request is sent.
                limit.setActive(!isChecked ? CardLimit.LIMIT_ENABLED : CardLimit.LIMIT_DISABLED);
                limitSwitch.setCheckedProgrammatically(!limitSwitch.isChecked());

                changeViewVisibility(valueGroup, !isChecked);
                changeViewVisibility(changeButton, !isChecked);

                dialog.dismiss();
            }
        });
        builder.setPositiveButton(positive_end_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming hides the value group and the button, then sends the limit that is
                // already marked disabled.
                changeViewVisibility(valueGroup, isChecked);
                changeViewVisibility(changeButton, isChecked);

                performChangeCardLimitsActiveState(scid, limit);
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        CaptureSecurityExtKt.secureDialog(builder.create()).show();
    }

    /**
     * Sends the limit with its current active flag for this card and redraws the screen when the
     * answer arrives.
     */
    private void performChangeCardLimitsActiveState(String scid, CardLimit limit) {
        progressDialog = DialogHelper.getProgressDialog(
                CardLimitSettingActivity.this, DialogHelper.createFinishOnCancelListener(CardLimitSettingActivity.this));
        progressDialog.show();

        CardLimitsChangeRequest changeRequest = new CardLimitsChangeRequest();
        changeRequest.setCardScid(scid);
        changeRequest.setLimit(limit);

        compositeSubscription.add(WebService.getCardLimitsChangeActiveStateRequest(changeRequest).subscribe(new Action1<CardLimitsChangeResponse>() {
            @Override
            public void call(CardLimitsChangeResponse cardLimitsChangeResponse) {
                progressDialog.dismiss();
                if (cardLimitsChangeResponse.isSuccess()) {
                    // On success, the cached limits entry for this card is removed; onRefresh
                    // clears the same "card_limits_" plus scid key. The new count and amount from
                    // the response are then copied onto the limit.
                    WebService.removeDataFromCache(CardLimitsResponse.class, String.format("card_limits_%s", scid));
                    limit.setOpCount(cardLimitsChangeResponse.getOpCount());
                    limit.setAmount(cardLimitsChangeResponse.getAmount());
                    fillViews();
                } else {
                    // On an unsuccessful response, the active flag is flipped back to undo the
                    // switch change, and the screen is redrawn before the error is reported.
                    limit.setActive(limit.isActive() ? CardLimit.LIMIT_DISABLED : CardLimit.LIMIT_ENABLED);
                    fillViews();
                    errorHandler.handle(cardLimitsChangeResponse);
                }
            }
        }, new Action1<Throwable>() {
            // This field is set when the anonymous action is built, so it holds the progress
            // dialog created at the start of this call.
            final Action1<Throwable> errorAction = WebService.createErrorHandleAction(errorHandler, progressDialog);

            @Override
            public void call(Throwable throwable) {
                // A thrown error undoes the flag the same way, then runs the shared error
                // handling.
                limit.setActive(limit.isActive() ? CardLimit.LIMIT_DISABLED : CardLimit.LIMIT_ENABLED);
                fillViews();
                errorAction.call(throwable);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (compositeSubscription != null) {
            // Unsubscribing keeps pending responses from calling fillViews or the error handler
            // once the activity is destroyed.
            compositeSubscription.unsubscribe();
        }
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        // The card's cached limits entry is removed before refreshLimit asks for the limits again.
        cleanCache();
        refreshLimit();
    }

    private void cleanCache() {
        WebService.removeDataFromCache(CardLimitsResponse.class, String.format("card_limits_%s", scid));
    }

    private void initSwipeRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_color_scheme1,
                R.color.swipe_refresh_color_scheme2, R.color.swipe_refresh_color_scheme3,
                R.color.swipe_refresh_color_scheme4);
    }
}
