/*
 * Lays out a credit account's debt breakdown as cards: a header card, then a card for the
 * remaining loan amount and a card for overdue indebtedness. Each card lists the parameter IDs
 * given to it. The AccountDetail reaches the screen only through the intent that createIntent or
 * start builds with the inherited fillIntent. fillViews only declares the titles and IDs, and the
 * inherited card helpers do the rest.
 */
package ru.garvefen.module.accounts.activity.credits;

import android.content.Context;
import android.content.Intent;

import ru.garvefen.mobilebanksdk.dto.item.AccountDetail;
import ru.garvefen.module.accounts.CreditsModule;
import ru.garvefen.module.accounts.R;
import ru.garvefen.module.accounts.activity.BaseAccountInfoActivity;

public class CreditDebtInfoActivity extends BaseAccountInfoActivity {

    public static Intent createIntent(Context context, AccountDetail accountDetail) {
        Intent intent = new Intent(context, CreditDebtInfoActivity.class);
        fillIntent(intent, accountDetail);
        return intent;
    }

    public static void start(Context context, AccountDetail accountDetail) {
        context.startActivity(createIntent(context, accountDetail));
    }

    @Override
    protected void fillViews() {
        addHeaderCard(R.string.credit_detailed_info_account_name);
        // Each call pairs a title resource with an ordered array of parameter IDs. The two cards
        // are appended in this order, after the header card.
        appendParamCard(R.string.credit_debt_info_remaining_loan_amount,
                        new String[]{CreditsModule.PARAM_ID_CREDIT_REMAINING_AMOUNT,
                        CreditsModule.PARAM_ID_INTEREST_REMAINING_AMOUNT,
                        CreditsModule.PARAM_ID_SURCHARGE_REMAINING_AMOUNT});
        appendParamCard(R.string.credit_debt_info_overdue_indebtedness,
                        new String[]{CreditsModule.PARAM_ID_SURCHARGE_AMOUNT,
                        CreditsModule.PARAM_ID_DEBT_DATE,
                        CreditsModule.PARAM_ID_SUM_RATE_ON_OVERDUE_DEBT,
                        CreditsModule.PARAM_ID_SUM_OVERDUE_RATE,
                        CreditsModule.PARAM_ID_FEE_ON_OVERDUE_DEBT});
    }
}
