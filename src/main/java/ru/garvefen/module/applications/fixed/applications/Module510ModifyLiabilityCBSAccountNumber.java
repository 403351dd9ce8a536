/*
 * Registers modifying the liability CBS account number as a common application entry with the
 * general application icon and title, and opens the matching screen with a module 510, version 1.0
 * header when it is chosen.
 */
package ru.garvefen.module.applications.fixed.applications;

import android.content.Context;

import ru.garvefen.mobilebanksdk.dto.item.ModulesV1_0Head;
import ru.garvefen.mobilebanksdk.modulity.module.CommonApplicationUser;
import ru.garvefen.module.applications.fixed.R;
import ru.garvefen.module.applications.fixed.activity.ModifyLiabilityCBSAccountNumberActivity;

public class Module510ModifyLiabilityCBSAccountNumber extends CommonApplicationUser
{
    /**
     * Same header instance is passed to the screen on every launch.
     */
    private ModulesV1_0Head moduleHeader = new ModulesV1_0Head ("510", "1.0");

    public Module510ModifyLiabilityCBSAccountNumber ()
    {
        super (R.drawable.ic_application,
                R.string.modify_liability_cbs_account_number,
                -1);
    }

    @Override
    public void start (Context context)
    {
        ModifyLiabilityCBSAccountNumberActivity.start (context, moduleHeader);
    }
}
