/*
 * Renders the check step of an operation and passes the user's confirmation back. The presenter is
 * built from a creator stored in the arguments, so the fragment must be created with a bundle from
 * createBundle. The presenter then pushes detail rows, the amount, fee and total, and an optional
 * confirmation input into the bound views. The continue button is enabled only when no confirmator
 * is present or its input is valid. A click sends the confirmation value to the presenter.
 */
package com.garratro.android.module.fpe.ui.exec

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garratro.android.module.fpe.R
import com.garratro.android.pdk.presenter.dto.MainResponse
import com.garratro.android.pdk.presenter.interfaces.CommonPresenter
import com.garratro.android.pdk.presenter.interfaces.PresenterCreator
import com.garratro.outputs.Money
import com.garratro.outputs.OutputFactory
import com.garratro.outputs.dto.item.Output
import java.io.Serializable
import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory
import ru.garvefen.mobilebanksdk.settings.ModuleProperties
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton
import ru.garvefen.mobilebanksdk.ui.views.confirmation.OpConfirmationLayout
import ru.garvefen.mobilebanksdk.utils.StringUtils
import ru.garvefen.mobilebanksdk.utils.argument
import ru.garvefen.mobilebanksdk.utils.put

open class CheckFragment : CommonMBFragment(), CheckContract.View {
    companion object {
        fun createBundle(creator: PresenterCreator<out CheckContract.Presenter, CheckContract.View>): Bundle {
            // The creator is stored under the same "presenter_creator" key that create() reads,
            // and the cast throws ClassCastException if the given creator is not Serializable.
            return Bundle().put("presenter_creator", creator as Serializable)
        }
    }

    private lateinit var paramsGroup: ViewGroup
    private lateinit var viewSumGroup: View
    private lateinit var textAmount: TextView
    private lateinit var viewFee: View
    private lateinit var textFee: TextView
    private lateinit var viewAmountTotal: View
    private lateinit var textAmountTotal: TextView
    protected lateinit var confirmationView: OpConfirmationLayout
    protected lateinit var button: ContinueButton

    /**
     * Subclasses can read the presenter but only this class assigns it.
     */
    protected var presenter: CheckContract.Presenter? = null
        private set


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_check, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView(view)

        // The keyboard is hidden only on first creation, not when the view is restored from saved
        // state.
        if (savedInstanceState == null) {
            hideSoftKeyboard()
        }

        // If this fragment instance already holds a presenter, for example when its view is
        // rebuilt, that presenter is kept with its state instead of a new one being built.
        presenter = presenter ?: create()
        acceptToLifecycle(presenter as CommonPresenter)

        // Clicks go through onButtonClick so that a disabled button does nothing.
        button.setOnClickListener {
            onButtonClick()
        }
    }

    private fun create(): CheckContract.Presenter {
        // The cast is unchecked, and the fragment itself is handed to the creator as the view.
        return (argument("presenter_creator") as PresenterCreator<out CheckContract.Presenter, CheckContract.View>)
            .create(this) as CheckContract.Presenter
    }

    /**
     * Must run before any show method, because every lateinit view field is assigned here.
     */
    private fun bindView(view: View) {
        paramsGroup = view.findViewById(R.id.params_group)
        viewSumGroup = view.findViewById(R.id.view_sum_group)
        textAmount = view.findViewById(R.id.text_amount)
        viewFee = view.findViewById(R.id.view_fee)
        textFee = view.findViewById(R.id.text_fee)
        viewAmountTotal = view.findViewById(R.id.view_amount_total)
        textAmountTotal = view.findViewById(R.id.text_amount_total)
        confirmationView = view.findViewById(R.id.confirmation_view)
        button = view.findViewById(R.id.confirm_button)
    }

    /**
     * Returns silently when the fragment is not attached. Outputs the factory cannot render (null)
     * are skipped, and the rest are appended to rows already in paramsGroup.
     */
    override fun showDetails(outputs: List<Output>) {
        val context = context ?: return
        val factory = OutputFactory.newInstance(ModuleProperties.getMainOutputsFactory(), CurrencyFormatFactory.getInstance())
        for (output in outputs) {
            val view = factory.create(context, output) ?: continue
            paramsGroup.addView(view)
        }
    }

    /**
     * The total is the amount plus the fee's sum; for example, 100 RUB with a 1.5 RUB fee shows
     * 101.5 RUB. With 100 USD and a 1.5 RUB fee, the total row is hidden.
     */
    override fun showAmount(amount: Money, fee: Money) {
        viewSumGroup.visibility = View.VISIBLE
        textAmount.text = CurrencyFormatFactory.getInstance().format(amount)
        textFee.text = CurrencyFormatFactory.getInstance().format(fee)
        textAmountTotal.text = CurrencyFormatFactory.getInstance().format(amount.add(fee.sum))

        if (amount.currencyCode != fee.currencyCode) {
            viewAmountTotal.visibility = View.GONE
        }
    }

    /**
     * Without a confirmation request, no input is set up and the button state depends only on
     * isParametersValid. Of the two actions, the first runs the same path as a click and the
     * second re-checks the button.
     */
    override fun showConfirmation(confirmReq: ConfirmRequestDescriptor?, transRef: String) {
        if (confirmReq != null) {
            confirmationView.initConfirmation(confirmReq, transRef, this)
            confirmationView.setActions({
                onButtonClick()
            }, {
                activateButtonIfReady()
            })
        }
        // Runs in both branches, so without a confirmator the button is enabled at once.
        activateButtonIfReady()
    }

    protected open fun onButtonClick() {
        // only an active button proceeds
        if (button.state != ContinueButton.STATE_ENABLED) {
            return
        }
        // When there is no confirmation value, null is passed on.
        presenter?.onContinueClick(confirmationView.confirmVal?.processedValue)
    }

    private fun activateButtonIfReady() {
        button.setButtonState(if (isParametersValid()) {
            ContinueButton.STATE_ENABLED
        } else {
            ContinueButton.STATE_DISABLED
        })
    }

    /**
     * True when there is no confirmator, otherwise only when its input is valid.
     */
    private fun isParametersValid(): Boolean {
        return !confirmationView.hasOpConfirmator() || confirmationView.isValid
    }

    override fun handleConfirmationError(response: MainResponse) {
        // The confirmation view's errorMessage is resolved to text and shown with the response.
        errorHandler.handle(response, StringUtils.getString(context, confirmationView.errorMessage))
    }
}
