/*
 * Registers card reissue as a common application entry with the cards icon and its title string,
 * and opens the reissue screen with a module 501, version 1.0 header when it is chosen.
 */
package ru.garvefen.module.applications.fixed.applications;

import android.content.Context;

import ru.garvefen.mobilebanksdk.dto.item.ModulesV1_0Head;
import ru.garvefen.mobilebanksdk.modulity.module.CommonApplicationUser;
import ru.garvefen.module.applications.fixed.R;
import ru.garvefen.module.applications.fixed.activity.CardReIssueActivity;

public class Module501CardReIssue extends CommonApplicationUser
{
    /**
     * One header per instance, passed unchanged to every launch from start.
     */
    private ModulesV1_0Head moduleHeader = new ModulesV1_0Head ("501", "1.0");

    public Module501CardReIssue ()
    {
        super (R.drawable.ic_application_cards,
                R.string.card_re_issue,
                -1);
    }

    @Override
    public void start (Context context)
    {
        CardReIssueActivity.start (context, moduleHeader);
    }
}
