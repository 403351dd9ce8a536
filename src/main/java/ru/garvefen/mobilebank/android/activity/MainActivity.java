/*
 * Shows the user's active cards as a swipeable roll and, for the selected card, its limits, block
 * action, 3-D Secure switch and transaction-period shortcuts. onCreate binds views, wires
 * listeners and requests the card list. onCardsChange fills the roll, and the roll's change
 * callback stores the selected card app-wide and, after an 800 ms pause, fetches that card's
 * details and limits. Responses update the screen only while their card id still matches
 * currentCard, so late answers for a card the user has swiped past are dropped. Pull-to-refresh
 * and a successful card block clear cached card responses and reload everything.
 */
package ru.garvefen.mobilebank.android.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garratro.android.pdk.flow.extensions.CaptureSecurityExtKt;
import com.garratro.inputs.dto.StorageSelectorTypes;

import java.io.Serializable;
import java.util.List;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.modulity.facilities.TransfersModule;
import ru.garvefen.mobilebank.android.views.RollCardsView;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.capabilities.SystemSettings;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.activity.common.main.MainActivityAbs;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.CardDetail;
import ru.garvefen.mobilebanksdk.dto.item.CardLimit;
import ru.garvefen.mobilebanksdk.dto.response.CardDetailResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardLimitsResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardsResponse;
import ru.garvefen.mobilebanksdk.helpers.CardUtils;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorage;
import ru.garvefen.mobilebanksdk.modulity.module.TemplatesModuleUser;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.net.cache.Cache;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;
import ru.garvefen.mobilebanksdk.ui.PeriodFilterView;
import ru.garvefen.mobilebanksdk.ui.views.CustomNestedScrollView;
import ru.garvefen.mobilebanksdk.ui.views.DoNotNotifyOnRestoreStateSwitcher;
import ru.garvefen.module.cards.activity.CardBlockActivity;
import ru.garvefen.module.cards.activity.CardDetailActivity;
import ru.garvefen.module.cards.activity.CardLimitSettingActivity;
import ru.garvefen.module.cards.activity.CardRestrictionsActivity;
import ru.garvefen.module.cards.adapters.LimitsAdapter;
import ru.garvefen.module.cards.net.CardWebService;
import ru.garvefen.module.components.payment.PaymentAndTransfersModule;
import ru.garvefen.module.components.payment.PaymentModule;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MainActivity extends MainActivityAbs implements SwipeRefreshLayout.OnRefreshListener, RollCardsView.onRollCardsChangeListener {

    public static final String TAG = "MainActivity";
    /**
     * Request code for CardBlockActivity; onActivityResult reloads all card data when that
     * activity returns RESULT_OK.
     */
    private final int REQUEST_CODE_BLOCK_CARD = 1;

    private RollCardsView                       rollCardsView;
    private SwipeRefreshLayout                  swipeRefreshLayout;
    private CustomNestedScrollView              nestedScroll;
    private View                                headerView;
    private View                                footerView;
    private View                                textTitleLimits;
    private View                                textExternalCardNoLimits;
    private View                                viewNoCards;
    private View                                viewProgressLimits;
    private RecyclerView                        recyclerView;
    private LimitsAdapter                       limitsAdapter;
    /**
     * Starts as an empty card rather than null, so the isEmpty checks in callbacks and click
     * listeners work before the first card is selected.
     */
    private Card currentCard = Card.createEmptyCard();
    /**
     * Card id from the launching intent's "id" extra; onCardsChange uses it for the first card
     * list and then clears it.
     */
    private String                              scidToShow = null;
    /**
     * Delays card detail and limit fetches; onRollCardsChange clears its pending callbacks on
     * every change, so quick swiping only fetches for the card the user stops on.
     */
    Handler performCardDetailsHandler = new Handler();
    /**
     * Assigned only in initFooterListeners when 3-D Secure is enabled in system settings; every
     * other use is guarded by the same setting.
     */
    private DoNotNotifyOnRestoreStateSwitcher   secure3dSwitch;
    /**
     * Holds every network subscription made here so onDestroy can cancel them together.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    /**
     * Static, so it is shared across instances; set to the current time in each onResume.
     */
    public static long lastOpenTimeMillis;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        bindView();
        setDrawerIndicatorEnabled(true);

        // Read before the card list is requested so onCardsChange can select this card.
        scidToShow = getIntent().getStringExtra("id");
        initMainScreenView();

        // Page scrolling is turned off while the navigation drawer is open and restored when it
        // closes.
        addDrawerListener(new NavigationDrawerActivity.DrawerListenerAbs() {
            @Override
            public void onDrawerOpened(View drawerView) {
                nestedScroll.setScrollEnabled(false);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                nestedScroll.setScrollEnabled(true);
            }
        });


        // Runs last because its callbacks use the adapter, roll listener and header and footer
        // views set up above.
        requestData();
    }


    private void bindView() {
        swipeRefreshLayout = findViewById(R.id.refresh_layout);
        nestedScroll = findViewById(R.id.nested_scroll);
        rollCardsView = findViewById(R.id.roll_card);
        headerView = findViewById(R.id.main_layout_header);
        textTitleLimits = findViewById(R.id.text_title_limits);
        textExternalCardNoLimits = findViewById(R.id.text_external_card_no_limits);
        viewNoCards = findViewById(R.id.view_no_cards);
        viewProgressLimits = findViewById(R.id.progress_limits);
        recyclerView = findViewById(R.id.recycler);
        footerView = findViewById(R.id.main_layout_footer);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_action_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onRefresh() {
        // Set explicitly because onActivityResult also calls this method, when no swipe has
        // started the spinner.
        swipeRefreshLayout.setRefreshing(true);
        // Dropping the cached card list, detail and limits responses first keeps the reload from
        // being answered by those cached entries.
        cleanCardsCache();
        requestData();
    }

    private void cleanCardsCache() {
        WebService.removeDataFromCache(CardsResponse.class);
        WebService.removeDataFromCache(CardDetailResponse.class);
        WebService.removeDataFromCache(CardLimitsResponse.class);
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        // pull-to-refresh only while the card roll is idle (state 0)
        swipeRefreshLayout.setEnabled(state == 0);
    }


    @Override
    public void onRollCardsChange() {

        // A null or empty card at the roll's position clears the app-wide selection and hides
        // header, footer and limits.
        this.currentCard = rollCardsView.getCard(rollCardsView.getPosition());
        if (currentCard == null || currentCard.isEmpty()) {
            BaseBankApplication.setCurrentMoneyStorageItem(null);
            hideAllCardDetails();
            return;
        }

        // Publishes the selected card app-wide as a CARD money storage; onCardsChange reads it
        // back to restore the selection after a reload.
        BaseBankApplication.setCurrentMoneyStorageItem(
                new MoneyStorage(currentCard.getId(), StorageSelectorTypes.CARD));

        // Cancels any delayed fetch queued for the previously selected card.
        performCardDetailsHandler.removeCallbacksAndMessages(null);
        // External cards get the header with a no-limits message, but no footer and no requests.
        if (currentCard == null || currentCard.isEmpty() || currentCard.getCategory() == Card.Category.EXTERNAL) {
            hideAllCardDetails();
            if (currentCard.getCategory() == Card.Category.EXTERNAL) {
                headerView.setVisibility(View.VISIBLE);
                textTitleLimits.setVisibility(View.GONE);
                textExternalCardNoLimits.setVisibility(View.VISIBLE);
            }
        } else {
            footerView.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            textTitleLimits.setVisibility(View.VISIBLE);
            textExternalCardNoLimits.setVisibility(View.GONE);

            // Fetches wait 800 ms so they only start once the user settles on a card; the empty
            // check repeats because the runnable reads currentCard when it runs.
            performCardDetailsHandler.postDelayed(() -> {
                if (currentCard == null || currentCard.isEmpty()) {
                    return;
                }
                // Limits are requested, with progress shown and the list cleared, for every flavor
                // except AVERS and FINANCE; card details are requested for all.
                if (BankFlavor.current() != BankFlavor.AVERS && BankFlavor.current() != BankFlavor.FINANCE) {
                    viewProgressLimits.setVisibility(View.VISIBLE);
                    limitsAdapter.reset(null);
                    performCardLimitsRequest(currentCard.getId());
                }
                performCardDetailsRequest(currentCard.getId());
            }, 800);
            // The block link text comes from the roll's card right away, without waiting for the
            // detail response.
            updateCardBlockStatus(currentCard);
            viewNoCards.setVisibility(rollCardsView.isNoCards() ? View.VISIBLE : View.GONE);
        }
    }

    private void hideAllCardDetails() {
        footerView.setVisibility(View.GONE);
        headerView.setVisibility(View.GONE);
        viewProgressLimits.setVisibility(View.GONE);
        limitsAdapter.reset(null);
    }

    public void onCardsChange(List<Card> cards) {

        Log.d(TAG, "onCardsChange");

        setCardHeader();
        swipeRefreshLayout.setRefreshing(false);

        // a card id passed with the intent is shown once, afterwards the last selected card
        String cardIdToShow = scidToShow;
        if (cardIdToShow != null) {
            scidToShow = null;
        } else {

            // Without an intent id, a previously selected card is kept if the app-wide money
            // storage is a card; any other storage type passes a null id.
            MoneyStorage moneyStorage = BaseBankApplication.getCurrentMoneyStorageItem();
            if (moneyStorage != null && moneyStorage.getType() == StorageSelectorTypes.CARD) {
                cardIdToShow = moneyStorage.getId();
            } else {
                cardIdToShow = null;
            }
        }

        // resetCards gets the position of the chosen card in the new list, as computed by
        // CardUtils.
        rollCardsView.resetCards(cards, CardUtils.getIndexOfCard(cardIdToShow, cards));
        boolean showEmptyCardsPlugin = ModuleProperties.isCardsAttachingEnable();
        // The no-cards view appears only for an empty list when card attaching is enabled in
        // module properties.
        viewNoCards.setVisibility(cards.isEmpty() && showEmptyCardsPlugin ? View.VISIBLE : View.GONE);
    }


    public void onCardsNoChange(Throwable throwable) {

        Log.d(TAG, "onCardsNoChange");

        // Hides the roll progress and sets up the header even on failure, so the screen does not
        // stay in its loading state.
        setCardHeader();
        errorHandler.handle(throwable);
        swipeRefreshLayout.setRefreshing(false);
    }

    private void updateLimits(List<CardLimit> limits, String cardId) {
        // Progress is hidden for any response, including one for a card that is no longer
        // selected.
        viewProgressLimits.setVisibility(View.GONE);
        if (!currentCard.isEmpty()) {
            // Limits are applied only when the response belongs to the selected card; a stale
            // response changes nothing but the progress.
            if (cardId.equals(currentCard.getId())) {
                swipeRefreshLayout.setRefreshing(false);
                limitsAdapter.reset(limits);
            }
        }
        // With no card selected the list is cleared, whatever the response held.
        if (currentCard.isEmpty()) {
            limitsAdapter.reset(null);
        }
    }


    private void updateViews(CardDetail cardDetail, String cardId) {
        boolean showSecure3dSection = SystemSettings.Security.is3DSEnabled();
        // A null detail means a failed request; a detail for a card other than the selected one is
        // treated the same way and disables the 3-D Secure switch.
        if (cardDetail != null && cardId.equals(currentCard.getId())) {

            View cardBlock = findViewById(R.id.cardblock_layout);
            if (ModuleProperties.isCardBlockingEnabled()) {
                int cardStatus = cardDetail.getStatus();
                // The block layout is shown only for valid or temporarily blocked cards, and is
                // unclickable while the roll's selected card is expired.
                if (cardStatus == Card.STATUS_VALID || cardStatus == Card.STATUS_TEMP_BLOCK) {
                    cardBlock.setVisibility(View.VISIBLE);
                } else {
                    cardBlock.setVisibility(View.GONE);
                }
                cardBlock.setClickable(currentCard.getStatus() != Card.STATUS_EXPIRED);
            }

            if (showSecure3dSection) {
                secure3dSwitch.setEnabled(true);
                // Re-enables the switch and sets it to the card's 3-D Secure flag from the detail
                // response.
                secure3dSwitch.setCheckedProgrammatically(cardDetail.is3dsFlag());
            }
        } else {
            if (showSecure3dSection) {
                secure3dSwitch.setEnabled(false);
            }
        }
    }


    private void performCardLimitsRequest(final String cardId) {
        Subscription subscription = WebService.getCardLimitsRequest(cardId)
                .subscribe(cardLimitsResponse -> {
                    updateLimits(cardLimitsResponse.getLimits(), cardId);
                    swipeRefreshLayout.setRefreshing(false);
                }, throwable -> {
                    swipeRefreshLayout.setRefreshing(false);
                    updateLimits(null, cardId);
                });

        compositeSubscription.add(subscription);
    }

    private void performCardDetailsRequest(final String cardId) {

        Subscription subscription = WebService.getCardRequest(cardId)
                .subscribe(cardDetailResponse -> {
                    // A response that is not successful goes to the error handler and disables the
                    // switch; a thrown error only disables it.
                    if (cardDetailResponse.isSuccess()) {
                        updateViews(cardDetailResponse.getCard(), cardId);
                    } else {
                        updateViews(null, cardId);
                        errorHandler.handle(cardDetailResponse);
                    }
                }, throwable -> {
                    updateViews(null, cardId);
                });

        compositeSubscription.add(subscription);
    }

    private void performChangeCardDetailsRequest(final String cardId, final boolean is3dSecureEnabled) {

        // Removes the cached details for this card first so the next detail request reflects the
        // changed flag.
        Cache.EraseHelper.removeCardDetails(cardId);

        Subscription subscription = WebService.getCardSecurityFlagChangeRequest(cardId, is3dSecureEnabled)
                .subscribe(baseResponse -> {
                    // On any failure the switch is flipped back to its value before the user's
                    // change, but only if the same card is still selected.
                    if (!baseResponse.isSuccess()) {
                        errorHandler.handle(baseResponse);
                        if (cardId.equals(currentCard.getId())) {
                            secure3dSwitch.setCheckedProgrammatically(!is3dSecureEnabled);
                        }
                    }
                }, throwable -> {
                    errorHandler.handle(throwable);

                    if (cardId.equals(currentCard.getId())) {
                        secure3dSwitch.setCheckedProgrammatically(!is3dSecureEnabled);
                    }
                });

        compositeSubscription.add(subscription);
    }


    private void requestData() {

        Log.d(TAG, "requestData()");

        // Fetches active cards with the inherited sessionHolder; results go to onCardsChange,
        // errors to onCardsNoChange.
        Subscription subscription = CardWebService.getActiveCardsRequest(sessionHolder)
                .subscribe(this::onCardsChange, this::onCardsNoChange);

        compositeSubscription.add(subscription);
    }


    private void initMainScreenView() {
        // Nested scrolling is off so the list scrolls as part of the outer scroll view instead of
        // on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created here, before requestData runs, since card callbacks call reset on
        // it.
        limitsAdapter = new LimitsAdapter();
        recyclerView.setAdapter(limitsAdapter);

        initSwipeRefreshLayout();
        initCardRoll();
        initLimitsList();
    }


    private void initSwipeRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_color_scheme1,
                R.color.swipe_refresh_color_scheme2,
                R.color.swipe_refresh_color_scheme3,
                R.color.swipe_refresh_color_scheme4);
    }


    private void initCardRoll() {
        rollCardsView.setOnRollCardsChangeListener(this);
        // The roll shows progress until setCardHeader hides it after the card list request
        // finishes either way.
        rollCardsView.setProgressVisibility(true);
    }

    private void initLimitsList() {

        // Header, footer and no-cards views stay invisible but keep their layout space until the
        // first card list or card selection decides their visibility.
        headerView.setVisibility(View.INVISIBLE);
        viewNoCards.setVisibility(View.INVISIBLE);
        footerView.setVisibility(View.INVISIBLE);

        limitsAdapter.setOnItemClickListener((view, limit) -> {
            // Only changeable limits open the limit settings screen for the selected card.
            if (limit != null && limit.getChangeable() == CardLimit.LIMIT_CHANGEABLE) {
                CardLimitSettingActivity.start(MainActivity.this, currentCard.getId(), limit, currentCard.getName());
            }
        });

        initFooterListeners(footerView);
    }


    private void setCardHeader() {
        rollCardsView.setProgressVisibility(false);
        // Called after every card list response, success or failure, so the header listeners are
        // rebound each time.
        initHeaderListeners(headerView);
    }


    private void initHeaderListeners(View headerView) {

        // When card section actions are disabled, the whole actions row is hidden and no buttons
        // are wired.
        if (!ModuleProperties.isShowCardSectionActions()) {
            findViewById(R.id.main_header_actions_layout).setVisibility(View.GONE);
            return;
        }

        View paymentsAndTransfers = headerView.findViewById(R.id.payments_and_transfers_button);
        PaymentAndTransfersModule paymentAndTransfersModule = ModulesManager.getModule(PaymentAndTransfersModule.class);
        // Each action button is wired only when its module is registered with ModulesManager;
        // otherwise it is hidden.
        if (paymentAndTransfersModule != null) {
            paymentsAndTransfers.setVisibility(View.VISIBLE);
            paymentsAndTransfers.setOnClickListener(v -> paymentAndTransfersModule.startPayments(MainActivity.this));
        } else {
            paymentsAndTransfers.setVisibility(View.GONE);
        }

        View payments = headerView.findViewById(R.id.payments_button);
        final PaymentModule paymentModule = ModulesManager.getModule(PaymentModule.class);
        if (paymentModule != null) {
            payments.setVisibility(View.VISIBLE);
            payments.setOnClickListener(v -> paymentModule.startPayments(MainActivity.this));
        } else {
            payments.setVisibility(View.GONE);
        }

        View transfers = headerView.findViewById(R.id.transfers_button);
        final TransfersModule transfersModule = ModulesManager.getModule(TransfersModule.class);
        if (transfersModule == null) {
            transfers.setVisibility(View.GONE);
        } else {
            transfers.setOnClickListener(v -> transfersModule.startTransfer(this, null, null));
        }

        View templates = headerView.findViewById(R.id.templates_button);
        final TemplatesModuleUser templatesModule = ModulesManager.getModule(TemplatesModuleUser.class);
        if (templatesModule == null) {
            templates.setVisibility(View.GONE);
        } else {
            // Templates open the module's main activity with no extras.
            templates.setOnClickListener(new IntentListener(templatesModule.getModuleMainActivity()));
        }
    }


    private void initFooterListeners(View footerView) {


        View georestrictionLayout = footerView.findViewById(R.id.georestriction_layout);
        // Geo restrictions open CardRestrictionsActivity with the selected card id under the "id"
        // extra, which IntentListener fills at click time.
        if (ModuleProperties.isGeoRestrictionsEnable())
            georestrictionLayout.setOnClickListener(new IntentListener(CardRestrictionsActivity.class, "id"));
        else
            georestrictionLayout.setVisibility(View.GONE);

        View cardBlockLayout = footerView.findViewById(R.id.cardblock_layout);
        // Blocking passes the selected card and expects a result under REQUEST_CODE_BLOCK_CARD.
        if (ModuleProperties.isCardBlockingEnabled()) {
            cardBlockLayout.setOnClickListener(v -> CardBlockActivity.startForResult(MainActivity.this, REQUEST_CODE_BLOCK_CARD, currentCard));
        } else {
            cardBlockLayout.setVisibility(View.GONE);
        }

        if (SystemSettings.Security.is3DSEnabled()) {
            footerView.findViewById(R.id.secure3d_info).setOnClickListener(v -> {
                // The info dialog uses the tapjacking-protection theme, is shown through
                // secureDialog and closes only via its OK button.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.DialogTapjackingProtectionTheme);
                builder.setTitle(R.string.secure3D);
                builder.setMessage(R.string.secure3d_desc);
                builder.setNegativeButton(R.string.ok, (dialog, which) -> dialog.cancel());
                builder.setCancelable(false);
                AlertDialog alert = builder.create();
                CaptureSecurityExtKt.secureDialog(alert).show();
            });

            secure3dSwitch = footerView.findViewById(R.id.secure3d_switch);
            // Any change of the switch disables it until the confirmation dialog is answered.
            secure3dSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                secure3dSwitch.setEnabled(false);
                initSecure3dDialog(isChecked);
            });
        } else {
            View view = footerView.findViewById(R.id.secure3d_layout);
            view.setVisibility(View.GONE);
        }

        // Period rows open the card's transaction list for a day, week or month via
        // CardDetailActivity.
        footerView.findViewById(R.id.trans_day_layout).setOnClickListener(new IntentListener(PeriodFilterView.Period.DAY));
        footerView.findViewById(R.id.trans_week_layout).setOnClickListener(new IntentListener(PeriodFilterView.Period.WEEK));
        footerView.findViewById(R.id.trans_month_layout).setOnClickListener(new IntentListener(PeriodFilterView.Period.MONTH));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_BLOCK_CARD:
                if (resultCode == RESULT_OK) {
                    // erase required caches
                    onRefresh();
                }
                break;
            default:
                // Results for other request codes go to the parent class.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }


    private void updateCardBlockStatus(Card card) {
        // change title to block / unblock
        TextView cardBlockLink = footerView.findViewById(R.id.card_block_link);
        cardBlockLink.setText(card.isStateActive() ? R.string.card_block : R.string.card_unblock);
    }


    private void initSecure3dDialog(boolean enable3dSecure) {
        int title = R.string.secure3D;
        int message = 0;
        int positiveResId = 0;
        // The message depends on the direction of the change; the positive button reads confirm in
        // both cases.
        if (enable3dSecure) {
            message = R.string.ask_3dsecure_enable;
            positiveResId = R.string.confirm;
        } else {
            message = R.string.ask_3dsecure_disable;
            positiveResId = R.string.confirm;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            // By now isChecked holds the new value, so negating it restores the state from before
            // the user's toggle.
            secure3dSwitch.setCheckedProgrammatically(!secure3dSwitch.isChecked());
            secure3dSwitch.setEnabled(true);
            dialog.dismiss();
        });

        builder.setPositiveButton(positiveResId, (dialog, which) -> {
            // Sends the change for the card selected at that moment; failures are reverted in
            // performChangeCardDetailsRequest.
            performChangeCardDetailsRequest(currentCard.getId(), enable3dSecure);
            secure3dSwitch.setEnabled(true);
            dialog.dismiss();
        });
        // Not cancelable, so the dialog closes only through a button, and each button re-enables
        // the switch.
        builder.setCancelable(false);
        AlertDialog alert = builder.create();
        alert.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        lastOpenTimeMillis = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops pending responses from reaching views of a destroyed activity; the
        // handler is cleared for the same reason.
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
        }
        performCardDetailsHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Click listener that opens either a card transaction screen for a period or a given activity
     * class, using currentCard as it is at click time.
     */
    private class IntentListener implements View.OnClickListener {

        private Class<?> cls;
        private String key;
        /**
         * UNDEFINED marks a class-based listener; the period constructor replaces it.
         */
        private PeriodFilterView.Period period = PeriodFilterView.Period.UNDEFINED;

        private IntentListener(Class<?> cls, String key) {
            this.cls = cls;
            this.key = key;
        }

        private IntentListener(Class<?> cls) {
            this.cls = cls;
        }

        private IntentListener(PeriodFilterView.Period period) {
            this.period = period;
        }

        @Override
        public void onClick(View v) {
            Intent res;
            // For example, IntentListener(PeriodFilterView.Period.WEEK) builds
            // CardDetailActivity's intent for the current card and a week.
            if (period != PeriodFilterView.Period.UNDEFINED) {
                res = CardDetailActivity.getIntentForPeriod(MainActivity.this, currentCard, period);
            } else {
                res = new Intent(MainActivity.this, cls);
                Serializable extra = null;
                // Key "id" adds the card id and key "card" adds the whole card; any other or null
                // key adds no extra.
                if (key != null) {
                    if (key.equals("id") && currentCard != null) {
                        extra = currentCard.getId();

                    } else if (key.equals("card") && currentCard != null) {
                        extra = currentCard;
                    }
                }
                if (key != null && extra != null) {
                    res.putExtra(key, extra);
                }
            }
            startActivity(res);
        }
    }
}
