/*
 * Adds a user application entry with an icon and a change-MAD-amount title, and on start opens the
 * MAD amount option screen with a module header built from "513" and "1.0".
 */
package ru.garvefen.module.applications.fixed.applications;

import android.content.Context;

import ru.garvefen.mobilebanksdk.dto.item.ModulesV1_0Head;
import ru.garvefen.mobilebanksdk.modulity.module.CommonApplicationUser;
import ru.garvefen.module.applications.fixed.R;
import ru.garvefen.module.applications.fixed.activity.ChangeMADAmountOptionActivity;

public class Module513ChangeMAD extends CommonApplicationUser {

    private ModulesV1_0Head moduleHeader = new ModulesV1_0Head("513", "1.0");

    public Module513ChangeMAD() {
        super(
            R.drawable.ic_application,
            R.string.change_mad_amount,
            -1
        );
    }

    @Override
    public void start(Context ctx) {
        // The header is created once per module object, so every start passes the same instance.
        ChangeMADAmountOptionActivity.start(ctx, moduleHeader);
    }

}
