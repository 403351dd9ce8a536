/*
 * Shows an operation screen driven by a presenter that is rebuilt from a serialized creator stored
 * in the fragment arguments. The presenter calls back into this fragment to render input fields
 * through InputFactory, output items through OutputFactory and an optional confirmation block,
 * then reads the entered values back. The presenter is created in onCreate, before any views
 * exist. It is attached to the lifecycle only after bindView in onViewCreated. The list of created
 * inputs is the state shared by validation, value collection and error display. Each input change
 * and each confirmation change re-runs the validity check, which sets the continue button to
 * enabled or disabled.
 */
package ru.garvefen.mobilebanksdk.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.garratro.android.pdk.presenter.dto.MainResponse
import com.garratro.android.pdk.presenter.helpers.DialogHelper
import com.garratro.android.pdk.presenter.interfaces.Callback
import com.garratro.android.pdk.presenter.interfaces.CommonPresenter
import com.garratro.android.pdk.presenter.interfaces.PresenterCreator
import com.garratro.inputs.dto.ErrorDetails
import com.garratro.inputs.dto.input.Input
import com.garratro.inputs.views.input.InputFactory
import com.garratro.inputs.views.input.InputInstruments
import com.garratro.inputs.views.transfer.ParameterInput
import com.garratro.outputs.OutputFactory
import com.garratro.outputs.dto.item.Output

import java.io.Serializable
import java.util.HashMap
import java.util.LinkedList

import ru.garvefen.mobilebanksdk.DI.capabilities.SystemSettings
import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.activity.ResultActivity
import ru.garvefen.mobilebanksdk.activity.common.SimpleOperationContract
import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor
import ru.garvefen.mobilebanksdk.fragments.dialogs.SelectOperationConfirmationDialogFragment
import ru.garvefen.mobilebanksdk.helpers.InputFactorySettingsImpl
import ru.garvefen.mobilebanksdk.helpers.ModulesManagerHelper
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory
import ru.garvefen.mobilebanksdk.helpers.extentions.smoothScrollToChild
import ru.garvefen.mobilebanksdk.settings.ModuleProperties
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton
import ru.garvefen.mobilebanksdk.ui.views.confirmation.OpConfirmationLayout
import ru.garvefen.mobilebanksdk.utils.StringUtils

/**
 * Операция с сбором данных от пользователя и возможностью указать тип подтверждения,
 * отображением подтверждения и вывода данных.
 */
open class SimpleOperationFragment : CommonMBFragment(), SimpleOperationFragmentContract.View {

    companion object {
        /**
         * The creator is stored as Serializable under "presenter_creator" so createPresenter can
         * read it back from the arguments, which the framework keeps when it recreates the
         * fragment; the cast throws ClassCastException if the creator does not implement
         * Serializable.
         */
        fun newInstance(creator: PresenterCreator<SimpleOperationContract.Presenter, SimpleOperationFragmentContract.View>): SimpleOperationFragment {
            val args = Bundle()
            args.putSerializable("presenter_creator", creator as Serializable)

            val fragment = SimpleOperationFragment()
            fragment.arguments = args

            return fragment
        }

    }

    /**
     * Tag under which the confirmation-type selection dialog is added to the fragment manager.
     */
    private val TAG_SELECT_CONFIRMATION = "select_confirmation"

    /**
     * Контейнер для параметров ввода.
     */
    private lateinit var inputParametersContainer: LinearLayout

    /**
     * Контейнер для параметров для отображения.
     */
    private lateinit var outputParametersContainer: LinearLayout

    /**
     * Блок с параметрами для отображения.
     */
    private lateinit var outputParametersView: View

    /**
     * Вью для отображения полей для выбора подтверждения.
     */
    private lateinit var confirmationView: OpConfirmationLayout

    /**
     * Кнопка, позволяющая продолжить пользователю после заполнения параметров операции.
     */
    private lateinit var continueButton: ContinueButton

    /**
     * Надпись под заголовком экрана.
     * Используется для пояснения действий пользователю.
     */
    private lateinit var subTitleTextView: TextView

    /**
     * Контейнер перемотки для прокрутки в случае если родительыный контейнер имеет ограничение по высоте
     */
    private lateinit var scroll: ScrollView

    /**
     * Фабрика для создания элементов ввода параметров операции.
     */
    protected var inputFactory: InputFactory = InputFactory.newInstance(ModuleProperties.getMainInputsFactory(), InputFactorySettingsImpl())

    /**
     * Список элементов ввода параметров операции.
     */
    private var params: MutableList<ParameterInput>? = null

    /**
     * Assigned in createPresenter from the creator in the arguments, which receives this fragment
     * as its view.
     */
    private lateinit var presenter: SimpleOperationContract.Presenter


    /**
     * Инициализация
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built here, before onCreateView, so the presenter exists by the time onViewCreated
        // attaches it to the lifecycle.
        createPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_simple_operation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindView(view)
        // Attached after bindView so that presenter calls made through the lifecycle find the
        // lateinit views already assigned.
        acceptToLifecycle(presenter as CommonPresenter)

        continueButton.setOnClickListener({
            presenter.onButtonClick()
        })
    }

    /**
     * Связывание [View], настройка (устанавливаются значения, обработчики нажатий)
     */
    protected open fun bindView(view: View) {
        // All ids must exist in fragment_simple_operation; a subclass overriding bindView should
        // call super, because most other methods use these fields.
        inputParametersContainer = view.findViewById(R.id.input_parameters_container)

        outputParametersView = view.findViewById(R.id.output_parameters_view)
        outputParametersContainer = view.findViewById(R.id.output_parameters_container)
        confirmationView = view.findViewById(R.id.confirmation_view)
        continueButton = view.findViewById(R.id.continue_button)
        subTitleTextView = view.findViewById(R.id.subtitle_text)
        scroll = view.findViewById(R.id.scroll)
    }

    private fun createPresenter() {
        val args = arguments
        if (args == null) {
            // Without arguments or a usable creator the screen is closed and presenter is not
            // assigned.
            close()
            return
        }
        // The safe cast yields null both for a missing key and for a value of another type; the
        // generic parameters are not checked at runtime.
        val creatorSource = args.getSerializable("presenter_creator") as? PresenterCreator<SimpleOperationContract.Presenter, SimpleOperationFragmentContract.View>
        if (creatorSource == null) {
            close()
            return
        }

        presenter = creatorSource.create(this)
    }

    /**
     * Показать крупную надпись под заголовком экрана.
     *
     * @param subTitle id строки с надписью
     */
    override fun setSubTitle(subTitle: Int) {
        subTitleTextView.visibility = View.VISIBLE
        subTitleTextView.setText(subTitle)
    }

    override fun showInputs(inputs: List<Input>?) {
        // Reset before the early return so that validation and value collection never see inputs
        // left from a previous call.
        params = null

        inputParametersContainer.removeAllViews()

        if (inputs == null || inputs.isEmpty()) {
            return
        }
        val context = context ?: return

        // The capacity equals the input count, but the final size can be smaller because inputs
        // the factory cannot build are skipped.
        params = ArrayList(inputs.count())
        for (input in inputs) {
            // This fragment is passed in three roles, together with the salt from
            // SystemSettings.Security.
            val paramInputView = inputFactory.create(context, input, InputInstruments(this, this, SystemSettings.Security.salt(), this))

            if (paramInputView == null) {
                continue
            }
            paramInputView.setOnValueChangeListener {
                activateButtonIfReady()
            }

            params?.add(paramInputView)
            inputParametersContainer.addView(paramInputView.view)
        }
        // Runs once after building so the button reflects the initial validity; on the early
        // returns above, the button state is not touched.
        activateButtonIfReady()
    }

    /**
     * Поставить текст для отображения на кнопке продолжения.
     *
     * @param textRes id строки.
     */
    override fun setContinueButtonText(textRes: Int) {
        continueButton.setText(textRes)
    }

    override fun openSelectConfirmTypeDialog(confirmTypes: List<ConfirmRequestDescriptor.Type>, onCancel: Callback?) {
        // The branch depends on how many handlers exist for the offered types: none passes null,
        // exactly one is chosen without asking, and two or more open a dialog. For example, three
        // types with a single handler select that handler's type directly.
        val confirmationUsers = ModulesManagerHelper.findOpConfirmationUsers(confirmTypes)
        if (confirmationUsers.isEmpty()) {
            presenter.onConfirmTypeSelected(null)
        } else if (confirmationUsers.size == 1) {
            presenter.onConfirmTypeSelected(confirmationUsers[0].type)
        } else {
            // When the fragment has no fragment manager, nothing is shown and neither the
            // presenter nor onCancel is called.
            val fm = fragmentManager
            if (fm != null) {
                val fragment = SelectOperationConfirmationDialogFragment.newInstance(confirmTypes)
                fragment.setOnConfirmationTypeSelectListener({ type -> presenter.onConfirmTypeSelected(type) })
                fragment.show(fm, TAG_SELECT_CONFIRMATION)
                // Dismissing the dialog by cancelling runs onCancel when it is given; choosing a
                // type goes to the presenter instead.
                fragment.setOnCancelListener(DialogInterface.OnCancelListener { onCancel?.action() })
            }
        }
    }

    /**
     * Показать на кнопке продолжения прогресс-бар.
     */
    override fun showButtonProgress() {
        // 2 - состояние прогресса
        continueButton.setButtonState(ContinueButton.STATE_PROGRESS)
    }

    /**
     * Активировать кнопку, если возможно.
     */
    override fun activateButtonIfReady() {
        // Validity is recomputed on every call; no result is cached.
        val isValid = isParametersValid()

        // 1 - активное состояние, 0 - неактивное
        continueButton.setButtonState(if (isValid) ContinueButton.STATE_ENABLED else ContinueButton.STATE_DISABLED)
    }

    /**
     * Проверить, корректно ли заполнены параметры операции.
     *
     * @return корректно ли заполнены.
     */
    protected open fun isParametersValid(): Boolean {

        // Если подключен опконтроллер, проверить, корректно ли заполнено поле с
        // подтверждением.
        if (confirmationView.hasOpConfirmator()) {
            val valid = confirmationView.isValid
            if (!valid) {
                return false
            }
        }

        // Если отсутствуют параметры, то можно продолжить
        if (params != null) {
            // Проверить все параметры на корректность и вернуть результат из цикла.
            for (param in params!!) {
                // The first invalid input ends the check; when params is null, only the
                // confirmation block decides the result.
                if (!param.isValid) {
                    return false
                }
            }
        }
        return true
    }

    override fun getParametersValues(): Map<String, String> {
        val resultParams = HashMap<String, String>()

        // Each input may contribute several pairs; with HashMap.putAll, a later input overwrites
        // an earlier one that uses the same key. With no inputs the result is an empty map.
        if (params != null && !params!!.isEmpty()) {
            for (param in params!!) {
                resultParams.putAll(param.values)
            }
        }
        return resultParams
    }

    override fun getHumanValues(): List<Output>? {
        // Returns null rather than an empty list when there are no inputs, unlike
        // getParametersValues, which returns an empty map.
        if (params == null || params!!.isEmpty()) return null

        val result = LinkedList<Output>()

        for (param in params!!) {
            val humanValues = param.humanValues
            result.addAll(humanValues)
        }
        return result
    }

    override fun showOutputs(outputs: List<Output>?, timerOutputElapsedCallback: Callback?) {
        // Cleared first so that repeated calls replace the shown items instead of appending to
        // them.
        outputParametersContainer.removeAllViews()

        if (outputs == null || outputs.isEmpty()) {
            // Only the inner container is hidden here; outputParametersView keeps whatever
            // visibility it already had.
            outputParametersContainer.visibility = View.GONE
            return
        }
        val context = context ?: return
        outputParametersView.visibility = View.VISIBLE
        outputParametersContainer.visibility = View.VISIBLE

        // A new factory is built on each call.
        val factory = OutputFactory.newInstance(ModuleProperties.getMainOutputsFactory(), CurrencyFormatFactory.getInstance())

        for (output in outputs) {
            // Outputs the factory returns null for are skipped; every created view receives the
            // same timer callback.
            val view = factory.create(context, output, timerOutputElapsedCallback) ?: continue

            outputParametersContainer.addView(view)
        }
    }

    override fun initConfirmation(descriptor: ConfirmRequestDescriptor?, transRef: String?) {
        // With a null descriptor the confirmation view is left as it is, but the button state is
        // still recomputed below.
        if (descriptor != null) {
            confirmationView.visibility = View.VISIBLE
            confirmationView.initConfirmation(descriptor, transRef, this)

            // The first action submits only when inputs and confirmation are valid; the second
            // re-checks the button after each confirmation change.
            confirmationView.setActions(
                    {
                        if (isParametersValid()) presenter.onButtonClick()
                    },
                    {
                        activateButtonIfReady()
                    }
            )
        }

        activateButtonIfReady()
    }

    /**
     * Получить значение подтверждения.
     *
     * @return Значение подтверждения.
     */
    override fun getConfirmVal(): String? {
        // Returns null when the confirmation view holds no value; otherwise it returns the
        // processed form rather than the raw input.
        val confirmVal = confirmationView.confirmVal
        if (confirmVal != null) {
            return confirmVal.processedValue
        }
        return null
    }

    override fun handleConfirmationError(response: MainResponse?) {
        val context = context
        // The error message resource of the confirmation view is resolved against the current
        // context and passed along with the response.
        errorHandler.handle(response, StringUtils.getString(context, confirmationView.getErrorMessage()))
    }


    /**
     * Запустить экран с результатом операции.
     *
     * @param title       id строки с заголовком.
     * @param message     id строки с сообщением.
     * @param description описание результата.
     * @param isSuccess   признак того, успешно ли завершилась операция или нет.
     */
    override fun startResultActivity(title: Int, message: Int, description: String?, isSuccess: Boolean) {
        // This local params shadows the field holding the input list; title and message are
        // resolved from resource ids.
        val params = ResultActivity.Parameters.Builder()
                .setTitle(StringUtils.getString(context, title))
                .setMessage(StringUtils.getString(context, message))
                .setDescription(description)
                .build()

        if (isSuccess) {
            ResultActivity.startSuccess(context, params, null, null)
        } else {
            ResultActivity.startFailure(context, params)
        }
    }

    override fun showOkDialog(title: Int, message: Int, cancelable: Boolean, listener: DialogInterface.OnClickListener?) {
        DialogHelper.showOkDialog(context, title, message, cancelable, listener)
    }

    /**
     * Показывает ошибку вводимых полей.
     *
     * @param details список с ошибками.
     */
    override fun showErrors(details: List<ErrorDetails>?) {
        // With no inputs or no errors nothing is marked, and the button and scroll position stay
        // unchanged.
        if (params == null || params!!.isEmpty()) {
            return
        }
        if (details == null || details.isEmpty()) {
            return
        }

        var topParam: View? = null
        // Each error goes to the first input whose setError returns true; the break stops later
        // inputs from also taking the same error.
        for (param in details) {
            for (userParam in params!!) {
                val isError = userParam.setError(param)
                if (isError) {
                    // Keeps the view with the smallest bottom edge, meaning the highest on screen;
                    // for example, with bottoms of 300 and 120, the view at 120 wins.
                    if (topParam == null || topParam.bottom > userParam.view.bottom) {
                        topParam = userParam.view
                    }
                    break
                }
            }
        }

        // The button is disabled whenever errors arrive, even if no input accepted any of them.
        continueButton.setButtonState(ContinueButton.STATE_DISABLED)

        // topParam stays null when no input accepted an error.
        scroll.smoothScrollToChild(topParam)
    }

}
