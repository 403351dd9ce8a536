/*
 * Shows one payment card's details: onCreate reads the card or an account id from the launching
 * intent, requests details from WebService unless opened as a mini statement, and putDetails fills
 * the header from the response. Below the header a ViewPager with one history page appears when
 * the "card_history" attribute allows it. A bottom menu dialog, built from feature flags, the card
 * status and plug-in CardMenuUser modules, opens related screens, requests an OTP or starts
 * blocking. Rename, block results and pull-to-refresh all end by erasing cached details and
 * requesting them again. The menu and rename dialog read cardDetail, so they rely on putDetails
 * having run first.
 */
package ru.garvefen.module.cards.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garratro.android.pdk.flow.extensions.CaptureSecurityExtKt;
import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.activity.CommonRequisitesActivity;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.CardDetail;
import ru.garvefen.mobilebanksdk.dto.response.CardDetailResponse;
import ru.garvefen.mobilebanksdk.dto.response.CardsResponse;
import ru.garvefen.mobilebanksdk.fragments.SegmentedOperationsFragment;
import ru.garvefen.mobilebanksdk.fragments.dialogs.RenameDialog;
import ru.garvefen.mobilebanksdk.helpers.AccessAttributesHelper;
import ru.garvefen.mobilebanksdk.helpers.BaseResourceHelper;
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.module.CardMenuUser;
import ru.garvefen.mobilebanksdk.net.WebService;
import ru.garvefen.mobilebanksdk.net.cache.Cache;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;
import ru.garvefen.mobilebanksdk.ui.PeriodFilterView;
import ru.garvefen.module.cards.CardPaymentSourceItem;
import ru.garvefen.module.cards.R;
import ru.garvefen.module.cards.fragments.CardHistoryFragmentFactory;
import ru.garvefen.module.cards.fragments.dialogs.RenameCardDialog;
import ru.garvefen.module.cards.presenter.RenameCardPresenter;

import rx.Subscriber;

public class CardDetailActivity extends NavigationDrawerActivity
        implements SwipeRefreshLayout.OnRefreshListener, RenameDialog.OnRenameSuccessfulHandler {

    /**
     * Public key for the mini-statement flag; the static builders and onCreate write the
     * "mini_statement" literal instead, so this value and that literal must stay equal.
     */
    public static final String EXTRA_KEY_MINI_STATEMENT = "mini_statement";

    private TextView cardNameMask;
    private TextView cardName;
    private TextView cardBalance;
    private TextView cardHold;
    private TextView creditLimit;
    private TextView creditUsed;
    private TextView embossedName;
    private TextView cardExpiration;
    private TextView cardStatus;
    private ImageView menuIcon;
    private ImageView renameIcon;

    private ViewPager viewPager;
    private TabLayout slidingTabs;

    /**
     * Latest details from the server; null until the first successful response reaches putDetails,
     * then replaced by each later one.
     */
    private CardDetail cardDetail;
    private ImageView paySystemIcon;
    /**
     * Card taken from the intent; may be null when only an "accountId" extra is given, and
     * requests then fall back to that id.
     */
    private Card card;
    private View infoBlock;
    /**
     * Tag under which the rename dialog is shown, so showRenameDialog can find an open one.
     */
    private final String TAG_RENAME_CARD_DIALOG = "RenameCardDialog";
    /**
     * Passed to CardBlockActivity and matched in onActivityResult to reload details after a block
     * or unblock.
     */
    private final int REQUEST_CODE_BLOCK_CARD = 1;

    /**
     * When true the title changes and no detail request is made, so cardDetail stays null for the
     * life of the screen.
     */
    private boolean miniStatement;

    /**
     * Starts the screen in details mode with the extras from createBundleForDetails.
     */
    public static void startWithCardInfo(Context context, Card card) {
        Log.d(" CardDetailActivity", "startWithCardInfo");
        Intent intent = new Intent(context, CardDetailActivity.class);
        intent.putExtras(createBundleForDetails(card));
        context.startActivity(intent);
    }

    /**
     * Details-mode extras: the serialized card, its id under "accountId" and mini_statement false.
     * card must be non-null because its id is read here.
     */
    public static Bundle createBundleForDetails(Card card) {
        Bundle b = new Bundle();
        b.putSerializable("card", card);
        b.putString("accountId", card.getId());
        b.putBoolean("mini_statement", false);

        return b;
    }

    /**
     * Mini-statement intent that also carries a "period" extra; onCreate here reads only
     * "mini_statement", "card" and "accountId".
     */
    public static Intent getIntentForPeriod(Context context, Card card, PeriodFilterView.Period selectedPeriod) {
        Intent intent = new Intent(context, CardDetailActivity.class);
        intent.putExtra("card", card);
        intent.putExtra("accountId", card.getId());
        intent.putExtra("mini_statement", true);
        intent.putExtra("period", selectedPeriod);
        return intent;
    }

    /**
     * Same keys as createBundleForDetails but with mini_statement true, so
     * executeCardDetailsRequest returns at once.
     */
    public static Bundle createBundleForHistory(Card card) {
        Bundle b = new Bundle();
        b.putSerializable("card", card);
        b.putString("accountId", card.getId());
        b.putBoolean("mini_statement", true);

        return b;
    }

    /**
     * Accessors that let subclasses read the passed card and the loaded details.
     */
    protected Card getCard() {
        return card;
    }

    protected CardDetail getCardDetail() {
        return cardDetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, which looks up every field in it and attaches
        // the icon listeners.
        setContentView(R.layout.activity_card_details);
        bindViews();

        Intent intent = getIntent();
        miniStatement = intent.getBooleanExtra("mini_statement", false);

        card = (Card) intent.getSerializableExtra("card");

        setTitle(miniStatement ? R.string.mini_statement : R.string.card_details_activity_title);

        // Without the "card_history" attribute the pager gets no adapter, so the refresh helpers
        // see a null adapter and return early.
        if (AccessAttributesHelper.isAllowed("card_history")) {
            initHistoryList();
        } else {
            slidingTabs.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        }
        // executeCardDetailsRequest repeats this check itself; here it only skips the call in mini
        // mode.
        if (!miniStatement) {
            executeCardDetailsRequest();
        }

        // Closes when the intent holds neither a card nor an account id; with either one present
        // the request uses the card id first, else accountId.
        if (card == null && intent.getStringExtra("accountId") == null) {
            finish();
        }
    }

    /**
     * Subclasses overriding this must still assign every field, since onCreate, putDetails and the
     * refresh helpers use them.
     */
    protected void bindViews() {
        infoBlock = findViewById(ru.garvefen.module.cards.R.id.info_block);
        paySystemIcon = (ImageView) findViewById(ru.garvefen.module.cards.R.id.paysystem_icon);
        cardName = (TextView) findViewById(ru.garvefen.module.cards.R.id.item_name);
        cardNameMask = (TextView) findViewById(ru.garvefen.module.cards.R.id.item_name_mask);
        cardBalance = (TextView) findViewById(ru.garvefen.module.cards.R.id.card_balance_value);
        cardHold = (TextView) findViewById(ru.garvefen.module.cards.R.id.card_hold_value);
        creditLimit = (TextView) findViewById(ru.garvefen.module.cards.R.id.credit_limit_value);
        creditUsed = (TextView) findViewById(ru.garvefen.module.cards.R.id.credit_used_value);
        cardStatus = (TextView) findViewById(ru.garvefen.module.cards.R.id.card_status_value);
        embossedName = (TextView) findViewById(ru.garvefen.module.cards.R.id.embossed_name);
        cardExpiration = (TextView) findViewById(ru.garvefen.module.cards.R.id.card_validity_value);

        menuIcon = (ImageView) findViewById(ru.garvefen.module.cards.R.id.detail_icon);
        renameIcon = (ImageView) findViewById(ru.garvefen.module.cards.R.id.rename_icon);

        viewPager = (ViewPager) findViewById(ru.garvefen.module.cards.R.id.view_pager);
        slidingTabs = (TabLayout) findViewById(ru.garvefen.module.cards.R.id.sliding_tabs);

        // Listeners are live as soon as views are bound, but showMenu and showRenameDialog read
        // cardDetail, so they need a details response first.
        menuIcon.setOnClickListener(v -> showMenu());
        renameIcon.setOnClickListener(v -> showRenameDialog());
    }

    /**
     * Builds one untitled page whose filter key is "all"; the tab strip stays hidden because a
     * single page needs no switching.
     */
    private void initHistoryList() {
        List<Pair<String, String>> tabs = new ArrayList<>(1);
        tabs.add(new Pair<>("", "all"));

        slidingTabs.setVisibility(View.GONE);
        viewPager.setAdapter(createHistoryPagerAdapter(tabs));
        viewPager.setOffscreenPageLimit(1);
        slidingTabs.setupWithViewPager(viewPager);
    }

    /**
     * Hook for another adapter; the refresh helpers cast the adapter to
     * CardOperationsPagerAdapter, so a replacement must extend it.
     */
    protected PagerAdapter createHistoryPagerAdapter(List<Pair<String, String>> tabs) {
        return new CardOperationsPagerAdapter(getSupportFragmentManager(), tabs);
    }

    /**
     * Erases the cached details before requesting them again, then clears the history fragment's
     * caches before asking the visible page to refresh.
     */
    @Override
    public void onRefresh() {
        cleanCache();
        executeCardDetailsRequest();
        clearCacheAllTabFragments();
        refreshCurrentTabFragment();
    }

    private void refreshCurrentTabFragment() {
        // Null adapter means history is hidden, so there is nothing to refresh.
        if (viewPager.getAdapter() == null) return;
        ((CardOperationsPagerAdapter) viewPager.getAdapter()).refreshCurrentItem(viewPager.getCurrentItem());
    }

    private void clearCacheAllTabFragments() {
        if (viewPager.getAdapter() == null) return;
        ((CardOperationsPagerAdapter) viewPager.getAdapter()).clearCacheAllTabFragments(viewPager.getCurrentItem());
    }

    private void cleanCache() {
        // Uses the "accountId" extra, which every builder in this class sets to the card id.
        String accountId = getIntent().getStringExtra("accountId");
        Cache.EraseHelper.removeCardDetails(accountId);
    }

    /**
     * Asks for the card id, or the "accountId" extra when no card was passed; a successful
     * response goes to putDetails, while failed responses and stream errors go to errorHandler.
     * The subscription is registered through addSubscription.
     */
    public void executeCardDetailsRequest() {
        if (miniStatement) return;
        addSubscription(WebService.getCardRequest(card != null ? card.getId() : getIntent().getStringExtra("accountId"))
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        putDetails(response.getCard());
                    } else {
                        errorHandler.handle(response);
                    }
                }, WebService.createErrorHandleAction(errorHandler)));
    }

    /**
     * Title-less dialog with a transparent background, full width and bottom gravity; its
     * container receives the static entries first and the module buttons after.
     */
    private void showMenu() {
        final Dialog menuDialog = new Dialog(this);
        menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        menuDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        menuDialog.setContentView(ru.garvefen.module.cards.R.layout.card_settings_dialog);
        // Width and gravity are written straight into the window's attributes object.
        menuDialog.getWindow().getAttributes().width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        menuDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        LinearLayout viewContainer = (LinearLayout) menuDialog.findViewById(ru.garvefen.module.cards.R.id.view_container);
        // Order matters: addDynamicMenuButtons computes positions against the children added here,
        // including the final cancel button.
        addStaticMenuButtons(viewContainer, menuDialog);
        addDynamicMenuButtons(viewContainer, menuDialog);

        menuDialog.show();
    }

    /**
     * method defines the statically menu positions
     * <p>
     * override this method if you want to change the statically menu positions
     */
    protected void addStaticMenuButtons(ViewGroup viewContainer, Dialog menuDialog) {
        // Each entry inflates item_card_settings_dialog into viewContainer and then takes the last
        // child, because inflating with a parent returns the parent, not the new button.
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // The requisites entry appears only when requisites exist and are marked shareable; it
        // passes them with the card id and the number 1.
        if (cardDetail.getRequisites() != null
                && cardDetail.getRequisites().isShareable()) {
            layoutInflater.inflate(R.layout.item_card_settings_dialog, viewContainer);
            Button button = (Button) viewContainer.getChildAt(viewContainer.getChildCount() - 1);
            button.setText(R.string.requirements);
            button.setOnClickListener(
                    v -> {
                        CommonRequisitesActivity.start(CardDetailActivity.this,
                                cardDetail.getRequisites(), cardDetail.getId(), 1);
                        menuDialog.dismiss();
                    }
            );
        }
        // The limits screen gets the card id and the name from buildCardName, meaning the custom
        // name or else the card number.
        if (ModuleProperties.isCardLimits()) {
            layoutInflater.inflate(R.layout.item_card_settings_dialog, viewContainer);
            Button button = (Button) viewContainer.getChildAt(viewContainer.getChildCount() - 1);
            button.setText(R.string.view_limits);
            button.setOnClickListener(
                    v -> {
                        menuDialog.dismiss();
                        CardLimitsActivity.start(CardDetailActivity.this, card.getId(), buildCardName(cardDetail), false);
                    }
            );
        }

        // The restrictions screen receives the card id under the "id" extra.
        if (ModuleProperties.isGeoRestrictionsEnable()) {
            layoutInflater.inflate(R.layout.item_card_settings_dialog, viewContainer);
            Button button = (Button) viewContainer.getChildAt(viewContainer.getChildCount() - 1);
            button.setText(R.string.view_restrictions);
            button.setOnClickListener(v -> {
                Intent intent = new Intent(this, CardRestrictionsActivity.class);
                intent.putExtra("id", card.getId());
                menuDialog.dismiss();
                startActivity(intent);
            });
        }

        // The full details screen receives the whole CardDetail object.
        if (ModuleProperties.isFullDetailsEnable()) {
            layoutInflater.inflate(R.layout.item_card_settings_dialog, viewContainer);
            Button button = (Button) viewContainer.getChildAt(viewContainer.getChildCount() - 1);
            button.setText(R.string.full_details);
            button.setOnClickListener(v -> {
                menuDialog.dismiss();
                CardFullDetailActivity.start(this, cardDetail);
            });
        }

        // The OTP entry needs all four: a flavor other than ALP, no PIN set, no earlier successful
        // request in this activity instance, and no denial of "card_request_otp" in the card's
        // attributes.
        if (BankFlavor.current() != BankFlavor.ALP && cardDetail.isPinNotSet() && !isPinRequested && !AccessAttributesHelper.isNotAllowed(cardDetail, "card_request_otp")) {
            layoutInflater.inflate(R.layout.item_card_settings_dialog, viewContainer);
            Button button = (Button) viewContainer.getChildAt(viewContainer.getChildCount() - 1);
            button.setText(R.string.request_otp);
            // The button is disabled when the request subscribes and re-enabled in onCompleted,
            // which onNext and onError also call, so every outcome re-enables the button and
            // closes the menu.
            button.setOnClickListener(
                    v -> addSubscription(WebService.getGetOTPforCard(cardDetail.getId())
                            .doOnSubscribe(() -> button.setEnabled(false))
                            .subscribe(new Subscriber<MainResponse>() {

                                // Re-enables the button and closes the menu; reached from stream
                                // completion, onError and onNext.
                                @Override
                                public void onCompleted() {
                                    button.setEnabled(true);
                                    menuDialog.dismiss();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // The error is passed to errorHandler before the shared
                                    // completion step runs.
                                    errorHandler.handle(e);
                                    onCompleted();
                                }

                                @Override
                                public void onNext(MainResponse mainResponse) {
                                    if (mainResponse.isSuccess()) {
                                        // Success sets the flag that keeps the entry out of later
                                        // menus, hides the button in this one and shows a
                                        // confirmation through secureDialog with the
                                        // tapjacking-protection theme.
                                        isPinRequested = true;
                                        button.setVisibility(View.GONE);
                                        final AlertDialog alertDialog = new AlertDialog.Builder(CardDetailActivity.this, com.garratro.android.pdk.presenter.R.style.DialogTapjackingProtectionTheme)
                                                .setTitle(R.string.alert_otp_requested_title)
                                                .setMessage(R.string.alert_otp_requested_message)
                                                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                                                .create();
                                        CaptureSecurityExtKt.secureDialog(alertDialog).show();
                                    } else {
                                        errorHandler.handle(mainResponse);
                                    }
                                    onCompleted();
                                }
                            })
                    )
            );
        }

        // A valid card gets a block entry and a temporarily blocked one an unblock entry. Both open
        // the same block screen under REQUEST_CODE_BLOCK_CARD. Any other status gets neither.
        if (cardDetail.getStatus() == Card.STATUS_VALID) {//Активна
            layoutInflater.inflate(R.layout.item_card_settings_dialog, viewContainer);
            Button button = (Button) viewContainer.getChildAt(viewContainer.getChildCount() - 1);
            button.setText(R.string.block_card);
            // Both block and unblock entries use red text.
            button.setTextColor(ContextCompat.getColor(this, R.color.red));
            button.setOnClickListener(
                    v -> {
                        menuDialog.dismiss();
                        CardBlockActivity.startForResult(CardDetailActivity.this, REQUEST_CODE_BLOCK_CARD, cardDetail);
                    }
            );
        } else if (cardDetail.getStatus() == Card.STATUS_TEMP_BLOCK) {
            layoutInflater.inflate(R.layout.item_card_settings_dialog, viewContainer);
            Button button = (Button) viewContainer.getChildAt(viewContainer.getChildCount() - 1);
            button.setText(R.string.unblock_card);
            button.setTextColor(ContextCompat.getColor(this, R.color.red));
            button.setOnClickListener(
                    v -> {
                        menuDialog.dismiss();
                        CardBlockActivity.startForResult(CardDetailActivity.this, REQUEST_CODE_BLOCK_CARD, cardDetail);
                    }
            );
        }
        // Cancel is always the last child, in bold, with a 10 dp top margin turned into pixels by
        // the display density; at density 3.0 the margin is 30 px.
        layoutInflater.inflate(R.layout.item_card_settings_dialog, viewContainer);
        Button button = (Button) viewContainer.getChildAt(viewContainer.getChildCount() - 1);
        button.setText(R.string.cancel);
        button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
        layoutParams.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()), 0, 0);
        button.setLayoutParams(layoutParams);
        button.setOnClickListener(v -> menuDialog.dismiss());
    }

    /**
     * method adds dynamics elements into menu
     * <p>
     * you can use {@link ModulesManager} methods for changing dynamics elements into menu
     */
    private void addDynamicMenuButtons(ViewGroup viewContainer, Dialog menuDialog) {
        // Each module gets a button inflated without a parent, configures it with the dialog, the
        // details and a CardPaymentSourceItem wrapping the card, and the button is inserted at the
        // checked index.
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        for (CardMenuUser cardMenuUser : ModulesManager.getModules(CardMenuUser.class)) {
            Button button = (Button) layoutInflater.inflate(R.layout.item_card_settings_dialog, viewContainer, false);
            cardMenuUser.attach(button, menuDialog, cardDetail, new CardPaymentSourceItem(card));
            viewContainer.addView(button, checkButtonPosition(cardMenuUser.getPosition(), viewContainer));
        }
    }

    /**
     * Keeps a requested index only when it is below the cancel button's index, else returns 0.
     * With four children, three entries plus cancel, positions 0 to 2 stay as asked while 3 or
     * more go to the top.
     */
    private int checkButtonPosition(int buttonPosition, ViewGroup viewContainer) {
        if (buttonPosition >= viewContainer.getChildCount() - 1) {
            return 0;
        } else return buttonPosition;
    }

    private void showRenameDialog() {
        // Does nothing while a rename dialog with this tag is already visible, so taps cannot
        // stack dialogs. Reads cardDetail, so details must be loaded first. A card without a name
        // opens the dialog empty.
        Fragment f = getSupportFragmentManager().findFragmentByTag(TAG_RENAME_CARD_DIALOG);
        if (f != null && f.isVisible()) {
            return;
        }

        // The bundle carries the prompt text, the current name and card.getId(), so card must be
        // non-null here.
        DialogFragment renameDialog = RenameCardDialog.Companion.newInstance(new RenameCardPresenter.RenameCardPresenterBundle(getString(R.string.new_card_name), cardDetail.getName() == null ? "" : cardDetail.getName(), card.getId()));
        renameDialog.setCancelable(true);
        // The tag given here is what the visibility check above looks for.
        renameDialog.show(getSupportFragmentManager(), TAG_RENAME_CARD_DIALOG);
    }

    /**
     * Drops cached card lists and detail responses, then reloads so the header shows the new name;
     * the accountName argument is not used.
     */
    @Override
    public void onRenameSuccessful(String accountName) {
        WebService.removeDataFromCache(CardsResponse.class);
        WebService.removeDataFromCache(CardDetailResponse.class);
        executeCardDetailsRequest();

    }

    /**
     * Custom name when non-empty, otherwise the card number; a null or "" name with number
     * "1234567812345678" gives "1234567812345678".
     */
    protected String buildCardName(final CardDetail cardInfo) {
        return (cardInfo.getName() == null || cardInfo.getName().isEmpty()) ? cardInfo.getNumber() : cardInfo.getName();
    }

    /**
     * Stores the response for the menu and rename dialog, then fills every header view from it.
     */
    protected void putDetails(CardDetail cardDetail) {
        infoBlock.setVisibility(View.VISIBLE);
        this.cardDetail = cardDetail;

        // Hold is hidden outside the SGB flavor and the credit limit always; used credit shows
        // only when the credit amount is non-zero and the used amount positive, so credit 50000
        // with 0 used stays hidden.
        if (BankFlavor.current() != BankFlavor.SGB)
            cardHold.setVisibility(View.GONE);
        creditLimit.setVisibility(View.GONE);
        creditUsed.setVisibility((cardDetail.getCredit().getAmount().longValue() != 0L &&
                cardDetail.getUsedCredit().getAmount().doubleValue() > 0.0) ? View.VISIBLE : View.GONE);

        String number = cardDetail.getNumber();
        String sanitizeAccountName = cardDetail.getName();

        boolean isHasCustomName = sanitizeAccountName != null && !sanitizeAccountName.isEmpty();

        // With a custom name the mask shows "*" and the last four digits, e.g. "1234567812345678"
        // gives "*5678", while the name line shows the custom name; without one the mask keeps its
        // layout visibility.
        if (isHasCustomName) {
            cardNameMask.setVisibility(View.VISIBLE);
            cardNameMask.setText(String.format("*%s",
                    number.substring(number.length() - 4)));
        }

        cardName.setText(buildCardName(cardDetail));
        cardStatus.setText(BaseResourceHelper.mapCardStatus(cardDetail.getStatus()));

        String embossedName = cardDetail.getEmbossedName();
        if (!TextUtils.isEmpty(embossedName)) {
            this.embossedName.setText(embossedName);
            this.embossedName.setVisibility(View.VISIBLE);
        } else {
            this.embossedName.setVisibility(View.GONE);
        }
        // Under the BOA flavor the access attributes are replaced by a one-item list holding
        // "card_request_otp" before the menu reads them.
        if (BankFlavor.current() == BankFlavor.BOA) {
            cardDetail.setAccessAttributes(Collections.singletonList("card_request_otp"));
        }
        // Takes characters 4 to 6 then 2 to 4 of getExpDate, so "202512" becomes "12/25"; the
        // string needs at least six characters.
        cardExpiration.setText(String.format("%s/%s",
                cardDetail.getExpDate().substring(4, 6),
                cardDetail.getExpDate().substring(2, 4)));

        // Balance and the three amounts below are formatted with the card's currency by the shared
        // CurrencyFormatFactory instance.
        cardBalance.setText(CurrencyFormatFactory.getInstance().format(cardDetail.getBalance(), cardDetail.getCurrency()));

        cardHold.setText(getString(ru.garvefen.module.cards.R.string.holded) + ": "
                + CurrencyFormatFactory.getInstance().format(cardDetail.getHold().getAmount(), cardDetail.getCurrency()));
        creditLimit.setText(getString(ru.garvefen.module.cards.R.string.credit_limit) + ": "
                + CurrencyFormatFactory.getInstance().format(cardDetail.getCredit().getAmount(), cardDetail.getCurrency()));
        creditUsed.setText(getString(ru.garvefen.module.cards.R.string.used) + ": "
                + CurrencyFormatFactory.getInstance().format(cardDetail.getUsedCredit().getAmount(), cardDetail.getCurrency()));
        setPaySystemIcon(paySystemIcon, cardDetail);
    }

    /**
     * Icon comes from BaseResourceHelper by the card's brand; subclasses may override for another
     * style.
     */
    protected void setPaySystemIcon(ImageView view, CardDetail cardDetail) {
        view.setImageResource(BaseResourceHelper.mapPaySystemIconLightByBrand(cardDetail));
    }

    /**
     * Set after a successful OTP request and never reset, so the OTP entry stays out of menus for
     * the rest of this activity instance.
     */
    private boolean isPinRequested = false;

    /**
     * Each page is a SegmentedOperationsFragment built from a CardHistoryFragmentFactory with the
     * tab's second string, titled by its first. Tags recorded in instantiateItem let the refresh
     * calls find the live fragment through the FragmentManager.
     */
    public static class CardOperationsPagerAdapter extends FragmentPagerAdapter {
        private final FragmentManager fragmentManager;
        private final List<Pair<String, String>> tabs;
        /**
         * Position to tag map filled as pages are instantiated; positions not yet instantiated
         * have no entry and the refresh calls ignore them.
         */
        private Map<Integer, String> fragmentTags;

        public CardOperationsPagerAdapter(FragmentManager fm, List<Pair<String, String>> tabs) {
            super(fm);
            this.fragmentManager = fm;
            this.tabs = tabs;
            fragmentTags = new HashMap<>();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position;
            // existing ones are reused by tag.
            return SegmentedOperationsFragment.Companion.create(new CardHistoryFragmentFactory(tabs.get(position).second));
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).first;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Super returns an existing or a new fragment; its tag, set by FragmentPagerAdapter,
            // is stored for later lookups.
            Object obj = super.instantiateItem(container, position);
            if (obj instanceof Fragment) {
                Fragment f = (Fragment) obj;
                String tag = f.getTag();
                fragmentTags.put(position, tag);
            }
            return obj;
        }

        /**
         * Clears caches of the fragment at the given position only; with a single page that covers
         * all history.
         */
        public void clearCacheAllTabFragments(int position) {
            String tag = fragmentTags.get(position);
            if (tag != null) {
                Fragment f = fragmentManager.findFragmentByTag(tag);
                // The cast relies on getItem always creating a SegmentedOperationsFragment.
                SegmentedOperationsFragment segmentedOperationsFragment = (SegmentedOperationsFragment) f;
                segmentedOperationsFragment.clearCacheAllFragments();
            }
        }

        /**
         * Refreshes only the page at currentItem, looked up by its recorded tag.
         */
        public void refreshCurrentItem(int currentItem) {
            String tag = fragmentTags.get(currentItem);
            if (tag != null) {
                Fragment f = fragmentManager.findFragmentByTag(tag);
                SegmentedOperationsFragment segmentedOperationsFragment = (SegmentedOperationsFragment) f;
                segmentedOperationsFragment.refreshCurrentFragment();
            }
        }
    }

    /**
     * A RESULT_OK from the block screen erases the cached details and reloads them; a cancelled
     * block screen changes nothing, and other request codes go to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_BLOCK_CARD) {
            if (resultCode == RESULT_OK) {
                cleanCache();
                executeCardDetailsRequest();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }
}
