/*
 * Adds a payments-schedule button to an account's menu dialog, for credit accounts only. Tapping
 * it closes the dialog and opens CreditPaymentsScheduleActivity with the same account detail.
 */
package ru.garvefen.module.accounts;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;

import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.dto.item.AccountDetail;
import ru.garvefen.mobilebanksdk.modulity.module.AccountMenuUser;
import ru.garvefen.module.accounts.activity.credits.CreditPaymentsScheduleActivity;

public class CreditScheduleModule implements AccountMenuUser {

    @Override
    public void attach(LayoutInflater inflater, Dialog dialog, AccountDetail accountDetail, ViewGroup container) {
        if (Account.Type.CREDIT.equals(accountDetail.getType())) {
            // Inflated without attaching to the container, so it can be added at a chosen index on
            // the next line.
            Button paymentsSchedule = (Button) inflater.inflate(R.layout.item_card_settings_dialog, container, false);
            // The index is checked before the button is added, so the count excludes it. With 4
            // children, position 3 is the last child and the button goes first, at 0. With 5
            // children it goes at 3.
            container.addView(paymentsSchedule, checkButtonPosition(getPosition(), container));

            paymentsSchedule.setText(R.string.credit_detailed_details_payments_schedule);
            paymentsSchedule.setOnClickListener(v -> {
                dialog.dismiss();
                CreditPaymentsScheduleActivity.start(v.getContext(), accountDetail);
            });
        }
    }

    /**
     * @return 0 if viewPosition is at or past the last child of container, else viewPosition
     */
    private int checkButtonPosition(int viewPosition, ViewGroup container) {
        return viewPosition >= container.getChildCount() - 1 ? 0 : viewPosition;
    }

    @Override
    public int getPosition() {
        return 3;
    }
}
