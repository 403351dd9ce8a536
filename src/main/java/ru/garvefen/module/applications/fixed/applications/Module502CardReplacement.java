/*
 * Registers card replacement as a common application entry with the cards icon and title, and
 * opens the replacement screen with a module 502, version 1.0 header when it is chosen.
 */
package ru.garvefen.module.applications.fixed.applications;

import android.content.Context;

import ru.garvefen.mobilebanksdk.dto.item.ModulesV1_0Head;
import ru.garvefen.mobilebanksdk.modulity.module.CommonApplicationUser;
import ru.garvefen.module.applications.fixed.R;
import ru.garvefen.module.applications.fixed.activity.CardReplacementActivity;

public class Module502CardReplacement extends CommonApplicationUser
{
    /**
     * One header per instance, handed to the replacement screen on each start.
     */
    private ModulesV1_0Head moduleHeader = new ModulesV1_0Head ("502", "1.0");

    public Module502CardReplacement ()
    {
        super (R.drawable.ic_application_cards,
                R.string.card_replacement,
                -1);
    }

    @Override
    public void start (Context context)
    {
        CardReplacementActivity.start (context, moduleHeader);
    }
}
