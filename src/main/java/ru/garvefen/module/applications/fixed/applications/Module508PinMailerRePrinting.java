/*
 * Registers PIN mailer reprinting as a common application entry. One constructor uses the default
 * title string and the other takes a custom title. start passes the module 508 header and the
 * title from getTitle, and the PIN mailer screen then applies that title whenever it is not -1.
 */
package ru.garvefen.module.applications.fixed.applications;

import android.content.Context;

import ru.garvefen.mobilebanksdk.dto.item.ModulesV1_0Head;
import ru.garvefen.mobilebanksdk.modulity.module.CommonApplicationUser;
import ru.garvefen.module.applications.fixed.R;
import ru.garvefen.module.applications.fixed.activity.PinMailerRePrintingActivity;

public class Module508PinMailerRePrinting extends CommonApplicationUser
{
    private ModulesV1_0Head moduleHeader = new ModulesV1_0Head ("508", "1.0");

    public Module508PinMailerRePrinting ()
    {
        super (R.drawable.ic_application_cards,
                R.string.pin_mailer_re_printing,
                -1);
    }

    /**
     * Custom-title variant; the icon and the third argument match the default constructor.
     */
    public Module508PinMailerRePrinting (int title)
    {
        super (R.drawable.ic_application_cards, title,
                -1);
    }

    @Override
    public void start (Context context)
    {
        // Uses the title-carrying launch, so the screen shows this entry's title rather than its
        // default.
        PinMailerRePrintingActivity.start (context, moduleHeader, getTitle ());
    }
}
