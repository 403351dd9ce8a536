/*
 * Drives a multi-step operation from launch to the check-and-execute flow. start opens
 * OperationActivity with the initial info from the bundle, and execute routes commands into
 * openFirstStep or openNextStep. The first step registers the initial eraser in Cache under the
 * operation id and turns the initial info into an OperationInfo or TemplateOperationInfo. That
 * object carries params and details from step to step. Each step merges its data into that state
 * and shows a step fragment, and a command with no step hands the collected state to
 * "fpe.check_exec".
 */
package com.garratro.android.module.fpe.ui.steps

import android.os.Bundle

import com.garratro.android.module.fpe.net.dto.item.DynamicOperationStep
import com.garratro.android.module.fpe.ui.exec.CheckExecFlow
import com.garratro.android.pdk.flow.CommandData
import com.garratro.android.pdk.flow.FlowState
import com.garratro.android.pdk.flow.StartableFlow
import com.garratro.android.pdk.flow.navagator.ActivityNavigatorIntent
import com.garratro.android.pdk.flow.navagator.FragmentNavigatorIntent
import com.garratro.outputs.dto.item.Output

import java.util.LinkedList

import ru.garvefen.mobilebanksdk.net.cache.Cache
import ru.garvefen.mobilebanksdk.net.cache.Eraser
import ru.garvefen.mobilebanksdk.net.cache.EraserDelegator
import ru.garvefen.mobilebanksdk.utils.put

class StepsFlow : StartableFlow(ID) {

    override fun start(bundle: Bundle) {

        // The cast throws if the extra is missing or of another type; every companion builder puts
        // one under this key.
        val initialInfo = bundle.get(EXTRA_KEY_INITIAL_OPERATION_INFO) as InitialOperationInfo

        navigator.startActivity(
            ActivityNavigatorIntent(OperationActivity::class.java, bundle),
            initialInfo
        )

    }

    override fun execute(commandId: String, commandData: CommandData?, state: FlowState?) {
        // Unknown command ids are ignored. "fpe_first_step" starts with empty form data and
        // details, and writes the operation id from FirstStepData into the mutable initial state.
        when (commandId) {
            "fpe_next_step" -> openNextStep(commandData as NewStepData, state as OperationInfo)
            "fpe_next_first_step"
            -> openFirstStep(commandData as NewStepData, state as InitialOperationInfo)
            "fpe_first_step" -> openFirstStep(
                data = NewStepData(emptyMap(), LinkedHashMap(), (commandData as FirstStepData).step),
                operationInfo = (state as InitialOperationInfo).apply {
                    operationId = (commandData as FirstStepData).operationId
                }
            )
        }
    }

    private fun openFirstStep(data: NewStepData, operationInfo: InitialOperationInfo) {
        // The !! conversions below throw if operationId is still null, as it is for bundles from
        // createBundleByKey until "fpe_first_step" assigns it.
        val eraserDelegator = EraserDelegator().putEraser("initial_eraser", operationInfo.eraser)
        Cache.putEraser(operationInfo.operationId, eraserDelegator)

        // The same params map is passed on, not copied, so values gathered before the first step
        // stay visible. Template info keeps templateUid and isTemplate for createBundle.
        if (operationInfo is InitialTemplateOperationInfo)
            openNextStep(
                data,
                TemplateOperationInfo(
                    operationId = operationInfo.operationId!!,
                    templateUid = operationInfo.templateUid,
                    isTemplate = operationInfo.isTemplate,
                    params = operationInfo.params
                )
            )
        else openNextStep(
            data,
            OperationInfo(
                operationId = operationInfo.operationId!!,
                params = operationInfo.params
            )
        )
    }

    private fun openNextStep(data: NewStepData, operationInfo: OperationInfo) {
        // putAll replaces existing keys, so a field submitted again by a later step keeps only its
        // newest value.
        operationInfo.params.putAll(data.formData)
        operationInfo.details.putAll(data.details)
        // A null step means there are no more input screens, so the flow moves to checking and
        // executing.
        if (data.step == null) openCheckExec(operationInfo)
        else navigator.showFragment(
            createStepIntent(operationInfo.operationId, data.step),
            operationInfo
        )
    }

    private fun openCheckExec(operationInfo: OperationInfo) {
        factory.start(
            navigator,
            "fpe.check_exec",
            createBundle(operationInfo)
        )
    }

    private fun createBundle(operationInfo: OperationInfo): Bundle {
        // Flatten all collected step details into a single list of outputs
        val list = LinkedList<Output>()
        // With the default LinkedHashMap, outputs come out in the order their keys were first
        // added.
        operationInfo.details.forEach { (_, value) ->
            list.addAll(value)
        }
        // A TemplateOperationInfo with isTemplate true gives the template bundle, and with false
        // the recent bundle. A plain OperationInfo gives the basic bundle without templateUid.
        return if (operationInfo is TemplateOperationInfo)
            if (operationInfo.isTemplate)
                CheckExecFlow.createBundleForTemplate(
                    operationInfo.operationId,
                    operationInfo.templateUid,
                    operationInfo.params,
                    list
                )
            else CheckExecFlow.createBundleForRecent(
                operationInfo.operationId,
                operationInfo.templateUid,
                operationInfo.params,
                list
            ) else CheckExecFlow.createBundle(operationInfo.operationId, operationInfo.params, list)
    }

    /**
     * Every step uses OperationStepFragment and is saved to the back stack history, with duplicate
     * checking switched off.
     */
    protected fun createStepIntent(
        operationId: String,
        step: DynamicOperationStep
    ): FragmentNavigatorIntent = FragmentNavigatorIntent(
        OperationStepFragment::class.java,
        isSaveToBackStackHistory = true,
        isCheckDuplicates = false,
        bundle = OperationStepFragment.createBundle(operationId, step)
    )

    /**
     * operationId is a var so "fpe_first_step" can fill it in after launch, and params start
     * empty.
     */
    open class InitialOperationInfo (
        var operationId: String?,
        val eraser: Eraser?,
        val params: MutableMap<String, String> = HashMap(50)
    ) : FlowState

    class InitialTemplateOperationInfo(
        operationId: String?,
        val templateUid: String,
        val isTemplate: Boolean = true,
        eraser: Eraser?,
        params: MutableMap<String, String> = HashMap(50)
    ) : InitialOperationInfo(operationId, eraser, params)

    /**
     * Shared step state: openNextStep changes params and details in place rather than replacing
     * them.
     */
    open class OperationInfo(
        val operationId: String,
        val params: MutableMap<String, String> = HashMap(50),
        val details: MutableMap<String, List<Output>> = LinkedHashMap(50),
    ) : FlowState

    class TemplateOperationInfo(
        operationId: String,
        val templateUid: String,
        val isTemplate: Boolean = true,
        params: MutableMap<String, String> = HashMap(50),
        details: MutableMap<String, List<Output>> = LinkedHashMap(50),

    ) : OperationInfo(operationId, params, details)

    companion object {
        const val ID = "fpe.steps"

        @JvmOverloads
        fun createBundleById(operationId: String, cacheEraser: Eraser? = null) =
            OperationActivity.createBundleById(operationId).put(
                EXTRA_KEY_INITIAL_OPERATION_INFO, InitialOperationInfo(operationId, cacheEraser)
            )

        /**
         * The key-based bundle starts with a null operation id, which must be set before the first
         * step opens.
         */
        @JvmOverloads
        fun createBundleByKey(operationKey: String, cacheEraser: Eraser? = null) =
            OperationActivity.createBundleByKey(operationKey).put(
                EXTRA_KEY_INITIAL_OPERATION_INFO, InitialOperationInfo(null, cacheEraser)
            )

        /**
         * Passing isTemplate = false leads to the recent bundle when the check-and-execute flow
         * starts.
         */
        @JvmOverloads
        fun createBundleById(
            operationId: String,
            templateUid: String,
            isTemplate: Boolean = true,
            cacheEraser: Eraser? = null
        ) = OperationActivity.createBundleById(operationId).put(
            EXTRA_KEY_INITIAL_OPERATION_INFO,
            InitialTemplateOperationInfo(operationId, templateUid, isTemplate, cacheEraser)
        )

        const val EXTRA_KEY_INITIAL_OPERATION_INFO = "initial_operation_info"
    }
}
