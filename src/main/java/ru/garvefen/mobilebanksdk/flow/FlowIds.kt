/*
 * Command and flow id strings that tie flows together; the sender and the handling flow must use
 * the same string.
 */
package ru.garvefen.mobilebanksdk.flow

/**
 * IDs of library flows and their commands.
 */
object FlowIds {

    const val MainFlowId = "module.main"

    object MainFlowIds {
        const val MainFlowCommandMainId = "activity.main"
        const val MainFlowCommandMainNewTaskId = "activity.main.newtask"
        const val MainFlowCommandLoginId = "activity.login"
        const val MainFlowCommandLoginNewTaskId = "activity.login.newtask"
        const val MainFlowCommandSplashId = "activity.splash"
        /**
         * This is the same string as EnrollmentFlowIds.FirstStepId, so the main flow's first
         * fragment is requested with "first.step".
         */
        const val FirstFragment = EnrollmentFlowIds.FirstStepId
        const val NextAfterLoginStep = "after.login.step"
    }


    const val EnrollmentFlowId = "module.pdk.enroll"

    object EnrollmentFlowIds {
        const val NextStepId = "next.step"
        const val FirstStepId = "first.step"
        const val LoginStepId = "login.step"
    }

}
