/*
 * Registers changing the credit limit as a common application entry with the general application
 * icon and title, and opens the credit limit screen with a module 512, version 1.0 header when it
 * is chosen.
 */
package ru.garvefen.module.applications.fixed.applications;

import android.content.Context;

import ru.garvefen.mobilebanksdk.dto.item.ModulesV1_0Head;
import ru.garvefen.mobilebanksdk.modulity.module.CommonApplicationUser;
import ru.garvefen.module.applications.fixed.R;
import ru.garvefen.module.applications.fixed.activity.ChangeCreditLimitActivity;

public class Module512ChangeCreditLimit extends CommonApplicationUser
{
    /**
     * Header created once per instance and passed unchanged on each start.
     */
    private ModulesV1_0Head moduleHeader = new ModulesV1_0Head ("512", "1.0");

    public Module512ChangeCreditLimit ()
    {
        super (R.drawable.ic_application,
                R.string.change_credit_limit,
                -1);
    }

    @Override
    public void start (Context context)
    {
        ChangeCreditLimitActivity.start (context, moduleHeader);
    }
}
