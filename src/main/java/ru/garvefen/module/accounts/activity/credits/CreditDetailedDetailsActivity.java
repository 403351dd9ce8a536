/*
 * Second-level credit screen, opened from the credit details screen. It reuses the inherited
 * account details layout, hides the action button and period group, and shows six credit
 * parameters. The detail icon opens a menu dialog with two entries: one starts the full account
 * detail screen and the other the debt info screen, and both receive the loaded accountDetail.
 */
package ru.garvefen.module.accounts.activity.credits;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.helpers.CardOrAccountParamHelper;
import ru.garvefen.module.accounts.CreditsModule;
import ru.garvefen.module.accounts.R;
import ru.garvefen.module.accounts.activity.AccountFullDetailActivity;
import ru.garvefen.module.accounts.activity.BaseAccountDetailsActivity;

public class CreditDetailedDetailsActivity extends BaseAccountDetailsActivity {

    public static Intent createIntent(Context context, Account account) {
        Intent intent = new Intent(context, CreditDetailedDetailsActivity.class);
        fillIntent(intent, account);
        return intent;
    }

    public static void start(Context context, Account account) {
        context.startActivity(createIntent(context, account));
    }

    @Override
    protected void bindViews() {
        // The inherited binding runs first, so these two visibility changes override whatever it
        // set.
        super.bindViews();
        actionButtonView.setVisibility(View.GONE);
        periodGroupView.setVisibility(View.GONE);
    }

    @Override
    protected void fillViews() {
        super.fillViews();
        // The helper gets the account's detail list, the target group and six parameter IDs. Its
        // boolean result decides whether the wrapper is shown, so when it returns false the whole
        // parameters block is hidden rather than left empty.
        boolean hasSpecificParams = CardOrAccountParamHelper.replaceSpecificParams(this,
                accountDetail.getDetails(),
                parametersGroupView,
                new String[]{CreditsModule.PARAM_ID_OPENING_DATE,
                CreditsModule.PARAM_ID_INTEREST_RATE,
                CreditsModule.PARAM_ID_NEXT_DUE_AMOUNT,
                CreditsModule.PARAM_ID_NEXT_DUE_DATE,
                CreditsModule.PARAM_ID_CLOSING_DATE,
                CreditsModule.PARAM_ID_CONTRACT_NUMBER_ID});
        parametersGroupWrapView.setVisibility(hasSpecificParams ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDetailIconClick() {
        final Dialog menuDialog = createMenuDialog(R.layout.credit_detailed_settings_dialog);
        // Each menu action dismisses the dialog before starting the next screen, so the dialog is
        // not left open behind it.
        menuDialog.findViewById(R.id.detailed_info_button).setOnClickListener(v -> {
            menuDialog.dismiss();
            AccountFullDetailActivity.start(this, accountDetail);
        });
        menuDialog.findViewById(R.id.debt_info_button).setOnClickListener(v -> {
            menuDialog.dismiss();
            CreditDebtInfoActivity.start(this, accountDetail);
        });
        menuDialog.show();
    }
}
