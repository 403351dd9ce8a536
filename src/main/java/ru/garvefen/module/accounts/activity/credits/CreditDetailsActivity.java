/*
 * Main credit account screen, whose controls depend on BankFlavor. For AVERS and FINANCE, the
 * action button and payment period group are hidden and the detail icon menu drops the payment
 * schedule entry. For any other flavor, the detail icon is hidden and the action button,
 * relabelled as "more", opens CreditDetailedDetailsActivity. The month, year and entire-period
 * shortcuts and the menu's operations entry all open CreditHistoryActivity with the matching
 * period. fillViews shows four credit parameters and hides their group when the helper reports
 * none.
 */
package ru.garvefen.module.accounts.activity.credits;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.helpers.CardOrAccountParamHelper;
import ru.garvefen.mobilebanksdk.ui.PeriodFilterView;
import ru.garvefen.module.accounts.CreditsModule;
import ru.garvefen.module.accounts.R;
import ru.garvefen.module.accounts.activity.BaseAccountDetailsActivity;

public class CreditDetailsActivity extends BaseAccountDetailsActivity {

    public static Intent createIntent(Context context, Account account) {
        Intent intent = new Intent(context, CreditDetailsActivity.class);
        fillIntent(intent, account);
        return intent;
    }

    public static void start(Context context, Account account) {
        context.startActivity(createIntent(context, account));
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // The same two-flavor test is repeated in onDetailIconClick, so flavors that keep the
        // detail icon here are also the ones whose menu loses the schedule button.
        if (BankFlavor.current() == BankFlavor.AVERS || BankFlavor.current() == BankFlavor.FINANCE) {
            actionButtonView.setVisibility(View.GONE);
            periodGroupView.setVisibility(View.GONE);
        } else {
            detailIconView.setVisibility(View.GONE);
            actionButtonView.setLabel(getString(R.string.credit_details_more));
        }
        // The period group title is set in both branches, even where the group itself has just
        // been hidden.
        periodGroupTextView.setText(R.string.credit_details_payments_list);
    }

    @Override
    protected void fillViews() {
        super.fillViews();
        // Only four IDs are requested here; CreditDetailedDetailsActivity asks for the same four
        // plus opening date and interest rate.
        boolean hasSpecificParams = CardOrAccountParamHelper.replaceSpecificParams(this,
                accountDetail.getDetails(),
                parametersGroupView,
                new String[]{CreditsModule.PARAM_ID_NEXT_DUE_AMOUNT,
                CreditsModule.PARAM_ID_NEXT_DUE_DATE,
                CreditsModule.PARAM_ID_CLOSING_DATE,
                CreditsModule.PARAM_ID_CONTRACT_NUMBER_ID});
        parametersGroupWrapView.setVisibility(hasSpecificParams ? View.VISIBLE : View.GONE);
    }

    /**
     * This passes the Account, whereas the menu entry below starts the same screen with the loaded
     * accountDetail.
     */
    @Override
    protected void onActionButtonClick() {
        CreditDetailedDetailsActivity.start(this, account);
    }

    @Override
    protected void onForMonthClick() {
        CreditHistoryActivity.start(this, account, PeriodFilterView.Period.MONTH);
    }

    @Override
    protected void onForYearClick() {
        CreditHistoryActivity.start(this, account, PeriodFilterView.Period.YEAR);
    }

    @Override
    protected void onEntirePeriodClick() {
        // UNDEFINED stands for the entire period and is the same value the menu's operations list
        // button passes.
        CreditHistoryActivity.start(this, account, PeriodFilterView.Period.UNDEFINED);
    }

    @Override
    protected void onDetailIconClick() {
        final Dialog menuDialog = createMenuDialog(R.layout.credit_settings_dialog);
        menuDialog.findViewById(R.id.detailed_info_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDialog.dismiss();
                CreditDetailedDetailsActivity.start(CreditDetailsActivity.this, accountDetail);
            }
        });
        final LinearLayout viewContainer = (LinearLayout) menuDialog.findViewById(R.id.view_container);
        // The container and dialog go to the inherited addRequisitesButton before the remaining
        // listeners are attached.
        addRequisitesButton(viewContainer, menuDialog);
        menuDialog.findViewById(R.id.list_of_operations_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDialog.dismiss();
                CreditHistoryActivity.start(CreditDetailsActivity.this, account, PeriodFilterView.Period.UNDEFINED);
            }
        });
        // For these flavors the schedule button is hidden and gets no listener. Otherwise, tapping
        // it dismisses the menu and opens CreditPaymentsScheduleActivity with the account.
        if (BankFlavor.current() == BankFlavor.AVERS || BankFlavor.current() == BankFlavor.FINANCE) {
            menuDialog.findViewById(R.id.payments_schedule_button).setVisibility(View.GONE);
        } else {
            menuDialog.findViewById(R.id.payments_schedule_button).setOnClickListener(v -> {
                menuDialog.dismiss();
                CreditPaymentsScheduleActivity.start(this, account);
            });
        }
        menuDialog.show();
    }
}
