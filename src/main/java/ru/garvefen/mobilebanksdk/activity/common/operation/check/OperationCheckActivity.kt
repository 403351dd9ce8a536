/*
 * A screen where the user picks a money source and target, enters an amount and operation
 * parameters, and then sends the operation on to be checked and executed. onCreate binds the
 * views, rebuilds a presenter from the creator stored in the launching intent, and wires change
 * listeners. The presenter pushes data in through the view contract (setOperationCheckData,
 * setParameters, setAmount) and reads values back through the getters and collect methods. Each
 * change to source, target, amount or a parameter reruns onParametersChanged, which enables the
 * continue button only when isParametersValid passes. Continue reaches presenter.execute only
 * while that button is enabled.
 */
package ru.garvefen.mobilebanksdk.activity.common.operation.check

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment

import com.garratro.android.pdk.presenter.dto.MainResponse
import com.garratro.android.pdk.presenter.helpers.DialogHelper
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher
import com.garratro.inputs.views.input.InputInstruments
import com.garratro.inputs.views.transfer.ParameterInput
import com.garratro.outputs.Money
import com.garratro.outputs.dto.item.Output
import com.garratro.outputs.dto.item.parameters.StringOutput

import java.math.BigDecimal

import ru.garvefen.mobilebanksdk.BankFlavor
import ru.garvefen.mobilebanksdk.BaseBankApplication
import ru.garvefen.mobilebanksdk.DI.capabilities.SystemSettings
import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity
import ru.garvefen.mobilebanksdk.activity.common.operation.execute.OperationExecuteActivity
import ru.garvefen.mobilebanksdk.activity.common.operation.execute.OperationExecutePresenterCreator
import ru.garvefen.mobilebanksdk.dto.TransferCheckContainer
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate
import ru.garvefen.mobilebanksdk.fragments.dialogs.SelectOperationConfirmationDialogFragment
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorage
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton
import ru.garvefen.mobilebanksdk.ui.views.DifferentCurrencyFilterListener
import ru.garvefen.mobilebanksdk.ui.views.DifferentCurrencyResetListener
import ru.garvefen.mobilebanksdk.ui.views.MoneySourceView
import ru.garvefen.mobilebanksdk.ui.views.amount.AmountCurrencyEditText
import ru.garvefen.mobilebanksdk.ui.views.amount.AmountSourceListener
import ru.garvefen.mobilebanksdk.ui.views.amount.StorageCurrencySelectionAdapter
import ru.garvefen.mobilebanksdk.utils.listeners.OnEditorActionListener

import rx.subscriptions.CompositeSubscription

/**
 * Open, so that subclasses started through startAs can override onParametersChanged and reuse the
 * rest of the flow.
 */
open class OperationCheckActivity : NavigationDrawerActivity(), OperationCheckContract.View {

    /**
     * Assigned in onCreate; reading it through the getter before then throws, because the property
     * is lateinit.
     */
    private lateinit var inputFactory: OperationCheckInputFactory
    override fun getInputFactory() = inputFactory
    override fun setInputFactory(value: OperationCheckInputFactory) { inputFactory = value }
    /**
     * Readable by subclasses but assigned only in onCreate, from the creator found in the intent.
     */
    protected lateinit var presenter: OperationCheckContract.Presenter
        private set
    /**
     * Evaluated once, when the activity object is constructed. It serves as the fallback source in
     * setOperationCheckData when neither the template nor the data supplies one.
     */
    private val defaultSourceStorage: MoneyStorage? = BaseBankApplication.getCurrentMoneyStorageItem()

    /** Поля ввода параметров операции */
    private var params: List<ParameterInput>? = null

    //----- view --------------------------------------------

    /** Иконка заголовка */
    private var imageTitle: ImageView? = null
    /** Текст заголовка */
    private var textTitle: TextView? = null

    /** Источник перевода. Контейнер */
    private lateinit var viewMoneySource: View
    /** Источник перевода. Виджет */
    private lateinit var moneySource: MoneySourceView

    /** Цель перевода. Контейнер */
    private lateinit var viewMoneyTarget: View
    /** Цель перевода. Виджет */
    private lateinit var moneyTarget: MoneySourceView

    /** Контейнер с полями формы */
    private lateinit var parametersContainer: LinearLayout

    /** Groupview c полями "сумма" и "валюта" */
    private lateinit var amountCurrencyView: View
    /** Сумма + валюта */
    private lateinit var amountCurrency: AmountCurrencyEditText
    /** Кнопка продолжить */
    private lateinit var continueButton: ContinueButton

    //-------------------------------------------------------

    private val compositeSubscription = CompositeSubscription()
    /**
     * One shared instance is attached to every parameter input in setParameters, so an edit to any
     * input triggers the same validity check.
     */
    private val listener = ParameterInput.OnValueChangeListener { this.onParametersChanged() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before bindView, because findViewById returns nothing until
        // the views exist.
        setContentView(R.layout.activity_parameters_inputs_operation)

        // This must run before any code that touches the lateinit view fields below, including the
        // presenter callbacks triggered by attachView.
        bindView()

        val instruments = InputInstruments(
            this, this, SystemSettings.Security.salt(), this
        )
        inputFactory = OperationCheckInputFactory(this, compositeSubscription, instruments)

        // The creator is read back under the same key that startAs writes. A missing extra or one
        // of the wrong type makes this cast throw, and the screen fails to open.
        val operationPresenterCreator = intent.getSerializableExtra("presenter_creator")
            as OperationCheckPresenterCreator

        presenter = operationPresenterCreator.create(this) as OperationCheckContract.Presenter
        // The presenter is attached before the listeners are registered. Data it pushes during
        // attach therefore fires no change callbacks; the validity state is settled by the
        // explicit call at the end of onCreate.
        presenter.attachView(this)
        acceptToLifecycle(presenter)

        amountCurrency.addAmountErrorWatcher()
        // Every edit to the amount text reruns the validity check, so the continue button follows
        // what is being typed.
        amountCurrency.addTextChangedListener(object : AfterTextChangedTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                this@OperationCheckActivity.onParametersChanged()
            }
        })

        // The keyboard's Done action takes the same guarded path as the continue button, so it
        // cannot start an operation while the button is disabled.
        amountCurrency.setOnEditorActionListener(object : OnEditorActionListener(EditorInfo.IME_ACTION_DONE) {
            override fun onAction() {
                this@OperationCheckActivity.onContinueClickWithCheck()
            }
        })

        moneySource.addOnChangeListener { this.onParametersChanged() }
        // The source and target views each get a duplicate listener bound to the other view, so
        // changing either side also notifies its counterpart.
        moneySource.addOnChangeListener(MoneySourceView.MoneySourceDuplicateListener(moneyTarget))
        // The source argument is evaluated once, here, when the listener is registered. It is not
        // re-read on later changes.
        moneySource.addOnChangeListener(
            AmountSourceListener(amountCurrencyView, moneySource.source)
        )
        moneySource.addOnChangeListener { source -> presenter.onPaymentSourceChanged(source) }
        moneyTarget.addOnChangeListener { this.onParametersChanged() }
        moneyTarget.addOnChangeListener(MoneySourceView.MoneySourceDuplicateListener(moneySource))
        continueButton.setOnClickListener { this.onContinueClickWithCheck() }

        // The currency filter and reset listeners are registered only for the SGB flavor. Other
        // flavors leave the target untouched when the source changes.
        if (BankFlavor.current() == BankFlavor.SGB) {
            moneySource.addOnChangeListener(DifferentCurrencyFilterListener(moneyTarget))
            moneySource.addOnChangeListener(DifferentCurrencyResetListener(moneyTarget))
        }

        // Sets the initial button state before any input. With no source selected,
        // isParametersValid returns false and the button starts disabled.
        this.onParametersChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the subscriptions gathered through the input factory, which was built with this
        // same CompositeSubscription.
        compositeSubscription.unsubscribe()
    }

    override fun getPaymentSource(): PaymentSourceItem? {
        return moneySource.source
    }

    override fun setPaymentSource(value: PaymentSourceItem?) {
        moneySource.setSource(value)
    }

    override fun getPaymentTarget(): PaymentSourceItem? {
        return moneyTarget.source
    }

    override fun setPaymentTarget(value: PaymentSourceItem?) {
        moneyTarget.setSource(value)
    }

    fun setTextTitle(@StringRes resId: Int) {
        textTitle?.setText(resId)
    }

    fun setTitleIcon(@DrawableRes resId: Int) {
        imageTitle?.setImageResource(resId)
    }

    override fun setAvailableMoneyTargetEntry(entry: MoneyStorageEntry?) {
        moneyTarget.setAvailableStorage(entry)
    }

    /**
     * Steps run in a fixed order: template amount and currency, then container visibility and
     * widget init, then titles, then source and target, then the default-source fallback, then
     * styles. Init comes before setStorage and setSource, so the widgets are set up before values
     * are placed in them.
     */
    override fun setOperationCheckData(data: OperationCheckData) {
        val template = data.template
        if (template != null) {
            amountCurrency.setSelectedCurrency(template.currency)
            amountCurrency.setAmount(template.amount)
        }

        // Hiding the target container also makes the target optional, because isParametersValid
        // requires a target only while this container is visible.
        viewMoneySource.visibility = if (data.moneySourceEntry != null) View.VISIBLE else View.GONE
        moneySource.init(this, this, data.moneySourceEntry)

        viewMoneyTarget.visibility = if (data.moneyTargetEntry != null) View.VISIBLE else View.GONE
        moneyTarget.init(this, this, data.moneyTargetEntry)

        val viewParams = data.operationViewParams
        if (viewParams != null) {
            // Each resource-id field is applied only when positive. A value of 0 or below leaves
            // the layout's default text or icon in place.
            if (viewParams.activityTitle > 0) {
                setTitle(viewParams.activityTitle)
            }
            if (viewParams.title > 0) {
                setTextTitle(viewParams.title)
            }
            if (viewParams.titleIcon > 0) {
                setTitleIcon(viewParams.titleIcon)
            }
            if (viewParams.moneySourceDescription > 0) {
                moneySource.setDescription(viewParams.moneySourceDescription)
            }
            if (viewParams.moneyTargetTitle > 0) {
                moneyTarget.setTitle(viewParams.moneyTargetTitle)
            }
            if (viewParams.moneySourceTitle > 0) {
                moneySource.setTitle(viewParams.moneySourceTitle)
            }
            if (viewParams.moneyTargetDescription > 0) {
                moneyTarget.setDescription(viewParams.moneyTargetDescription)
            }
            if (viewParams.moneyTargetActivityTitle > 0) {
                moneyTarget.setActivityTitle(getString(viewParams.moneyTargetActivityTitle))
            }
        }

        // A TransferTemplate selects source and target by stored id and type. Any other template,
        // or none, falls back to data.paymentSource and data.paymentTarget.
        if (template is TransferTemplate) {
            moneySource.setStorage(
                MoneyStorage(template.sourceId, template.sourceType.toSelectorType())
            )
            moneyTarget.setStorage(
                MoneyStorage(template.targetId, template.targetType.toSelectorType())
            )
        } else {
            moneySource.setSource(data.paymentSource)
            moneyTarget.setSource(data.paymentTarget)
        }

        // When neither the template nor the data produced a source, the storage captured at
        // construction is used; if that is null too, the source stays empty.
        if ((moneySource.getSource() == null) && (defaultSourceStorage != null)) {
            moneySource.setStorage(defaultSourceStorage)
        }

        val sourceStyle = data.paymentSourceStyle
        if (sourceStyle != null) {
            moneySource.setStyle(sourceStyle)
        }

        val targetStyle = data.paymentTargetStyle
        if (targetStyle != null) {
            moneyTarget.setStyle(targetStyle)
        }
    }

    /**
     * The old inputs are removed first, so repeated calls replace the form instead of appending to
     * it. Passing null hides the container and also drops parameter checks from isParametersValid.
     */
    override fun setParameters(params: List<ParameterInput>?) {
        this.params = params

        parametersContainer.removeAllViews()
        if (params != null) {
            for (input in params) {
                parametersContainer.addView(input.view)
                input.setOnValueChangeListener(listener)
            }
        }

        parametersContainer.visibility = if (params != null) View.VISIBLE else View.GONE
    }

    override fun collectParameterValues(): Map<String, String> {
        val params = params
        // With no inputs, the result is an empty map rather than null.
        if (params == null) return LinkedHashMap()

        // Each input's values map is flattened and entries with null values are dropped. For
        // duplicate keys associateBy keeps the last one, so if two inputs both give "account", the
        // later input in the list wins.
        val result = params
            .asSequence()
            .flatMap { it.values.entries.asSequence() }
            .filter {
                it.value != null
            }
            .associateBy(
                { (it.key) },
                { (_, it) -> it }
            )
        // The copy into a HashMap does not keep the input order that the sequence produced.
        return HashMap(result)
    }

    /**
     * Human-readable outputs come back in input order. A plan date is appended last, with the id
     * "planDate", only when it is non-null and non-empty; for example, "" adds nothing.
     */
    override fun collectParameterHumanValues(planDate: String?): List<Output> {
        val result = ArrayList<Output>()

        val params = params
        if (params != null) {
            result.addAll(params.flatMap { it.humanValues })
        }

        if ((planDate != null) && (planDate.length > 0)) {
            val outputPlanDate = StringOutput()
            outputPlanDate.value = planDate
            outputPlanDate.id = "planDate"
            outputPlanDate.label = getString(R.string.plan_date)
            result.add(outputPlanDate)
        }

        return result
    }

    override fun getAmountMoney(): Money? {
        return amountCurrency.money
    }

    override fun setProgress(value: Boolean) {
        if (value) {
            // состояние загрузки
            continueButton.setButtonState(ContinueButton.STATE_PROGRESS)
        } else {
            // Leaving progress does not restore the earlier button state. It recomputes the state
            // from the current validity, so a form that turned invalid meanwhile ends up disabled.
            this.onParametersChanged()
        }
    }

    override fun showFullScreenError(response: MainResponse, errorMessage: String?) {
        // The screen's own title becomes the heading of the error screen.
        errorHandler.showFullScreenError(response, title.toString(), errorMessage)
    }

    override fun showConfirmDialog(title: String, message: String, onConfirm: () -> Unit) {
        // Both buttons dismiss the dialog; onConfirm runs only on OK, after the dismiss.
        DialogHelper.showOkCancelDialog(
            this,
            title,
            message,
            { dialogInterface, i ->
                dialogInterface.dismiss()
                onConfirm()
            },
            { dialogInterface, i -> dialogInterface.dismiss() }
        )
    }

    override fun showErrorUnsupportedCurrency() {
        DialogHelper.showOkDialog(
            this,
            -1,
            R.string.error_unsupported_source_currency,
            null
        )
    }

    /**
     * The dialog is shown through the activity's support fragment manager under the given tag.
     */
    fun openDialogFragment(dialog: DialogFragment, tag: String) {
        dialog.show(supportFragmentManager, tag)
    }

    override fun startExecute(creator: OperationExecutePresenterCreator) {
        OperationExecuteActivity.start(this, creator)
    }

    override fun openSelectConfirmTypeDialog(
        data: TransferCheckContainer,
        confirmTypes: List<ConfirmRequestDescriptor.Type>?
    ) {
        // A null type list throws here. The chosen type is handed to presenter.continueCheck
        // together with the original check data.
        val dialog = SelectOperationConfirmationDialogFragment.newInstance(confirmTypes!!)
        dialog.setOnConfirmationTypeSelectListener { type -> presenter.continueCheck(data, type) }
        openDialogFragment(dialog!!, TAG_SELECT_CONFIRMATION)
    }

    override fun setCurrencySelectionAdapter(adapter: StorageCurrencySelectionAdapter) {
        // The adapter is linked to both source and target views before the amount field starts
        // using it.
        adapter.setSource(moneySource)
        adapter.setTarget(moneyTarget)

        amountCurrency.setAdapter(adapter)
    }

    /**
     * Each null argument leaves its aspect unchanged. For example, setAmount(null, "USD", false)
     * changes only the currency and disables the field, keeping the amount already entered.
     */
    override fun setAmount(amount: BigDecimal?, currency: String?, enable: Boolean?) {
        amount?.let {
            amountCurrency.setAmount(it)
        }
        currency?.let {
            amountCurrency.setSelectedCurrency(it)
        }
        enable?.let {
            amountCurrency.isEnabled = it
        }
    }

    /**
     * Every lateinit view field is assigned here. The title icon and text are nullable, and the
     * setters reach them only through safe calls.
     */
    private fun bindView() {
        imageTitle = findViewById(R.id.icon)
        textTitle = findViewById(R.id.title)
        viewMoneySource = findViewById(R.id.view_money_source)
        moneySource = findViewById(R.id.money_source)
        viewMoneyTarget = findViewById(R.id.view_money_target)
        moneyTarget = findViewById(R.id.money_target)
        parametersContainer = findViewById(R.id.parameters_container)
        amountCurrencyView = findViewById(R.id.amount_currency_view)
        amountCurrency = findViewById(R.id.amount_currency)
        continueButton = findViewById(R.id.continue_button)
    }

    /**
     * Enter from the button and from the keyboard both pass through this state check, so execute
     * runs only after the last validity pass succeeded.
     */
    private fun onContinueClickWithCheck() {
        // кнопка доступна только при корректно заполненных параметрах
        if (continueButton.state == ContinueButton.STATE_ENABLED) {
            presenter.execute()
        }
    }

    /**
     * Called from every change listener and from setProgress(false). An override that skips the
     * super call stops the continue button from being enabled.
     */
    protected open fun onParametersChanged() {
        val validParameters = isParametersValid()

        continueButton.setButtonState(
            if (validParameters) {
                ContinueButton.STATE_ENABLED
            } else {
                ContinueButton.STATE_DISABLED
            }
        )
    }

    /**
     * Checks run cheapest first and stop at the first failure: source present, target present if
     * visible, every parameter valid, then the amount. An empty or null parameter list passes the
     * loop.
     */
    private fun isParametersValid(): Boolean {
        if (moneySource.source == null) {
            return false
        }

        if ((viewMoneyTarget.visibility == View.VISIBLE) && (moneyTarget.source == null)) {
            return false
        }

        val params = params
        if (params != null) {
            for (input in params) {
                if (!input.isValid) {
                    return false
                }
            }
        }

        return amountCurrency.isValidValue
    }

    companion object {

        /**
         * Fragment tag used when the confirmation-type dialog is shown in
         * openSelectConfirmTypeDialog.
         */
        const val TAG_SELECT_CONFIRMATION = "select_confirmation"

        /**
         * Exposed as a static method for Java callers. It opens this base class, not a subclass.
         */
        @JvmStatic
        fun start(context: Context, creator: OperationCheckPresenterCreator) {
            startAs(OperationCheckActivity::class.java, context, creator)
        }

        /**
         * The creator is stored under the key that onCreate reads back, so the launched activity
         * builds its presenter from it. Passing a subclass here lets that subclass reuse the same
         * flow.
         */
        fun startAs(activityClass: Class<out OperationCheckActivity>, context: Context, creator: OperationCheckPresenterCreator) {
            val intent = Intent(context, activityClass)
            intent.putExtra("presenter_creator", creator)
            context.startActivity(intent)
        }
    }

}
