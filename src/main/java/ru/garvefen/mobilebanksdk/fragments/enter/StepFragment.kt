/*
 * Shows one enrollment step as a column of input views built by an input factory and sends the
 * entered values to a presenter. The presenter is created from the serialized step in the
 * arguments once the views are bound, and it drives the screen through showInputs, showErrors,
 * showProgress and hideProgress. Each value change rechecks validity and then either enables the
 * continue button or, when an input of stereotype "buttons" takes its place, submits at once.
 * Values are copied into memory when the view is destroyed and offered back to the current inputs
 * on the next resume.
 */
package ru.garvefen.mobilebanksdk.fragments.enter

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView

import com.garratro.inputs.dto.ErrorDetails
import com.garratro.inputs.dto.input.Input
import com.garratro.inputs.views.input.InputFactory
import com.garratro.inputs.views.input.InputInstruments
import com.garratro.inputs.views.transfer.ParameterInput

import ru.garvefen.mobilebanksdk.DI.capabilities.SystemSettings
import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.dto.item.EnrollmentStep
import ru.garvefen.mobilebanksdk.fragments.EnterFragment
import ru.garvefen.mobilebanksdk.helpers.InputFactorySettingsImpl
import ru.garvefen.mobilebanksdk.helpers.extentions.smoothScrollToChild
import ru.garvefen.mobilebanksdk.settings.ModuleProperties
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton

open class StepFragment : EnterFragment(), StepContract.View {

    companion object {
        const val EXTRA_KEY_STEP = "step"

        const val EXTRA_KEY_PREVIEW_VALUES = "preview_values"

        /**
         * The step is stored under EXTRA_KEY_STEP, which is the key initPresenter reads it back
         * from.
         */
        fun newInstance(step: EnrollmentStep): StepFragment {
            return StepFragment().apply {
                arguments = Bundle().apply {
                    putUnderData(this, step)
                }
            }
        }

        /**
         * Use it when you cannot use newInstance
         * for creation
         */
        fun putUnderData(bundle: Bundle, step: EnrollmentStep) {
            bundle.putSerializable(EXTRA_KEY_STEP, step)
        }
    }

    /**
     * Filled by saveState in onDestroyView and cleared by restoreState after one use, so saved
     * values are applied on a single resume only.
     */
    private var savedState: HashMap<String, String>? = null

    private val inputFactory = InputFactory.newInstance(ModuleProperties.getLoginInputsFactory(), InputFactorySettingsImpl())

    private lateinit var presenter: StepContract.Presenter

    private lateinit var scroll: ScrollView
    private var containerParameters: ViewGroup? = null
    private lateinit var button: ContinueButton
    private lateinit var viewStartAfresh: View

    private var parameters: List<ParameterInput>? = null
    /**
     * Set when any input has stereotype "buttons". The continue button is then hidden, passing
     * validation submits directly, and progress uses the parent fragment's indicator.
     */
    private var isButtonReplaced = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    protected open fun getLayoutId() = R.layout.fragment_step

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView(view)
        // Created after bindView because the presenter's callbacks use the button and the
        // container.
        presenter = initPresenter().also { acceptToLifecycle(it) }

        button.setOnClickListener {
            presenter.next(collectData())
        }
        viewStartAfresh.setOnClickListener {
            presenter.restart()
        }
    }

    /**
     * Go to start point
     */
    protected fun restart() = presenter.restart()

    /**
     * A missing argument gives the presenter a null step, and a value of another type makes the
     * cast throw.
     */
    protected open fun initPresenter() = createPresenter(arguments?.getSerializable(EXTRA_KEY_STEP) as EnrollmentStep?)

    protected open fun createPresenter(step: EnrollmentStep?): StepContract.Presenter = StepPresenter(this, step)

    override fun onResume() {
        super.onResume()
        restoreState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        saveState()
    }

    protected open fun bindView(view: View) {
        scroll = view.findViewById(R.id.scroll)
        containerParameters = view.findViewById(R.id.container_parameters)
        button = view.findViewById(R.id.button)
        viewStartAfresh = view.findViewById(R.id.view_start_afresh)
    }

    override fun showInputs(inputs: List<Input>?) {
        // Old views and flags are reset first, so a null or empty list leaves an empty container.
        // The button's visibility is not touched on that early return.
        containerParameters?.removeAllViews()
        parameters = null
        isButtonReplaced = false
        if (containerParameters?.context == null || inputs.isNullOrEmpty()) return

        parameters = createParameters(inputs).also { createdParameters ->
            addToView(createdParameters)
        }
        // For example, inputs with stereotypes "text" and "buttons" give true, and the continue
        // button is hidden.
        isButtonReplaced = inputs.any { it.stereotype == "buttons" }

        button.visibility = if (isButtonReplaced) View.GONE else View.VISIBLE
        // When the button is replaced and every input is already valid, this calls presenter.next
        // right away.
        activateButtonIfReady()
    }

    protected open fun createParameters(inputs: List<Input>): List<ParameterInput> {
        // Inputs the factory returns null for are dropped, so there can be fewer parameters than
        // inputs.
        return inputs.mapNotNull { data ->
            createParameter(data)
        }
    }

    protected open fun createParameter(input: Input): ParameterInput? {
        return inputFactory.create(
                containerParameters!!.context,
                input,
                InputInstruments(
                        this,
                        this,
                        SystemSettings.Security.salt(),
                        this
                )
        )
    }

    protected open fun addToView(parameters: List<ParameterInput>) {
        parameters.forEach {
            containerParameters!!.addView(it.view)
            // Every value change reruns the readiness check, which may submit when the button is
            // replaced.
            it.setOnValueChangeListener { activateButtonIfReady() }
        }
    }

    override fun showErrors(details: List<ErrorDetails>?) {
        parameters ?: return
        // With no inputs or no details the method returns without disabling the button or
        // scrolling.
        if (parameters.isNullOrEmpty() || details.isNullOrEmpty()) return
        var parameterWithError: View? = null
        // Each detail is handed to parameters in order until one accepts it. Among the accepting
        // views, the one with the smallest bottom is kept, so with bottoms 400 and 250 the scroll
        // goes to the view at 250. If no parameter accepts, null is passed to the scroll.
        details.forEach { errorDetails ->
            for (parameter in parameters!!.iterator()) {
                if (parameter.setError(errorDetails)) {
                    if ((parameterWithError?.bottom ?: Int.MAX_VALUE) > parameter.view.bottom) {
                        parameterWithError = parameter.view
                    }
                    break
                }
            }
        }

        button.setButtonState(ContinueButton.STATE_DISABLED)

        scroll.smoothScrollToChild(parameterWithError)
    }

    /**
     * Keys are merged in parameter order, so a later parameter overwrites an earlier one that uses
     * the same key.
     */
    protected fun collectData(): Map<String, String> =
            HashMap<String, String>().apply {
                parameters?.forEach { putAll(it.values) }
            }

    protected fun activateButtonIfReady(): Boolean {
        Log.d("Step", "Check parameters")
        // A null or empty list skips the loop and counts as ready.
        parameters?.takeIf { it.isNotEmpty() }?.forEach {
            if (!it.isValid) {
                button.setButtonState(ContinueButton.STATE_DISABLED)
                return false
            }
        }
        if (isButtonReplaced) {
            // A replaced button has no click, so a fully valid form is submitted here.
            presenter.next(collectData())
        } else {
            button.setButtonState(ContinueButton.STATE_ENABLED)
        }
        return true
    }

    override fun showProgress(onCancelListener: DialogInterface.OnCancelListener?) {
        if (isButtonReplaced) {
            super.showProgress(onCancelListener)
        } else {
            button.setButtonState(ContinueButton.STATE_PROGRESS)
        }
    }

    override fun hideProgress() {
        if (isButtonReplaced) {
            super.hideProgress()
        } else {
            // Recomputes the button state instead of restoring a fixed one. This path cannot
            // submit, because isButtonReplaced is false here.
            activateButtonIfReady()
        }
    }

    private fun saveState() {
        savedState = HashMap<String, String>().apply {
            parameters?.forEach { putAll(it.values) }
        }
    }

    private fun restoreState() {
        savedState?.let { pickPresetValues(it) }
        savedState = null
    }

    protected fun pickPresetValues(values: Map<String, String>) {
        // Each parameter picks the entries it needs from the map. If showInputs has not run yet,
        // nothing receives the values and they are lost, because restoreState has already cleared
        // them.
        parameters?.forEach { it.pickPresetValues(values) }
    }

}
