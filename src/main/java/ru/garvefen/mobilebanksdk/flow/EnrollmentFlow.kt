/*
 * Drives the registration screens: execute maps a command id either to a fragment this flow shows
 * or to a hand-over to the main flow. Step fragments come from module factories first, with
 * StepFragment as the fallback. Each fragment gets its step and preview values through a Bundle.
 */
package ru.garvefen.mobilebanksdk.flow

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garratro.android.pdk.flow.CommandData
import com.garratro.android.pdk.flow.FlowState
import com.garratro.android.pdk.flow.navagator.FragmentNavigatorIntent
import ru.garvefen.mobilebanksdk.dto.item.EnrollmentStep
import ru.garvefen.mobilebanksdk.flow.FlowIds.EnrollmentFlowIds
import ru.garvefen.mobilebanksdk.flow.FlowIds.MainFlowIds
import ru.garvefen.mobilebanksdk.fragments.enter.StepFragment
import ru.garvefen.mobilebanksdk.modulity.ModulesManager
import ru.garvefen.mobilebanksdk.modulity.module.EnrollmentStepFactory
import java.io.Serializable
import java.util.HashMap

/**
 * Поток регистрации.
 */
@Suppress("ParamCouldBeMutableProperty")
open class EnrollmentFlow : FirstStepFlow(FlowIds.EnrollmentFlowId) {

    override fun execute(commandId: String, commandData: CommandData?, state: FlowState?) {

        val intent: FragmentNavigatorIntent

        when (commandId) {

            EnrollmentFlowIds.NextStepId -> {

                // A next-step command without StepCommandData is silently ignored.
                if (commandData !is StepCommandData) return

                val fClass = createStep(commandData.step, commandData.previewValues)

                intent = FragmentNavigatorIntent(fClass).apply(true, false)
            }

            EnrollmentFlowIds.FirstStepId -> {
				// Null means either no entry point exists or another flow already took over, so
				// nothing is shown here.
				intent = createFirstStepIntent(commandData) ?: return
            }

            EnrollmentFlowIds.LoginStepId -> {
                // Login hands over to the main flow's first fragment, and this flow shows nothing
                // itself.
                factory.execute(navigator, FlowIds.MainFlowId, MainFlowIds.FirstFragment, commandData)
                return
            }

            MainFlowIds.NextAfterLoginStep -> {
                factory.execute(navigator, FlowIds.MainFlowId, MainFlowIds.NextAfterLoginStep, commandData)
                return
            }

            else -> return
        }

        val bundle = Bundle()
        // Fills the bundle only when commandData is StepCommandData; otherwise the fragment gets
        // an empty Bundle.
        putStepValues(bundle, commandData)

        intent.apply(bundle)

        navigator.showFragment(intent)
    }

    protected open fun createStep(step: EnrollmentStep, previewValues: Map<String, String>?): Class<out Fragment> {
        return createStepByModule(step, previewValues) ?: StepFragment::class.java
    }

    protected fun putStepValues(arg: Bundle, data: CommandData?) {

        with(data as? StepCommandData ?: return) {

            arg.putSerializable("step", step)

            if (previewValues != null) {
                // Copied into a HashMap because the Map interface itself is not Serializable.
                arg.putSerializable("preview_values", HashMap(previewValues))
            }

        }

    }

    private fun createStepByModule(step: EnrollmentStep, previewValues: Map<String, String>?): Class<out Fragment>? {

        // Without a stereotype no module is asked, so createStep falls back to StepFragment.
        if (step.stereotype == null) {
            return null
        }

        val factories = ModulesManager.getModules(EnrollmentStepFactory::class.java)

        if (factories.isEmpty()) {
            return null
        }

        // Factories are tried in the order ModulesManager returns them, and the first non-null
        // class wins.
        for (factory in factories) {
            return factory.createStep(step, previewValues) ?: continue
        }

        return null
    }

}
