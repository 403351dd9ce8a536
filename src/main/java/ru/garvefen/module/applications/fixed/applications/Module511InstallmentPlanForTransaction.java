/*
 * Adds an installment-plan item to an operation's menu, but only for completed purchases made with
 * an active credit card. attach hides the button first and returns at the first failed check, so
 * the item stays hidden unless every condition holds. When all checks pass, it shows and labels
 * the button and wires a click that closes the menu. The click then opens the conversion screen
 * with the operation and the card wrapped as a money storage.
 */
package ru.garvefen.module.applications.fixed.applications;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.garratro.inputs.dto.StorageSelectorTypes;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.BusinessType;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.ModulesV1_0Head;
import ru.garvefen.mobilebanksdk.dto.item.OperationRecord;
import ru.garvefen.mobilebanksdk.dto.item.OperationStatus;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorage;
import ru.garvefen.mobilebanksdk.modulity.module.OperationMenuUser;
import ru.garvefen.module.applications.fixed.R;
import ru.garvefen.module.applications.fixed.activity.ConvertIntoInstallmentPlanActivity;

/**
 * Convert purchase into Installment Plan
 */
public class Module511InstallmentPlanForTransaction implements OperationMenuUser
{
    private final String MODULE_NUMBER = "511";

    private ModulesV1_0Head moduleHeader = new ModulesV1_0Head (MODULE_NUMBER, "1.0");

    @Override
    public void attach (Button menuItemButton,
                        Dialog menuDialog,
                        String moneyResourceID,
                        OperationRecord operationRecord,
                        Card card)
    {
        // Hidden up front so every early return below leaves the item hidden.
        menuItemButton.setVisibility (View.GONE);

        // A missing card or a card that is not in the active state ends the check here.
        if ((card == null) ||  ! card.isStateActive ()) return;

        if (card.getType () != Card.Type.CREDIT) return;

        BusinessType businessType = operationRecord.getBusinessType ();
        if (businessType != BusinessType.PURCHASE) return;

        // A null or empty status list counts as not completed and keeps the item hidden.
        List <OperationStatus> statuses = operationRecord.getOperationStatuses ();
        if ((statuses == null) || statuses.isEmpty ()) return;

        // Only the first status is inspected; a later entry of COMPLETED does not matter.
        OperationStatus status = statuses.get (0);
        if ((status == null) || status.getType () != OperationStatus.Type.COMPLETED) return;

        menuItemButton.setVisibility (View.VISIBLE);

        menuItemButton.setText(R.string.installment_plan);
        menuItemButton.setOnClickListener (v ->
        {
            menuDialog.dismiss ();

            // The card's ID wrapped as a card-type storage tells the conversion screen which card
            // the plan applies to.
            ConvertIntoInstallmentPlanActivity.start (menuItemButton.getContext (), moduleHeader,
                                                      operationRecord, new MoneyStorage(card.getId(), StorageSelectorTypes.CARD));
        });
    }

    @Override
    public int getPosition ()
    {
        // Same fixed ordering value as the dispute menu modules.
        return 100;
    }
}
