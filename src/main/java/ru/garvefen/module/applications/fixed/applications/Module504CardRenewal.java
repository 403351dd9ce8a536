/*
 * Registers card renewal as a common application entry with the cards icon and title, and opens
 * the renewal screen with a module 504, version 1.0 header when it is chosen.
 */
package ru.garvefen.module.applications.fixed.applications;

import android.content.Context;

import ru.garvefen.mobilebanksdk.dto.item.ModulesV1_0Head;
import ru.garvefen.mobilebanksdk.modulity.module.CommonApplicationUser;
import ru.garvefen.module.applications.fixed.R;
import ru.garvefen.module.applications.fixed.activity.CardRenewalActivity;

public class Module504CardRenewal extends CommonApplicationUser
{
    /**
     * The header is created once per instance and reused by every start call.
     */
    private ModulesV1_0Head moduleHeader = new ModulesV1_0Head ("504", "1.0");

    public Module504CardRenewal ()
    {
        super (R.drawable.ic_application_cards,
                R.string.card_renewal,
                -1);
    }

    @Override
    public void start (Context context)
    {
        CardRenewalActivity.start (context, moduleHeader);
    }
}
