/*
 * Main screen for a single deposit, built on the shared account-details base class. The base class
 * binds and fills the common views; this class relabels the action button, narrows the parameter
 * list to deposit-specific ids, and hides that group when none apply. The detail icon opens a menu
 * dialog that leads to the full detail, conditions, prolongation history and, when allowed,
 * requisites screens. The action button starts a replenish transfer. The three period buttons open
 * DepositHistoryActivity with the matching period.
 */
package ru.garvefen.module.accounts.activity.deposits;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import ru.garvefen.mobilebanksdk.activity.CommonRequisitesActivity;
import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.helpers.CardOrAccountParamHelper;
import ru.garvefen.mobilebanksdk.helpers.TransferHelper;
import ru.garvefen.mobilebanksdk.modulity.module.Transfer;
import ru.garvefen.mobilebanksdk.ui.PeriodFilterView;
import ru.garvefen.module.accounts.AccountPaymentSourceItem;
import ru.garvefen.module.accounts.DepositsModule;
import ru.garvefen.module.accounts.R;
import ru.garvefen.module.accounts.activity.AccountFullDetailActivity;
import ru.garvefen.module.accounts.activity.BaseAccountDetailsActivity;

public class DepositDetailsActivity extends BaseAccountDetailsActivity {

    /**
     * Takes a plain Account, unlike the info screens this activity opens, which are given the
     * loaded accountDetail.
     */
    public static Intent createIntent(Context context, Account account) {
        Intent intent = new Intent(context, DepositDetailsActivity.class);
        fillIntent(intent, account);
        return intent;
    }

    public static void start(Context context, Account account) {
        context.startActivity(createIntent(context, account));
    }

    @Override
    protected void bindViews() {
        // super.bindViews() has to run first, because it binds actionButtonView and
        // periodGroupTextView; relabelling them earlier would touch unbound views.
        super.bindViews();
        actionButtonView.setLabel(getString(R.string.deposit_details_replenish));
        periodGroupTextView.setText(R.string.deposit_details_operations_list);
    }

    @Override
    protected void fillViews() {
        super.fillViews();
        // The helper replaces the contents of parametersGroupView with only the listed ids found
        // in the details. It returns whether any were placed, and that result drives the wrapper's
        // visibility.
        boolean hasSpecificParams = CardOrAccountParamHelper.replaceSpecificParams(this, accountDetail.getDetails(), parametersGroupView,
                new String[]{DepositsModule.PARAM_ID_END_DATE,
                        DepositsModule.PARAM_ID_CURRENT_INTEREST_RATE,
                        DepositsModule.PARAM_ID_PERIOD,
                        DepositsModule.PARAM_ID_CONTRACT_NUMBER_ID});
        // Hiding the wrapper with GONE means a deposit with none of these parameters leaves no
        // empty frame behind.
        parametersGroupWrapView.setVisibility(hasSpecificParams ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDetailIconClick() {
        // Every menu handler dismisses the dialog before starting the next screen, so the menu is
        // not left open when the user comes back.
        final Dialog dialog = createMenuDialog(R.layout.deposit_settings_dialog);
        dialog.findViewById(R.id.detailed_info_button).setOnClickListener(v -> {
            dialog.dismiss();
            AccountFullDetailActivity.start(this, accountDetail);
        });
        dialog.findViewById(R.id.conditions_button).setOnClickListener(v -> {
            dialog.dismiss();
            DepositConditionsActivity.start(this, accountDetail);
        });
        dialog.findViewById(R.id.prolongations_history_button).setOnClickListener(v -> {
            dialog.dismiss();
            DepositProlongationsHistoryActivity.start(this, accountDetail);
        });

        // The requisites entry is made visible and wired only when requisites exist and are marked
        // shareable; otherwise it keeps whatever visibility the layout gives it.
        if (accountDetail.getRequisites() != null && accountDetail.getRequisites().isShareable()) {
            Button requisitesButton = dialog.findViewById(R.id.requisites_button);
            requisitesButton.setVisibility(View.VISIBLE);
            requisitesButton.setOnClickListener(v -> {
                dialog.dismiss();
                CommonRequisitesActivity.start(this, accountDetail.getRequisites(), accountDetail.getId(), 2);
            });
        }
        dialog.show();
    }

    @Override
    protected void onActionButtonClick() {
        // The transfer is looked up by name. If no transfer is registered under that name, the
        // click does nothing at all.
        Transfer depositTransfer = TransferHelper.find("ToDepositTransfer");
        if (depositTransfer != null) {
            Bundle extras = new Bundle();
            // The current account is passed under the "target" key, wrapped as a payment source
            // item, so it becomes the destination of the transfer.
            extras.putSerializable("target", new AccountPaymentSourceItem(account));
            depositTransfer.start(this, extras);
        }
    }

    @Override
    protected void onForMonthClick() {
        DepositHistoryActivity.start(this, account, PeriodFilterView.Period.MONTH);
    }

    @Override
    protected void onForYearClick() {
        DepositHistoryActivity.start(this, account, PeriodFilterView.Period.YEAR);
    }

    @Override
    protected void onEntirePeriodClick() {
        // The "entire period" button maps to Period.UNDEFINED, meaning no date bound is chosen.
        DepositHistoryActivity.start(this, account, PeriodFilterView.Period.UNDEFINED);
    }
}
