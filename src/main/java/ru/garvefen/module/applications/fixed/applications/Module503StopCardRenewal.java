/*
 * Registers stopping card renewal as a common application entry with the cards icon and title, and
 * launches the stop-renewal screen with a module 503, version 1.0 header when it is chosen.
 */
package ru.garvefen.module.applications.fixed.applications;

import android.content.Context;

import ru.garvefen.mobilebanksdk.dto.item.ModulesV1_0Head;
import ru.garvefen.mobilebanksdk.modulity.module.CommonApplicationUser;
import ru.garvefen.module.applications.fixed.R;
import ru.garvefen.module.applications.fixed.activity.StopCardRenewalActivity;

public class Module503StopCardRenewal  extends CommonApplicationUser
{
    /**
     * Same header instance is passed on every launch.
     */
    private ModulesV1_0Head moduleHeader = new ModulesV1_0Head ("503", "1.0");

    public Module503StopCardRenewal ()
    {
        super (R.drawable.ic_application_cards,
                R.string.stop_card_renewal,
                -1);
    }

    @Override
    public void start (Context context)
    {
        StopCardRenewalActivity.start (context, moduleHeader);
    }
}
