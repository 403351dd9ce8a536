/*
 * Registers modifying the collection date as a common application entry with the general
 * application icon and title, and opens the modification screen with a module 509, version 1.0
 * header when it is chosen.
 */
package ru.garvefen.module.applications.fixed.applications;

import android.content.Context;

import ru.garvefen.mobilebanksdk.dto.item.ModulesV1_0Head;
import ru.garvefen.mobilebanksdk.modulity.module.CommonApplicationUser;
import ru.garvefen.module.applications.fixed.R;
import ru.garvefen.module.applications.fixed.activity.ModifyCollectionDateActivity;

public class Module509ModifyCollectionDate extends CommonApplicationUser
{
    /**
     * Header created once per instance and reused by every start call.
     */
    private ModulesV1_0Head moduleHeader = new ModulesV1_0Head ("509", "1.0");

    public Module509ModifyCollectionDate ()
    {
        super (R.drawable.ic_application,
                R.string.modify_collection_date,
                -1);
    }

    @Override
    public void start (Context context)
    {
        ModifyCollectionDateActivity.start (context, moduleHeader);
    }
}
