/*
 * Registers an EnterUser entry point whose flow opens on ExecuteNextStepFragment under flow id
 * "module.pdk.enroll" at REGISTRATION priority, the same flow id and priority as the welcome
 * enrollment entry point.
 */
package ru.garvefen.mobilebank.android.modulity.module;

import androidx.fragment.app.Fragment;

import ru.garvefen.mobilebank.android.fragment.enrollment.ExecuteNextStepFragment;
import ru.garvefen.mobilebanksdk.modulity.module.EnterUser;

public class ExecuteNextEnrollmentEnterModule implements EnterUser{

    @Override
    public Class<? extends Fragment> getFirstFragment() {
        return ExecuteNextStepFragment.class;
    }

    @Override
    public String getFlowId() {
        return "module.pdk.enroll";
    }

    @Override
    public Priority getPriority() {
        return EnterUser.Priority.REGISTRATION;
    }

}
