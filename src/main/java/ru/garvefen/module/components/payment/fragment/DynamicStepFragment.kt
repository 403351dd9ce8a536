/*
 * Renders one dynamic step as a scrolling column of inputs built from StepField descriptions, and
 * reports their combined values to a presenter that the subclass supplies. The presenter is
 * created in onViewCreated and pushes fields through showFields, which rebuilds the inputs; every
 * value change rechecks validity to drive the continue button. If any field has the buttons
 * stereotype, the continue button is hidden and the step is submitted as soon as all inputs are
 * valid. Typed values are copied out when the view is destroyed and put back on the next resume.
 */
package ru.garvefen.module.components.payment.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView

import com.garratro.inputs.views.input.InputInstruments
import com.garratro.inputs.views.transfer.ParameterInput

import ru.garvefen.mobilebanksdk.DI.capabilities.SystemSettings
import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment
import ru.garvefen.mobilebanksdk.dto.item.DynamicStep
import ru.garvefen.mobilebanksdk.dto.item.parameters.StepField
import ru.garvefen.mobilebanksdk.helpers.InputFactorySettingsImpl
import ru.garvefen.mobilebanksdk.settings.ModuleProperties
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton
import ru.garvefen.module.components.R
import ru.garvefen.module.components.payment.StepFiledFactory

abstract class DynamicStepFragment : CommonMBFragment(), DynamicStepContract.View {
    private val inputFactory: StepFiledFactory = StepFiledFactory.newInstance(
        factoryName = ModuleProperties.getLoginInputsFactory(),
        settings = InputFactorySettingsImpl()
    )
    private lateinit var presenter: DynamicStepContract.Presenter

    private lateinit var scroll: ScrollView
    private lateinit var containerParameters: ViewGroup
    private lateinit var button: ContinueButton
    private var isButtonReplaced = false
    private var parameters:List<ParameterInput>? = null

    /**
     * Values of all inputs captured in onDestroyView; non-null only between that call and the next
     * onResume.
     */
    private var savedState: HashMap<String, String>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dynamic_step, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView(view)
        presenter = createPresenter()
        acceptToLifecycle(presenter)

        button.setOnClickListener {
            presenter.next(collectData())
        }
    }

    override fun onResume() {
        super.onResume()
        restoreState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        saveState()
    }

    protected open fun bindView(view: View) {
        scroll = view.findViewById(ru.garvefen.mobilebanksdk.R.id.scroll)
        containerParameters = view.findViewById(ru.garvefen.mobilebanksdk.R.id.container_parameters)
        button = view.findViewById(ru.garvefen.mobilebanksdk.R.id.button)
    }

    abstract fun createPresenter(): DynamicStepContract.Presenter

    //DynamicStepContract.View

    override fun showFields(fields: List<StepField>?) {
        containerParameters.removeAllViews()
        parameters = null
        // Without a context no inputs are built, leaving the container empty and parameters null.
        context ?: return
        if (fields.isNullOrEmpty()) {
            return
        }
        parameters = createParameters(fields)
        addToView(parameters!!)
        // A single buttons field switches the whole step to auto-submit mode.
        isButtonReplaced = fields.any { it.stereotype == "buttons" }
        if (isButtonReplaced) {
            button.visibility = View.GONE
        } else {
            button.visibility = View.VISIBLE
        }
        activateButtonIfReady()
    }

    protected open fun createParameters(fields: List<StepField>): List<ParameterInput> {
        return fields.mapNotNull { createParameter(it) }
    }

    protected open fun createParameter(field: StepField): ParameterInput? {
        val instruments = InputInstruments(
            activityResultRequester = this, permissionRequester = this,
            saltForPasswordHash = SystemSettings.Security.salt(),
            activityStarter = this
        )
        return inputFactory.create(context!!, field, instruments)
    }

    protected open fun addToView(parameters: List<ParameterInput>) {
        for (inp in parameters) {
            containerParameters.addView(inp.view)
            // Every change rechecks all inputs, not only the one that changed.
            inp.setOnValueChangeListener {
                activateButtonIfReady()
            }
        }
    }

    /**
     * Later inputs overwrite earlier ones on duplicate keys, since all values are merged in order
     * into one map.
     */
    protected fun collectData(): Map<String, String> {
        val result: HashMap<String, String> = HashMap()
        parameters?.forEach { parameter ->
            result.putAll(parameter.values)
        }
        return result
    }

    protected fun activateButtonIfReady(): Boolean {
        Log.d("Step", "Check parameters")
        // Stops at the first invalid input; with no inputs at all the check passes.
        parameters?.forEach { if (!it.isValid) {
            // disabled state
            button.setButtonState(ContinueButton.STATE_DISABLED)
            return false
        } }
        // In auto-submit mode this sends the step, so it fires on every value change that leaves
        // all inputs valid, and also from showFields if the fresh inputs are already valid.
        if (isButtonReplaced) {
            presenter.next(collectData())
        } else {
            // enabled state
            button.setButtonState(ContinueButton.STATE_ENABLED)
        }
        return true
    }

    /**
     * Always uses the base dialog, unlike showProgress below, which does so only in auto-submit
     * mode.
     */
    override fun showDialogProgress(onCancelListener: DialogInterface.OnCancelListener?) {
        super.showProgress(onCancelListener)
    }

    override fun hideDialogProgress() {
        super.hideProgress()
    }

    override fun showProgress(onCancelListener: DialogInterface.OnCancelListener?) {
        if (isButtonReplaced) {
            super.showProgress(onCancelListener)
        } else {
            // progress state
            button.setButtonState(ContinueButton.STATE_PROGRESS)
        }
    }

    override fun hideProgress() {
        if (isButtonReplaced) {
            super.hideProgress()
        } else {
            // Re-evaluates validity so the button leaves its progress state as enabled or
            // disabled, not simply enabled.
            activateButtonIfReady()
        }
    }

    private fun saveState() {
        savedState = HashMap()
        parameters?.forEach { parameter ->
            savedState!!.putAll(parameter.values)
        }
    }

    private fun restoreState() {
        // Presets go to whatever inputs exist at resume time, and the copy is dropped so it is
        // applied only once.
        savedState?.also { pickPresetValues(it) }
        savedState = null
    }

    protected fun pickPresetValues(values: Map<String, String>) {
        parameters?.forEach { parameter ->
            parameter.pickPresetValues(values)
        }
    }

    companion object {

        /**
         * Bundle key under which putUnderData stores the serialized step; a null step is stored as
         * null.
         */
        val EXTRA_KEY_STEP = "step"

        fun putUnderData(bundle: Bundle, step: DynamicStep?) {
            bundle.putSerializable(EXTRA_KEY_STEP, step)
        }
    }
}
