/*
 * Shows the full details of one card that arrives with the launching intent. start puts a
 * CardDetail into the intent as a Serializable extra. onCreate binds the views, reads that extra
 * back, and closes the screen when it is absent. The fixed fields (name, number, balance, expiry
 * and status) are written directly. The card's list of Output items is filtered by flavor and
 * rendered by an OutputFactory, one view per item, inside the parameters layout.
 */
package ru.garvefen.module.cards.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garratro.outputs.OutputFactory;
import com.garratro.outputs.dto.item.Output;

import java.util.LinkedList;
import java.util.List;

import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.CardDetail;
import ru.garvefen.mobilebanksdk.helpers.BaseResourceHelper;
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;
import ru.garvefen.module.cards.R;

public class CardFullDetailActivity extends NavigationDrawerActivity {
    /**
     * start and onCreate share this key; if they ever used different strings, the card would read
     * back as null and the screen would close at once.
     */
    private static final String EXTRA_KEY_CARD_DETAILS = "card";

    public static void start(Context context, CardDetail cardDetail) {
        Intent intent = new Intent(context, CardFullDetailActivity.class);
        intent.putExtra(EXTRA_KEY_CARD_DETAILS, cardDetail);
        context.startActivity(intent);
    }

    private TextView cardName;
    private TextView cardNumber;
    private TextView cardBalanceValue;
    private LinearLayout parametersLayout;
    private TextView cardStatus;
    private TextView expDate;

    private CardDetail cardDetail;

    private View viewCardName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_full_details_layout);

        // The views are looked up before the card is read, because fillViews writes into every one
        // of these fields.
        init();

        cardDetail = (CardDetail) getIntent().getSerializableExtra(EXTRA_KEY_CARD_DETAILS);

        if (cardDetail == null) {
            finish();
        } else {
            fillViews();
        }
    }

    private void init() {
        viewCardName = findViewById(R.id.view_card_name);
        cardName = (TextView) findViewById(R.id.item_name);
        cardNumber = (TextView) findViewById(R.id.card_number);
        cardBalanceValue = (TextView) findViewById(R.id.card_balance_value);
        cardStatus = (TextView) findViewById(R.id.card_status);
        expDate = (TextView) findViewById(R.id.valid_thru);
        parametersLayout = (LinearLayout) findViewById(R.id.parameters);
    }

    private void fillViews() {
        fillStaticParams();
        fillDynamicParams();

    }

    private void fillStaticParams() {
        // A null or empty name hides the whole name row instead of showing a blank label.
        if (cardDetail.getName() != null && !cardDetail.getName().isEmpty()) {
            cardName.setText(cardDetail.getName());
        } else {
            viewCardName.setVisibility(View.GONE);
        }
        cardNumber.setText(cardDetail.getNumber());
        cardBalanceValue.setText(CurrencyFormatFactory.getInstance().format(cardDetail.getBalance(), cardDetail.getCurrency()));
        // The expiry string must have at least six characters. Characters 4-5 come first and
        // characters 2-3 second, so a value "abcdef" is shown as "ef/cd".
        expDate.setText(String.format("%s/%s", cardDetail.getExpDate().substring(4, 6), cardDetail.getExpDate().substring(2, 4)));

        // The status code is turned into display text by the shared resource helper.
        cardStatus.setText(BaseResourceHelper.mapCardStatus(cardDetail.getStatus()));
    }

    private void fillDynamicParams() {
        List<Output> outputs = filter(cardDetail.getDetails());

        // A null list can only come from a null details list on a non-GPB flavor, because filter
        // otherwise returns a new list. A null or empty list hides the parameters block.
        if (outputs == null || outputs.isEmpty()) {
            parametersLayout.setVisibility(View.GONE);
        } else {
            // The factory is built once per fill and reused for every item.
            OutputFactory outputFactory = OutputFactory
                    .newInstance(ModuleProperties.getMainOutputsFactory(),
                            CurrencyFormatFactory.getInstance());

            for (Output output : outputs) {
                // When the factory cannot render an item it returns null and the item is skipped,
                // so the block can stay visible with fewer rows than items.
                View view = outputFactory.create(this, output, null);
                if (view == null) {
                    continue;
                }
                parametersLayout.addView(view);
            }
        }
    }

    /**
     * For GPB, four stereotypes are dropped and a new list is returned. Other flavors, and a null
     * list, get the same list object back, so null stays null for the caller's check.
     */
    private List<Output> filter(List<Output> outputs) {
        List<Output> filtered = new LinkedList<>();
        if (BankFlavor.current() == BankFlavor.GPB && outputs != null) {
            for (Output output : outputs) {
                if (!"card.securityFlags".equals(output.getStereotype()) &&
                        !"card.credit".equals(output.getStereotype()) &&
                        !"card.usedCredit".equals(output.getStereotype()) &&
                        !"card.ledgerBalance".equals(output.getStereotype())) {
                    filtered.add(output);
                }
            }
        } else {
            return outputs;
        }
        return filtered;
    }
}
