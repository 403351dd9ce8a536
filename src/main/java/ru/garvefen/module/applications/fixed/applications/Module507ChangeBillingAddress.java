/*
 * Registers changing the billing address as a common application entry with the general
 * application icon and title, and opens the change screen with a module 507, version 1.0 header
 * when it is chosen.
 */
package ru.garvefen.module.applications.fixed.applications;

import android.content.Context;

import ru.garvefen.mobilebanksdk.dto.item.ModulesV1_0Head;
import ru.garvefen.mobilebanksdk.modulity.module.CommonApplicationUser;
import ru.garvefen.module.applications.fixed.R;
import ru.garvefen.module.applications.fixed.activity.ChangeBillingAddressActivity;

public class Module507ChangeBillingAddress extends CommonApplicationUser
{
    /**
     * Header built once per instance and passed unchanged on each launch.
     */
    private ModulesV1_0Head moduleHeader = new ModulesV1_0Head ("507", "1.0");

    public Module507ChangeBillingAddress ()
    {
        super (R.drawable.ic_application,
                R.string.change_billing_address,
                -1);
    }

    @Override
    public void start (Context context)
    {
        ChangeBillingAddressActivity.start (context, moduleHeader);
    }
}
