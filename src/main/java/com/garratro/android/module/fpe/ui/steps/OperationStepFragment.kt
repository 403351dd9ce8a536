/*
 * Hosts one dynamic operation step: it inflates the step layout, reads the operation id and step
 * from its arguments, and builds a presenter to drive the screen. FPEParamManager renders and
 * validates the inputs, and every value change re-checks validity to enable or disable the
 * continue button, which also shows progress while a request runs. The manager's state is saved
 * when the view is destroyed and restored right after the inputs are shown again. Titles set on
 * the fragment are forwarded to the input views.
 */
package com.garratro.android.module.fpe.ui.steps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView

import androidx.annotation.StringRes

import com.garratro.android.module.fpe.R
import com.garratro.android.module.fpe.net.dto.item.DynamicOperationStep
import com.garratro.android.module.fpe.net.dto.item.param.FPEParam
import com.garratro.android.module.fpe.ui.param.FPEParamManager
import com.garratro.android.module.fpe.ui.param.FPEParamsFactory
import com.garratro.android.module.fpe.ui.param.ParamInput
import com.garratro.inputs.views.input.InputInstruments
import com.garratro.outputs.dto.item.Output

import ru.garvefen.mobilebanksdk.DI.capabilities.SystemSettings
import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment
import ru.garvefen.mobilebanksdk.net.cache.EraserDelegator
import ru.garvefen.mobilebanksdk.settings.ModuleProperties
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton
import ru.garvefen.mobilebanksdk.utils.argument
import ru.garvefen.mobilebanksdk.utils.put

class OperationStepFragment : CommonMBFragment(), OperationStepContract.View {

    companion object {
        private const val EXTRA_KEY_STEP: String = "step"
        private const val EXTRA_KEY_OPERATION_ID: String = "operation_id"

        /**
         * Builds the arguments that createPresenter reads back; both keys must be present, because
         * createPresenter casts them to non-null types.
         */
        fun createBundle(operationId: String, step: DynamicOperationStep): Bundle {
            return Bundle().put(EXTRA_KEY_OPERATION_ID, operationId)
                    .put(EXTRA_KEY_STEP, step)
        }
    }

    private lateinit var presenter: OperationStepContract.Presenter

    private lateinit var scroll: ScrollView
    private lateinit var inputParametersContainer: ViewGroup
    private lateinit var continueButton: ContinueButton

    /**
     * Created when the fragment is constructed, so module properties and security settings must
     * already be available at that point.
     */
    private val inputFactory = FPEParamsFactory.newInstance(ModuleProperties.getFPEInputsFactory())

    private val instruments = InputInstruments(this,
            this,
            SystemSettings.Security.salt(),
            this)

    private val paramManager = FPEParamManager(inputFactory, instruments)

    private var activityTitle: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_operation_step, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView(view)
        val operationInfo = getOperationInfo()
        operationInfo?.let {
            // Copied into a new LinkedHashMap so the manager gets its own ordered map rather than
            // the one held in the arguments; skipped when no flow state was passed.
            paramManager.templateParamValues = LinkedHashMap(it.params)
        }
        presenter = createPresenter(operationInfo)
        acceptToLifecycle(presenter)
        // Set only after the presenter exists, because each click is forwarded to it.
        continueButton.setOnClickListener { presenter.onContinueClick() }
    }

    private fun bindView(view: View) {
        scroll = view.findViewById(R.id.scroll)
        inputParametersContainer = view.findViewById(R.id.input_parameters_container)
        continueButton = view.findViewById(R.id.continue_button)
    }

    protected open fun getOperationInfo(): StepsFlow.OperationInfo? {
        return argument("flow_state") as StepsFlow.OperationInfo?
    }

    protected open fun createPresenter(operationInfo: StepsFlow.OperationInfo?): OperationStepContract.Presenter {
        val step = argument(EXTRA_KEY_STEP) as DynamicOperationStep
        return OperationStepPresenter(
                this,
                argument(EXTRA_KEY_OPERATION_ID) as String,
                step,
                operationInfo
        )
    }

    override fun showInputs(inputs: List<FPEParam>, eraser: EraserDelegator) {
        paramManager.eraser = eraser
        paramManager.show(inputs, inputParametersContainer, object : ParamInput.OnValueChangeListener {
            override fun onChange(parameterInput: ParamInput) {
                activateButtonIfReady()
            }
        })
        // Restoring after show refills the newly built inputs with the values saved in
        // onDestroyView; the button is then re-checked so it reflects the restored values rather
        // than empty ones.
        paramManager.restoreState()
        activateButtonIfReady()
        updateActivityTitleInChildViews()
    }

    private fun updateActivityTitleInChildViews() {
        paramManager.setActivityTitle(activityTitle.toString())
    }

    /**
     * Only stores the title; it reaches the input views on the next showInputs or setTitle call.
     */
    fun setActivityTitle(title: String?) {
        activityTitle = title
    }

    override fun setTitle(@StringRes title: Int) {
        super.setTitle(title)
        // Null when the fragment is not attached to an activity.
        activityTitle = activity?.getString(title)
        updateActivityTitleInChildViews()
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        activityTitle = title?.toString()
        updateActivityTitleInChildViews()
    }

    override fun activateButtonIfReady() {
        // Enabled while the manager reports the parameters valid and disabled otherwise; runs on
        // each input change and again after a request ends.
        continueButton.setButtonState(if (paramManager.isParametersValid()) ContinueButton.STATE_ENABLED else ContinueButton.STATE_DISABLED)
    }

    override fun showButtonProgress() {
        continueButton.setButtonState(ContinueButton.STATE_PROGRESS);
    }

    override fun getParametersValues(): Map<String, String> = paramManager.getParametersValues()

    override fun getHumanValues(): LinkedHashMap<String, List<Output>> = paramManager.getHumanValues()

    override fun onDestroyView() {
        super.onDestroyView()
        // Saved as the view is torn down, so restoreState can refill the inputs when the view is
        // recreated and showInputs runs again.
        paramManager.saveState()
    }
}
