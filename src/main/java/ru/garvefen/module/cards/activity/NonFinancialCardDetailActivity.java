/*
 * Shows one non-financial card passed as a serializable extra: its logo, number, type, expiry date
 * and status. CardResourceHelper maps the card's type and status to icons and labels. The starting
 * intent must carry the bundle from createBundleForStart; without a card the screen finishes at
 * once.
 */
package ru.garvefen.module.cards.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.garratro.outputs.helpers.DateHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.NonFinancialCard;
import ru.garvefen.module.cards.CardResourceHelper;
import ru.garvefen.module.cards.R;

public class NonFinancialCardDetailActivity extends NavigationDrawerActivity {
    private static final String EXTRA_KEY_NON_FINANCIAL_CARD = "non_financial_card";
    private static final String DEFAULT_DATE_FORMAT = "MM.yyyy";

    private ImageView imageLogo;
    private TextView textNumber;
    private TextView textType;
    private TextView textExpDate;
    private TextView textStatus;

    /**
     * The card is stored under the same key that onCreate reads from the intent extras, so this
     * bundle must be added to the starting intent's extras.
     */
    public static Bundle createBundleForStart(NonFinancialCard nonFinancialCard) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_KEY_NON_FINANCIAL_CARD, nonFinancialCard);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_financial_card_details);

        bindView();

        NonFinancialCard nonFinancialCard = (NonFinancialCard) getIntent().getSerializableExtra(EXTRA_KEY_NON_FINANCIAL_CARD);
        if (nonFinancialCard == null) {
            // Returning right after finish keeps putCard from running with a null card.
            finish();
            return;
        }
        putCard(nonFinancialCard);
    }

    private void bindView() {
        imageLogo = (ImageView) findViewById(R.id.image_logo);
        textNumber = (TextView) findViewById(R.id.text_number);
        textType = (TextView) findViewById(R.id.text_type);
        textExpDate = (TextView) findViewById(R.id.text_exp_date);
        textStatus = (TextView) findViewById(R.id.text_status);
    }

    private void putCard(NonFinancialCard nonFinancialCard) {
        imageLogo.setImageResource(CardResourceHelper.mapIcon(nonFinancialCard.type));
        textNumber.setText(nonFinancialCard.number);
        textType.setText(CardResourceHelper.mapType(nonFinancialCard.type));
        // The expiry field stays blank when the date is null, empty or cannot be parsed.
        if (nonFinancialCard.expDate != null && !nonFinancialCard.expDate.isEmpty()) {
            Date date = DateHelper.parseDate(nonFinancialCard.expDate);
            if (date != null) {
                // The card's own pattern is used when present. Otherwise the default gives a
                // two-digit month, a dot and a four-digit year, formatted in the device's default
                // locale.
                String pattern = nonFinancialCard.dateDisplayFormat;
                if (pattern == null) {
                    pattern = DEFAULT_DATE_FORMAT;
                }
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
                textExpDate.setText(format.format(date));
            }
        }
        textStatus.setText(CardResourceHelper.mapStatus(nonFinancialCard.status));
    }
}
