/*
 * Offers the same dispute menu item as the general module 500 entry, but only for operations that
 * arrive with a linked card. attach computes a cutoff the configured number of days before now,
 * parses the operation's timestamp, and hides the button unless a card is present and the date
 * passes. Otherwise it labels the button and wires a click that closes the menu and opens the
 * dispute screen. The limit is read from module 500's transactionLimit setting, with 30 as the
 * fallback.
 */
package ru.garvefen.module.applications.fixed.applications;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ru.garvefen.mobilebanksdk.DI.capabilities.Capabilities;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.ModulesV1_0Head;
import ru.garvefen.mobilebanksdk.dto.item.OperationRecord;
import ru.garvefen.mobilebanksdk.modulity.module.OperationMenuUser;
import ru.garvefen.module.applications.fixed.R;
import ru.garvefen.module.applications.fixed.activity.CreateDisputeActivity;

/**
 * Create Disputes for Payment Card Operations
 */
public class Module500DisputeForTransactionOnlyCards implements OperationMenuUser
{
    private final String MODULE_NUMBER = "500";
    private final String SETTING_TRANSACTION_LIMIT = "transactionLimit";

    /**
     * Carries module 500, version 1.0 to the dispute screen, the same identity the general variant
     * sends.
     */
    private ModulesV1_0Head moduleHeader = new ModulesV1_0Head (MODULE_NUMBER, "1.0");

    @Override
    public void attach (Button menuItemButton,
                        Dialog menuDialog,
                        String moneyResourceID,
                        OperationRecord operationRecord,
                        Card linkedCard)
    {
        int defaultLimit = 30;
        int daysLimit = Capabilities.getInstance ().getModuleSettings (MODULE_NUMBER, SETTING_TRANSACTION_LIMIT, defaultLimit);

        Calendar calendar = Calendar.getInstance ();
        // The cutoff lies daysLimit days back. With the default 30, an operation from 10 days ago
        // passes and one from 40 days ago is hidden.
        calendar.add (Calendar.DAY_OF_MONTH, (- 1) * daysLimit);

        Date transactionDate = null;
        try
        {
            // Timestamp pattern is year, month, day, hour, minute, second with no separators; on a
            // ParseException the date stays null and the item is hidden.
            transactionDate = new SimpleDateFormat ("yyyyMMddHHmmss", Locale.getDefault ()).parse (operationRecord.getTimestamp ());
        }
        catch (ParseException ignored)
        {
        }

        // Any of three conditions hides the item: no linked card, an unparseable timestamp, or a
        // time before the cutoff. The card check is the only difference from the general dispute
        // module.
        if ((linkedCard == null) || (transactionDate == null) || transactionDate.before (calendar.getTime ()))
            menuItemButton.setVisibility (View.GONE);
        else
        {
            menuItemButton.setText (R.string.initiate_a_dispute);
            menuItemButton.setOnClickListener (new View.OnClickListener ()
            {
                @Override
                public void onClick (View v)
                {
                    // The dialog is dismissed before the dispute screen is started with the
                    // resource ID and the operation's tid.
                    menuDialog.dismiss ();

                    CreateDisputeActivity.start (menuItemButton.getContext (), moduleHeader, moneyResourceID, operationRecord.getTid ());
                }
            });
        }
    }

    @Override
    public int getPosition ()
    {
        // Same fixed ordering value as the other operation-menu modules here.
        return 100;
    }
}
