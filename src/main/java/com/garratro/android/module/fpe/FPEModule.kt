/*
 * Plugs the FPE feature into the app through three interfaces. It registers two flow classes under
 * string keys. It supplies a test button that opens TestActivity. It starts dynamic operations by
 * building the "fpe.steps" bundle from a template and launching it through the application's flow
 * factory. save does nothing, so the module keeps no state of its own to persist.
 */
package com.garratro.android.module.fpe

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.garratro.android.module.fpe.ui.exec.CheckExecFlow
import com.garratro.android.module.fpe.ui.steps.StepsFlow
import com.garratro.android.module.fpe.ui.test.TestActivity
import com.garratro.android.pdk.flow.Flow
import com.garratro.android.pdk.flow.modulity.FlowUser

import ru.garvefen.mobilebanksdk.BaseBankApplication
import ru.garvefen.mobilebanksdk.dto.item.template.dynamic.DynamicOperationTemplate
import ru.garvefen.mobilebanksdk.modulity.module.AppSettingsUser
import ru.garvefen.mobilebanksdk.modulity.module.DynamicOperationStarterUser

class FPEModule : AppSettingsUser, FlowUser, DynamicOperationStarterUser {

    /**
     * The key "fpe.steps" is also hard-coded in startDynamicOperation, so renaming it here means
     * changing it there too.
     */
    private val flows: Map<String, Class<out Flow>> = mapOf(
        "fpe.steps" to StepsFlow::class.java,
        "fpe.check_exec" to CheckExecFlow::class.java
    )

    override fun inflate(parent: ViewGroup): View {
        // A new button is built on every inflate call, and its click handler starts TestActivity
        // from the parent's context.
        val testButton = Button(parent.context)
        testButton.setOnClickListener {
            parent.context.startActivity(
                Intent(
                    parent.context,
                    TestActivity::class.java
                )
            )
        }
        testButton.isAllCaps = false
        testButton.text = getButtonText()
        return testButton
    }
    /**
     * Colours the first three characters separately: index 0 'F' red, index 1 'P' blue, index 2
     * 'E' green. The rest of "FPE TEST" keeps the default colour.
     */
    private fun getButtonText() : CharSequence {
        val text = "FPE TEST"
        val iColor = ForegroundColorSpan(Color.RED)
        val iColor1 = ForegroundColorSpan(Color.BLUE)
        val iColor2 = ForegroundColorSpan(Color.GREEN)
        val boldColored = SpannableString(text)
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps each span from growing over text inserted at its edges.
        boldColored.setSpan(
            iColor,
            0,
            1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        boldColored.setSpan(
            iColor1,
            1,
            2,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        boldColored.setSpan(
            iColor2,
            2,
            3,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return boldColored
    }
    override fun getFlows(): Map<String, Class<out Flow>> = flows

    override fun save() {
        //not used
    }

    override fun startDynamicOperation(
        context: Context,
        template: DynamicOperationTemplate,
        isTemplate: Boolean
    ) {
        // The operation id is turned into a string before it goes into the bundle, together with
        // the template uid and the isTemplate flag.
        val initialOperationInfo = StepsFlow.createBundleById(template.operationID.toString(), template.uid, isTemplate)
        // Adding dynamic params of the template
        (initialOperationInfo.getSerializable("initial_operation_info") as? StepsFlow.InitialTemplateOperationInfo)?.let { initInfo ->
            template.dynamicParams?.let {
                // The safe cast means nothing is merged if the bundle has no
                // "initial_operation_info" of this type. putAll replaces any params entry that has
                // the same key.
                initInfo.params.putAll(it)
            }
        }
        // The flow is started only after the params are merged, so the flow receives the
        // template's dynamic parameters.
        BaseBankApplication.getApp().flowFactory.start(
            context,
            "fpe.steps",
            initialOperationInfo
        )
    }
}
