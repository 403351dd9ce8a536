/*
 * Shows a deposit's conditions as a stack of cards. createIntent packs an AccountDetail into the
 * Intent through the inherited fillIntent, and the base class later calls fillViews. fillViews
 * puts a header card first and then appends parameter cards, each built from a fixed group of
 * DepositsModule parameter ids.
 */
package ru.garvefen.module.accounts.activity.deposits;

import android.content.Context;
import android.content.Intent;

import ru.garvefen.mobilebanksdk.dto.item.AccountDetail;
import ru.garvefen.module.accounts.DepositsModule;
import ru.garvefen.module.accounts.R;
import ru.garvefen.module.accounts.activity.BaseAccountInfoActivity;

public class DepositConditionsActivity extends BaseAccountInfoActivity {

    /**
     * Takes the full AccountDetail rather than an Account, because the cards read their values
     * from that detail once the inherited fillIntent has stored it.
     */
    public static Intent createIntent(Context context, AccountDetail accountDetail) {
        Intent intent = new Intent(context, DepositConditionsActivity.class);
        fillIntent(intent, accountDetail);
        return intent;
    }

    public static void start(Context context, AccountDetail accountDetail) {
        context.startActivity(createIntent(context, accountDetail));
    }

    @Override
    protected void fillViews() {
        // The header goes in before any parameter card, so it stays on top.
        addHeaderCard(R.string.deposit_info_account_name);
        // Each appendParamCard call gets one group of ids, and the calls run in display order:
        // balance, interest rates, end date, availability flags, minimum refill, interest terms.
        appendParamCard(new String[]{
                "dummy",// ID-шник заглушки
                DepositsModule.PARAM_ID_MINIMUM_BALANCE
        });
        appendParamCard(new String[]{
                DepositsModule.PARAM_ID_CONTRACT_INTEREST_RATE,
                DepositsModule.PARAM_ID_ADDITIONAL_INTEREST_RATE
        });
        appendParamCard(new String[]{
                DepositsModule.PARAM_ID_END_DATE
        });
        appendParamCard(new String[]{
                DepositsModule.PARAM_ID_PROLONGATION_AVAILABLE,
                DepositsModule.PARAM_ID_REFILL_AVAILABLE,
                DepositsModule.PARAM_ID_WITHDRAWAL_AVAILABLE
        });
        appendParamCard(new String[]{
                DepositsModule.PARAM_ID_MINIMUM_REFILL
        });
        appendParamCard(new String[]{
                DepositsModule.PARAM_ID_INTEREST_TERMS
        });
    }
}
