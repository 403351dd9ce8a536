/*
 * Registers changing the e-billing address as a common application entry. One constructor uses the
 * default title string and the other takes a caller-supplied title. start passes the module 506
 * header and the title from getTitle to the change screen.
 */
package ru.garvefen.module.applications.fixed.applications;

import android.content.Context;

import ru.garvefen.mobilebanksdk.dto.item.ModulesV1_0Head;
import ru.garvefen.mobilebanksdk.modulity.module.CommonApplicationUser;
import ru.garvefen.module.applications.fixed.R;
import ru.garvefen.module.applications.fixed.activity.ChangeEBillingAddressActivity;

public class Module506ChangeEBillingAddress extends CommonApplicationUser
{
    private ModulesV1_0Head moduleHeader = new ModulesV1_0Head ("506", "1.0");

    public Module506ChangeEBillingAddress ()
    {
        super (R.drawable.ic_application,
                R.string.change_e_billing_address,
                -1);
    }

    /**
     * Lets the host show this entry under a different title string; the icon and third argument
     * stay the same as the default constructor.
     */
    public Module506ChangeEBillingAddress (int title)
    {
        super (R.drawable.ic_application, title,
                -1);
    }

    @Override
    public void start (Context context)
    {
        // The title is forwarded so the launched screen can match the entry's label.
        ChangeEBillingAddressActivity.start (context, moduleHeader, getTitle ());
    }
}
