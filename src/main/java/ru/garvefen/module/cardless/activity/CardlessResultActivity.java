/*
 * Shows one cardless operation passed in the launching Intent: its code, formatted amount, status
 * and a list of extra output views. The IS_NEW extra decides whether the continue button, which
 * only closes the screen, stays visible. The static start method builds such an Intent for
 * callers. setLayout, bindView and fillView are protected, so a subclass can change the layout or
 * how views are found and filled.
 */
package ru.garvefen.module.cardless.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garratro.outputs.OutputFactory;
import com.garratro.outputs.dto.item.Output;
import com.garratro.outputs.dto.item.parameters.DatetimeOutput;

import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.module.cardless.R;
import ru.garvefen.module.cardless.dto.CardlessOperation;

/**
 * Activity to see result of the cardless operations.
 *
 */
public class CardlessResultActivity extends NavigationDrawerActivity {

    private final String TAG = CardlessResultActivity.class.getSimpleName();

    /**
     * These keys are shared with the screens that start this one. The operation travels as a
     * Serializable extra.
     */
    public static final String EXTRA_KEY_CARDLESS_OPERATION = "CardlessResultActivity.EXTRA_KEY_CARDLESS_OPERATION";
    public static final String EXTRA_KEY_IS_NEW = "CardlessResultActivity.EXTRA_KEY_IS_NEW";

    private TextView textCode;
    private TextView textAmount;
    private TextView textStatus;
    private LinearLayout container;
    private ContinueButton continueButton;

    public static void start(Context context, CardlessOperation operation, boolean isNew) {
        Intent intent = new Intent(context, CardlessResultActivity.class);
        intent.putExtra(CardlessResultActivity.EXTRA_KEY_CARDLESS_OPERATION, operation);
        intent.putExtra(CardlessResultActivity.EXTRA_KEY_IS_NEW, isNew);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before bindView looks up views in it.
        setLayout();
        bindView();

        continueButton.setOnClickListener(view -> {
            finish();
        });

        Bundle bundle = getIntent().getExtras();

        // With no extras at all nothing is filled, and the screen stays open with empty views and
        // the continue button shown.
        if (bundle != null) {
            CardlessOperation operation = (CardlessOperation) bundle.getSerializable(EXTRA_KEY_CARDLESS_OPERATION);

            if (operation != null) {
                fillView(operation);
            } else {
                // finish only schedules closing, so the IS_NEW check below still runs.
                finish();
            }
            // getBoolean returns false when the key is absent, so a missing flag hides the
            // continue button.
            boolean isNew = bundle.getBoolean(EXTRA_KEY_IS_NEW);

            if (!isNew) {
                continueButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Set layout for CardlessResultActivity using R and ru.garvefen.module.cardless module
     */
    protected void setLayout() {
        setContentView(R.layout.activity_cardless_result);
    }

    /**
     * bind views
     */
    protected void bindView() {
        this.textCode = findViewById(R.id.text_code);
        this.textAmount = findViewById(R.id.text_amount);
        this.textStatus = findViewById(R.id.text_status);
        this.container = findViewById(R.id.parameters_container);
        this.continueButton = findViewById(R.id.continue_button);
    }


    /**
     * filling view by data of the operation
     * @param operation - the result of create
     */
    protected void fillView(CardlessOperation operation) {
        this.textCode.setText(operation.code);
        this.textAmount.setText(CurrencyFormatFactory.getInstance().format(operation.amount, operation.currency));
        this.textStatus.setText(operation.status);

        // A new factory is created for each fill.
        OutputFactory factory = OutputFactory.newInstance(ModuleProperties.getMainOutputsFactory(), CurrencyFormatFactory.getInstance());

        if (operation.additionalData!=null) {

            for (Output parameter : operation.additionalData) {

                // Date outputs get the same cardless date format that the list rows use.
                if (parameter instanceof DatetimeOutput) {
                    ((DatetimeOutput)parameter).setFormat(ModuleProperties.getCardlessFormatOutputDate());
                }

                View view = factory.create(this, parameter, null);

                // Outputs the factory cannot render are skipped rather than added as empty views.
                if (view == null) {
                    continue;
                }

                container.addView(view);
            }
        }
    }
}
