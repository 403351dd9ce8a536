/*
 * Renders one card as a balance widget. newInstance stores the Card in the arguments, onCreateView
 * binds the views, and onViewCreated fills them, or shows an attach-card button or a no-cards view
 * when the card is empty. onResume applies the hide-balance preference for the current login,
 * covering the balance with a cap that toggles it on tap and reports each change through
 * HideBalanceListener. Showing and hiding only swap alpha between the balance text and the cap.
 */
package ru.garvefen.mobilebank.android.fragment;

import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garratro.android.module.card.activation.inapp.activity.CardsOrderActivity;
import com.garratro.android.pdk.presenter.helpers.DialogHelper;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.helpers.BaseResourceHelper;
import ru.garvefen.mobilebanksdk.helpers.ResourceHelper;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.module.CardActivationInAppUser;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;

public class CardBalanceFragment extends CommonMBFragment {

    /**
     * Argument key written by newInstance and read back in onViewCreated.
     */
    private static final String EXTRA_KEY_CARD = "card";

    View cardWidget;
    View noCardsView;
    View cardSettings;
    ImageView cardIcon;
    ImageView cardImage;
    TextView cardBalance;
    TextView cardNumber;
    TextView cardNumberMask;
    TextView expDate;
    TextView cardStatusDescription;
    TextView embossedName;
    ImageView cardStatusImage;
    View cardBalanceCap;
    ImageView imageBalanceVisibilityInfo;
    View cardBalanceLayout;

    public static CardBalanceFragment newInstance(Card card) {
        CardBalanceFragment fragment = new CardBalanceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_KEY_CARD, card);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Inflated with no parent, so inflate does not apply the root's layout parameters from the
        // XML.
        View root = inflater.inflate(R.layout.card_balance_widget, null);

        cardWidget = root.findViewById(R.id.card_widget);
        noCardsView = root.findViewById(R.id.no_cards);
        cardSettings = root.findViewById(R.id.card_settings);
        cardIcon = (ImageView) root.findViewById(R.id.widget_card_icon);
        cardImage = (ImageView) root.findViewById(R.id.widget_card_image);
        cardBalance = (TextView) root.findViewById(R.id.widget_card_balance_value);
        imageBalanceVisibilityInfo = (ImageView) root.findViewById(R.id.image_balance_visibility_info);
        cardNumber = (TextView) root.findViewById(R.id.widget_card_number);
        cardNumberMask = (TextView) root.findViewById(R.id.widget_card_number_mask);
        expDate = (TextView) root.findViewById(R.id.widget_card_expDate);
        cardStatusDescription = (TextView) root.findViewById(R.id.widget_card_status_desc);
        cardStatusImage = (ImageView) root.findViewById(R.id.widget_card_status_image);
        cardBalanceCap = root.findViewById(R.id.widget_card_balance_value_cap);
        embossedName = (TextView) root.findViewById(R.id.embossed_name);
        cardBalanceLayout = root.findViewById(R.id.card_balance_layout);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Card card = (Card) getArguments().getSerializable(EXTRA_KEY_CARD);

        // Without a card, no view is configured and every view keeps its layout defaults.
        if (card == null) {
            return;
        }

        if (card.isEmpty()) {
            // For an empty card, the settings view offers card ordering when attaching is enabled;
            // otherwise a plain no-cards view is shown.
            boolean cardsAttachingEnable = ModuleProperties.isCardsAttachingEnable();
            cardWidget.setVisibility(View.GONE);
            cardSettings.setVisibility(cardsAttachingEnable ? View.VISIBLE : View.GONE);
            noCardsView.setVisibility(cardsAttachingEnable ? View.GONE : View.VISIBLE);
            cardSettings.setOnClickListener((view1) -> startCardOrder());
        } else {
            cardWidget.setVisibility(View.VISIBLE);
            cardSettings.setVisibility(View.GONE);
            noCardsView.setVisibility(View.GONE);

            String name = card.getName();
            String number = card.getNumber();

            // Without a name, the full number is shown. With a name, the name is shown and the
            // mask holds the last four characters of the number, so "1234567890123456" gives
            // "*3456". In that case the number needs at least four characters.
            if (name == null || name.isEmpty()) {
                cardNumber.setText(number);
                cardNumberMask.setText("");
                cardNumberMask.setVisibility(View.GONE);
            } else {
                cardNumber.setText(name);
                cardNumberMask.setText(String.format("*%s", number.substring(number.length() - 4)));
                cardNumberMask.setVisibility(View.VISIBLE);
            }

            expDate.setText(formatExpDate(card.getExpDate()));

            int iconResId = BaseResourceHelper.mapPaySystemIconLightByBrand(card);
            // A value of -1 means the brand has no icon, and the icon view is left unchanged.
            // Inactive cards get a grayscale icon.
            if (iconResId != -1) {
                cardIcon.setImageResource(iconResId);
                if (!card.isStateActive()) setBlackAndWhite(cardIcon);
            }

            // A registered ResourceHelper module overrides how card images are chosen.
            ResourceHelper resourceHelper = ModulesManager.getModule(ResourceHelper.class);
            if (resourceHelper == null) {
                resourceHelper = new BaseResourceHelper();
            }
            cardImage.setImageResource(resourceHelper.mapCardImage(card));
            cardBalance.setText(CurrencyFormatFactory.getInstance().format(card.getBalance(), card.getCurrency()));
            cardStatusDescription.setText(BaseResourceHelper.mapCardStatus(card.getStatus()));
            cardStatusImage.setImageResource(BaseResourceHelper.mapCardStatusImage(card.isStateActive()));

            String embName = card.getEmbossedName();
            if (!TextUtils.isEmpty(embName)) {
                embossedName.setText(embName);
                embossedName.setVisibility(View.VISIBLE);
            } else {
                embossedName.setVisibility(View.INVISIBLE);
            }

            // External cards hide the balance block and the status; everything else stays as set
            // above.
            if (card.getCategory() == Card.Category.EXTERNAL) {
                cardBalanceLayout.setVisibility(View.GONE);
                cardStatusDescription.setVisibility(View.GONE);
                cardStatusImage.setVisibility(View.GONE);
            }
        }
    }

    private void startCardOrder() {
        // When a CardActivationInAppUser module is present it handles ordering; otherwise
        // CardsOrderActivity is started.
        CardActivationInAppUser module = ModulesManager.getModule(CardActivationInAppUser.class);
        if (module != null) {
            module.startActivation(getContext());
        } else {
            CardsOrderActivity.start(getActivity());
        }
    }

    private String formatExpDate(String expDate) {
        // With six or more characters, it returns characters 4–5, a slash, then characters 2–3, so
        // "ABCDEFGH" gives "EF/CD". Shorter strings are returned unchanged.
        return expDate.length() >= 6 ? expDate.substring(4, 6) + "/" + expDate.substring(2, 4) : expDate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With the preference off, the balance is always visible and there is no cap or info icon.
        // With the preference on, the cap starts visible unless the listener reports the balance
        // as not hidden; a null listener counts as hidden.
        if (!SharedPreferencesHelper.isHideBalance(sessionHolder.getLogin())) {
            imageBalanceVisibilityInfo.setVisibility(View.GONE);
            cardBalanceCap.setVisibility(View.GONE);
            cardBalance.setAlpha(1);
        } else {
            imageBalanceVisibilityInfo.setVisibility(View.VISIBLE);
            cardBalanceCap.setVisibility(View.VISIBLE);
            if (hideBalanceListener != null && !hideBalanceListener.isBalanceHidden()) {
                cardBalance.setAlpha(1);
                cardBalanceCap.setAlpha(0);
            } else {
                cardBalance.setAlpha(0);
                cardBalanceCap.setAlpha(1);
            }
            // These listeners are set again on every resume, replacing the previous ones.
            cardBalanceCap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the cap is no more opaque than the balance, the balance is showing and
                    // the tap hides it; otherwise the tap reveals it. Each tap is therefore a
                    // toggle.
                    boolean hideBalance = cardBalanceCap.getAlpha() <= cardBalance.getAlpha();
                    hideBalance(hideBalance);
                    if (hideBalanceListener != null) {
                        hideBalanceListener.hideBalanceChanged(hideBalance);
                    }
                }
            });
            imageBalanceVisibilityInfo.setOnClickListener((view) -> {
                DialogHelper.showOkDialog(
                        getContext(),
                        R.string.info_balance_visibility_title,
                        R.string.info_balance_visibility_message,
                        (dialog, which) -> dialog.dismiss()
                );
            });
        }
    }

    /**
     * Passing true shows the cap over a transparent balance, and false does the reverse. The
     * change takes effect at once.
     */
    public void hideBalance(boolean hideBalance) {
        if (hideBalance) {
            animationHide(cardBalance, cardBalanceCap);
        } else {
            animationHide(cardBalanceCap, cardBalance);
        }
    }

    /**
     * The default listener ignores changes and always reports the balance as hidden. Until
     * setHideBalanceListener is called, the balance starts covered on each resume.
     */
    private HideBalanceListener hideBalanceListener = new HideBalanceListener() {
        @Override
        public void hideBalanceChanged(boolean isHidden) {
            //do nothing
        }

        @Override
        public boolean isBalanceHidden() {
            return true;
        }
    };

    /**
     * Call this before onResume to affect the initial state set there. Passing null behaves like a
     * listener that reports hidden, and taps then notify nobody.
     */
    public void setHideBalanceListener(HideBalanceListener hideBalanceListener) {
        this.hideBalanceListener = hideBalanceListener;
    }

    /**
     * No animation runs: opacity changes at once, and both views keep their layout space.
     */
    private void animationHide(View hideView, View showView) {
        hideView.setAlpha(0);
        showView.setAlpha(1);
    }

    private void setBlackAndWhite(ImageView imageView){
        // Each colour channel becomes 0.33 × (R+G+B) + 50 and alpha is kept, which gives a
        // lightened gray. A pure red pixel (255,0,0) maps to about (134,134,134).
        float[] matrix = new float[]{
                0.33f, 0.33f, 0.33f, 0, 50,
                0.33f, 0.33f, 0.33f, 0, 50,
                0.33f, 0.33f, 0.33f, 0, 50,
                0, 0, 0, 1, 0};
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(matrix);
        imageView.setColorFilter(colorFilter);
    }

    /**
     * Lets the host supply the initial hidden state through isBalanceHidden on resume and receive
     * each tap's new state through hideBalanceChanged.
     */
    public interface HideBalanceListener {
        void hideBalanceChanged(boolean isHidden);
        boolean isBalanceHidden();
    }
}
