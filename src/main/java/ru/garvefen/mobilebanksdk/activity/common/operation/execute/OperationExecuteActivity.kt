/*
 * Shows the final step of a banking operation: money source and target, detail and parameter
 * outputs, amount, fee and total, plus an optional confirmation input and a 3-D Secure round trip.
 * It is launched through start(), which puts a Serializable presenter creator into the Intent.
 * onCreate rebuilds the presenter from that extra, binds the views and attaches itself. The
 * presenter then drives the screen through setParams, setData, putConfirmation, setProgress and
 * canContinue. The continue button starts the execute request, open3DS leads to
 * performCompleteRequest in onActivityResult, and openSuccess or openFailure moves on to
 * ResultActivity.
 */
package ru.garvefen.mobilebanksdk.activity.common.operation.execute

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.garratro.android.pdk.presenter.dto.MainResponse
import com.garratro.android.pdk.presenter.helpers.ErrorHandler
import com.garratro.android.pdk.presenter.interfaces.Callback
import com.garratro.android.pdk.presenter.interfaces.CommonPresenter
import com.garratro.outputs.CurrencyFormat
import com.garratro.outputs.OutputFactory
import com.garratro.outputs.dto.item.parameters.StringOutput

import java.io.Serializable
import java.math.BigDecimal

import ru.garvefen.mobilebanksdk.DI.ErrorHandlerImpl
import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.activity.ResultActivity
import ru.garvefen.mobilebanksdk.activity.ResultPresenter
import ru.garvefen.mobilebanksdk.activity.Secure3dActivity
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity
import ru.garvefen.mobilebanksdk.activity.common.OperationActivityParams
import ru.garvefen.mobilebanksdk.activity.common.operation.OperationData
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor
import ru.garvefen.mobilebanksdk.dto.item.D3SReq
import ru.garvefen.mobilebanksdk.errors.ErrorCode
import ru.garvefen.mobilebanksdk.errors.ErrorMessage
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory
import ru.garvefen.mobilebanksdk.modulity.facilities.ComplexPaymentSourceItem
import ru.garvefen.mobilebanksdk.settings.ModuleProperties
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton
import ru.garvefen.mobilebanksdk.ui.views.MoneySourceView
import ru.garvefen.mobilebanksdk.ui.views.confirmation.OpConfirmationLayout

/**
 * Request code that lets onActivityResult recognise the result of the 3-D Secure screen opened by
 * open3DS.
 */
private const val REQUEST_CODE_3DS = 1

class OperationExecuteActivity : NavigationDrawerActivity(), OperationExecuteContract.View {

    // region View

    private lateinit var presenter: OperationExecuteContract.Presenter

    /**
     * Formats the amount, the fee and the total in setData.
     */
    private lateinit var currencyFormat: CurrencyFormat
    /**
     * Turns each detail or parameter output into a view, and may return null for an output it
     * cannot render.
     */
    private lateinit var outputFactory: OutputFactory

    // region Binded Views

    private lateinit var continueButton: ContinueButton
    /**
     * Nullable and only used through safe calls, so a layout without this id leaves the title
     * untouched.
     */
    private var textTitle: TextView? = null
    private var imageTitle: ImageView? = null
    private lateinit var textConfirmationComment: TextView
    private lateinit var viewMoneySource: View
    private lateinit var moneySource: MoneySourceView
    private lateinit var viewMoneyTarget: View
    private lateinit var moneyTarget: MoneySourceView
    private lateinit var viewDetails: View
    private lateinit var viewDetailsContainer: ViewGroup
    private lateinit var parametersContainer: ViewGroup
    private lateinit var textAmount: TextView
    private lateinit var viewFee: View
    private lateinit var textFee: TextView
    private lateinit var textAmountTotal: TextView
    private lateinit var viewAmountTotal: View
    private lateinit var confirmationView: OpConfirmationLayout

    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before bindView, because findViewById searches this content.
        setContentView(R.layout.activity_parameters_outputs_operation)

        // Runs before the presenter is attached, because presenter callbacks use the lateinit
        // views bound here.
        bindView()
        currencyFormat = CurrencyFormatFactory.getInstance()
        outputFactory = OutputFactory.newInstance(ModuleProperties.getMainOutputsFactory(), CurrencyFormatFactory.getInstance())

        // The activity must be opened through start(), which stores the creator under this key;
        // without it the cast throws.
        val presenterCreator: OperationExecutePresenterCreator = intent.getSerializableExtra("presenter_creator") as OperationExecutePresenterCreator
        // The created object must implement OperationExecuteContract.Presenter and, below,
        // CommonPresenter, or the casts fail.
        presenter = presenterCreator.create(this) as OperationExecuteContract.Presenter

        // Button clicks are the only path to the execute request; setProgress and canContinue
        // decide whether the button is enabled.
        continueButton.setOnClickListener {
            presenter.performExecuteRequest()
        }

        presenter.attachView(this)
        acceptToLifecycle(presenter as CommonPresenter)
    }

    /**
     * A negative resource id means the field is unset, so it keeps the layout's default; for
     * example activityTitle = -1 leaves the activity title unchanged.
     */
    override fun setParams(params: OperationActivityParams?) {
        if (params == null)
            return

        if (params.activityTitle >= 0) {
            setTitle(params.activityTitle)
        }
        if (params.title >= 0) {
            setTextTitle(params.title)
        }
        if (params.titleIcon >= 0) {
            setTitleIcon(params.titleIcon)
        }
        if (params.textConfirmationComment >= 0) {
            textConfirmationComment.setText(params.textConfirmationComment)
        }

        if (params.moneySourceTitle >= 0) {
            moneySource.setTitle(params.moneySourceTitle)
        }
        if (params.moneySourceDescription >= 0) {
            moneySource.setDescription(params.moneySourceDescription)
        }
        if (params.moneyTargetTitle >= 0) {
            moneyTarget.setTitle(params.moneyTargetTitle)
        }
        if (params.moneyTargetDescription >= 0) {
            moneyTarget.setDescription(params.moneyTargetDescription)
        }

    }

    override fun setData(data: OperationData) {
        if (data.source == null) {
            viewMoneySource.visibility = View.GONE
        } else {
            viewMoneySource.visibility = View.VISIBLE
            moneySource.setSource(data.source)
        }

        // Hidden by default. It is shown only when the first parameter names a target or when a
        // complex target has filled values; when both hold, the target's setSource runs last on
        // the same view.
        viewMoneyTarget.visibility = View.GONE

        // Only the first parameter is checked, and it must be a StringOutput for the cast below to
        // succeed.
        if (data.parameters.isNotEmpty() && (data.parameters[0].id == "param_target_account" || data.parameters[0].id == "param_target_id")) {
            viewMoneyTarget.visibility = View.VISIBLE
            val targetOutput = data.parameters[0] as StringOutput
            moneyTarget.setTitle(targetOutput.label)
            moneyTarget.setDescription(targetOutput.value)
            moneyTarget.showProgress(false)
        }

        if (data.target != null) {
            // A target that is not a ComplexPaymentSourceItem yields null here, so it never makes
            // the target section visible.
            val filledValues = (data.target as? ComplexPaymentSourceItem)?.values?.filterValues { value -> value.isNotEmpty() }
            if (filledValues?.isNotEmpty() == true) {
                viewMoneyTarget.visibility = View.VISIBLE
                moneyTarget.setSource(data.target)
            }
        }

        // When details are null the section's visibility is left as the layout sets it; an empty
        // list hides it.
        data.details?.let { details ->
            viewDetails.visibility = if (details.isEmpty())
                View.GONE
            else
                View.VISIBLE
            details.forEach {
                outputFactory.create(this, it)?.let {
                    viewDetailsContainer.addView(it)
                }
            }
        }

        // Parameters already shown among the details are skipped
        val parameters = data.parameters.filter { parameter ->
            var isDuplicate = false
            // With null details nothing counts as a duplicate, so every parameter is kept.
            data.details?.forEach {
                if (it.equalByOutput(parameter))
                    isDuplicate = true
            }
            !isDuplicate
        }
        // The parameters section is hidden when filtering leaves nothing; for example, two
        // parameters that both equal detail outputs hide it.
        findViewById<View>(R.id.view_parameters).visibility = if (parameters.isEmpty())
            View.GONE
        else
            View.VISIBLE

        parameters.forEach {
            outputFactory.create(this, it)?.let {
                parametersContainer.addView(it)
            }
        }

        // The amount carries its own currency code, which the total check below compares with
        // feeCurrency.
        textAmount.text = currencyFormat.format(data.amount)

        // compareTo ignores scale, so a fee of 0.00 also counts as zero and hides the fee row,
        // which equals() would not.
        if (data.fee.compareTo(BigDecimal.ZERO) == 0) {
            viewFee.visibility = View.GONE
        } else {
            textFee.text = currencyFormat.format(data.fee, data.feeCurrency)
        }

        // A total is shown only when both share a currency, for example 100 plus a fee of 5 in the
        // same currency gives 105; a fee in another currency hides the total row.
        if (data.amount.currencyCode == data.feeCurrency) {
            textAmountTotal.text = currencyFormat.format(data.amount.add(data.fee))
        } else {
            viewAmountTotal.visibility = View.GONE
        }
    }

    fun setTitleIcon(icon: Int) {
        imageTitle?.setImageResource(icon)
    }

    private fun setTextTitle(title: Int) {
        textTitle?.setText(title)
    }

    /**
     * Leaving progress recomputes the button state from the confirmation check instead of
     * restoring its previous state.
     */
    override fun setProgress(value: Boolean) {
        if (value) {
            continueButton.setButtonState(ContinueButton.STATE_PROGRESS)
        } else {
            continueButton.setButtonState(
                if (isParametersValid()) ContinueButton.STATE_ENABLED
                else ContinueButton.STATE_DISABLED
            )
        }
    }

    /**
     * The confirmation view gets the descriptor and transRef, and calls back onComplete or
     * onChange on user action.
     */
    override fun putConfirmation(confirmRequestDescriptor: ConfirmRequestDescriptor, transRef: String?, onCompleteCallback: Callback, onChangeCallback: Callback) {
        confirmationView.initConfirmation(confirmRequestDescriptor, transRef, this)
        confirmationView.setActions(onCompleteCallback, onChangeCallback)
    }

    /**
     * With no confirmator the parameters are always valid; otherwise the confirmator's own check
     * decides.
     */
    override fun isParametersValid(): Boolean {
        if (confirmationView.hasOpConfirmator()) {
            if (!confirmationView.isValid())
                return false
        }
        return true
    }

    /**
     * Reads true only in STATE_ENABLED, so both the progress and disabled states read as false.
     */
    override var canContinue: Boolean
        get() = continueButton.state == ContinueButton.STATE_ENABLED
        set(value) {
            continueButton.setButtonState(if (value) ContinueButton.STATE_ENABLED else ContinueButton.STATE_DISABLED)
        }

    /**
     * Null when there is no confirmator or it holds no value yet.
     */
    override val confirmVal: String?
        get() {
            if (confirmationView.hasOpConfirmator()) {
                confirmationView.confirmVal?.let {
                    return it.processedValue
                }
            }
            return null
        }

    override fun openSuccess(
        parameters: ResultActivity.Parameters,
        operationParams: ResultPresenter.OperationParams,
        bindCardParameters: ResultPresenter.BindCardParameters?
    ) {
        ResultActivity.startSuccess(this, parameters, operationParams, bindCardParameters)
    }

    override fun openFailure(parameters: ResultActivity.Parameters) {
        ResultActivity.startFailure(this, parameters)
    }

    /**
     * Returns whatever error message the confirmation view currently holds, for the presenter to
     * show.
     */
    override fun getConfirmationErrorMessage(): Int {
        return confirmationView.errorMessage
    }

    /**
     * The result comes back through onActivityResult, matched by REQUEST_CODE_3DS.
     */
    override fun open3DS(req: D3SReq) {
        Secure3dActivity.startForResult(this, REQUEST_CODE_3DS, req)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the 3-D Secure screen started in open3DS with a result
        // Intent completes the operation. The "md" and "pares" extras go straight to
        // the presenter. A cancelled or data-less result is ignored.
        if (requestCode == REQUEST_CODE_3DS && resultCode == Activity.RESULT_OK && data != null) {
            presenter.performCompleteRequest(
                data.getStringExtra("md"),
                data.getStringExtra("pares")
            )
        }
    }

    // endregion

    private fun bindView() {
        // Each id must exist in activity_parameters_outputs_operation with a matching view type,
        // or the lateinit assignment or the cast fails at runtime.
        continueButton = findViewById(R.id.continue_button)
        textTitle = findViewById(R.id.title)
        imageTitle = findViewById(R.id.icon)
        textConfirmationComment = findViewById(R.id.text_confirmation_comment)
        viewMoneySource = findViewById(R.id.view_money_source)
        moneySource = findViewById(R.id.money_source)
        viewMoneyTarget = findViewById(R.id.view_money_target)
        moneyTarget = findViewById(R.id.money_target)
        viewDetails = findViewById(R.id.view_details)
        viewDetailsContainer = findViewById(R.id.view_details_container)
        parametersContainer = findViewById(R.id.parameters_container)
        textAmount = findViewById(R.id.text_amount)
        viewFee = findViewById(R.id.view_fee)
        textFee = findViewById(R.id.text_fee)
        textAmountTotal = findViewById(R.id.text_amount_total)
        viewAmountTotal = findViewById(R.id.view_amount_total)
        confirmationView = findViewById(R.id.confirmation_view)
    }

    /**
     * Replaces the usual handling for one error code: after too many confirmation attempts the
     * user sees an alert, and its action closes this screen.
     */
    private inner class OperationExecuteErrorHandler(context: Context): ErrorHandlerImpl(context) {

        override fun handle(response: MainResponse?, errorMessage: String?) {
            if (response != null && response.result == ErrorCode.TOO_MANY_CONFIRMATION_ATTEMPTS) {
                // Prefers the message derived from the response and falls back to the given
                // errorMessage.
                alert(ErrorMessage.getMessage(response) ?: errorMessage, false) { _, _ ->
                    this@OperationExecuteActivity.finish()
                }
            } else {
                super.handle(response, errorMessage)
            }
        }
    }

    /**
     * The inherited error handling uses this handler, so the attempts-limit case applies to every
     * request made from this screen.
     */
    override fun createErrorHandler(context: Context): ErrorHandler = OperationExecuteErrorHandler(context)

    companion object {
        // Lets Java callers use start as a static method.
        @JvmStatic
        fun start(context: Context, creator: OperationExecutePresenterCreator) {
            val intent = Intent(context, OperationExecuteActivity::class.java)
            // The creator travels as a Serializable extra under the same key that onCreate reads,
            // so it must serialise completely.
            intent.putExtra("presenter_creator", creator as Serializable)
            context.startActivity(intent)
        }
    }
}
