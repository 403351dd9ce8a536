/*
 * Registers supplementary card requests as a common application entry with the cards icon and
 * title, and opens the supplementary card screen with a module 505, version 1.0 header when it is
 * chosen.
 */
package ru.garvefen.module.applications.fixed.applications;

import android.content.Context;

import ru.garvefen.mobilebanksdk.dto.item.ModulesV1_0Head;
import ru.garvefen.mobilebanksdk.modulity.module.CommonApplicationUser;
import ru.garvefen.module.applications.fixed.R;
import ru.garvefen.module.applications.fixed.activity.SupplementaryCardActivity;

public class Module505SupplementaryCard extends CommonApplicationUser
{
    /**
     * Header handed unchanged to each launch of the supplementary card screen.
     */
    private ModulesV1_0Head moduleHeader = new ModulesV1_0Head ("505", "1.0");

    public Module505SupplementaryCard ()
    {
        super (R.drawable.ic_application_cards,
                R.string.supplementary_card,
                -1);
    }

    @Override
    public void start (Context context)
    {
        SupplementaryCardActivity.start (context, moduleHeader);
    }
}
