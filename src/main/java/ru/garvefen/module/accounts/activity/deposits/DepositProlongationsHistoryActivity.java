/*
 * Lists a deposit's prolongations as one card each, under a header card. fillViews finds the
 * prolongation-history structure in the account details. Each nested structure inside it becomes a
 * card showing four fixed fields.
 */
package ru.garvefen.module.accounts.activity.deposits;

import android.content.Context;
import android.content.Intent;

import com.garratro.outputs.dto.item.Output;
import com.garratro.outputs.dto.item.parameters.StructureOutput;

import ru.garvefen.mobilebanksdk.dto.item.AccountDetail;
import ru.garvefen.mobilebanksdk.helpers.CardOrAccountParamHelper;
import ru.garvefen.module.accounts.DepositsModule;
import ru.garvefen.module.accounts.R;
import ru.garvefen.module.accounts.activity.BaseAccountInfoActivity;

public class DepositProlongationsHistoryActivity extends BaseAccountInfoActivity {

    /**
     * Keys of the fields read from each single prolongation structure, not from the top level of
     * the account details.
     */
    private static final String PROLONGATION_ID_DATE = "date";
    private static final String PROLONGATION_ID_BALANCE = "amount";
    private static final String PROLONGATION_ID_INTEREST_RATE = "rate";
    private static final String PROLONGATION_ID_ADDITIONAL_INTEREST_RATE = "addRate";

    public static Intent createIntent(Context context, AccountDetail accountDetail) {
        Intent intent = new Intent(context, DepositProlongationsHistoryActivity.class);
        fillIntent(intent, accountDetail);
        return intent;
    }

    public static void start(Context context, AccountDetail accountDetail) {
        context.startActivity(createIntent(context, accountDetail));
    }

    @Override
    protected void fillViews() {
        addHeaderCard(R.string.deposit_info_account_name);
        StructureOutput listOutput = CardOrAccountParamHelper.findStructureByPath(accountDetail.getDetails(), DepositsModule.PARAM_ID_PROLONGATIONS_HISTORY);
        // If the details have no history structure, only the header card is shown.
        if (listOutput == null) {
            return;
        }
        // Entries that are not StructureOutput are skipped, so stray values in the list produce no
        // card.
        for (Output output : listOutput.getContent()) {// все пролонгации
            if (output instanceof StructureOutput) {
                // Each card is built from that prolongation's own content, using the four keys in
                // date, amount, rate, additional-rate order.
                appendParamCard(((StructureOutput) output).getContent(),
                        new String[]{PROLONGATION_ID_DATE,
                                PROLONGATION_ID_BALANCE,
                                PROLONGATION_ID_INTEREST_RATE,
                                PROLONGATION_ID_ADDITIONAL_INTEREST_RATE});
            }
        }
    }
}
