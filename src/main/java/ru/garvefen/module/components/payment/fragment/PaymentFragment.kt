/*
 * Runs a payment form screen whose presenter is built from a serialized creator stored in the
 * fragment arguments. The screen wires a money source picker, an amount and currency field and a
 * list of dynamic parameter views to a continue button. A money source change, an amount edit or a
 * parameter edit re-runs form validation, which switches the button between enabled and disabled.
 * Pressing the button or the keyboard Done action reaches presenter.onButtonClick only when the
 * form is valid and the button is enabled. The presenter then drives the view back through the
 * contract: header, prefilled values, progress, locking, confirmation choice and
 * collectParameters, which packs the form into a request.
 */
package ru.garvefen.module.components.payment.fragment

import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garratro.android.pdk.presenter.helpers.DialogHelper
import com.garratro.android.pdk.presenter.interfaces.PresenterCreator
import com.garratro.inputs.helpers.setEditableMode
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher
import com.garratro.outputs.dto.item.Output
import java.io.Serializable
import java.math.BigDecimal
import java.util.ArrayList
import java.util.HashMap
import ru.garvefen.mobilebanksdk.DI.image.ImageWebService
import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor
import ru.garvefen.mobilebanksdk.dto.item.ParameterRecord
import ru.garvefen.mobilebanksdk.dto.item.PaymentProvider
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.PaymentTemplate
import ru.garvefen.mobilebanksdk.dto.request.PaymentCheckRequest
import ru.garvefen.mobilebanksdk.fragments.dialogs.SelectOperationConfirmationDialogFragment
import ru.garvefen.mobilebanksdk.helpers.ModulesManagerHelper
import ru.garvefen.mobilebanksdk.modulity.facilities.ComplexPaymentSourceItem
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorage
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton
import ru.garvefen.mobilebanksdk.ui.views.MoneySourceView
import ru.garvefen.mobilebanksdk.ui.views.ParameterLayout
import ru.garvefen.mobilebanksdk.ui.views.amount.AmountCurrencyEditText
import ru.garvefen.mobilebanksdk.ui.views.amount.AmountSourceListener
import ru.garvefen.mobilebanksdk.utils.argument
import ru.garvefen.module.components.R

class PaymentFragment : CommonMBFragment(), PaymentContract.View {

    private val imageWebService: ImageWebService = ImageWebService()

    /**
     * Header views are nullable and always touched with safe calls. The form views below are
     * lateinit and must be assigned by bindView before any use.
     */
    private var paymentIcon: ImageView? = null
    private var paymentName: TextView? = null
    private var paymentComment: TextView? = null
    private lateinit var moneySource: MoneySourceView
    private lateinit var amountCurrencyView: View
    private lateinit var amountCurrency: AmountCurrencyEditText
    private lateinit var continueButton: ContinueButton
    private lateinit var viewParameters: ParameterLayout
    private lateinit var presenter: PaymentContract.Presenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, so the layout_* attributes on the layout's root are not
        // applied.
        return inflater.inflate(R.layout.payment_fragment_layout, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first, because the lateinit views are used immediately below.
        bindView(view)

        // The creator was put under this key by getInstance, and create(this) hands the fragment
        // to the presenter as its view.
        presenter = (argument("presenter_creator") as PresenterCreator<PaymentContract.Presenter, PaymentContract.View>).create(this)
        acceptToLifecycle(presenter)

        // The presenter supplies the storage entry, so the presenter has to exist before this
        // call.
        moneySource.init(this, this, presenter.getMoneyStorageEntry())
        moneySource.addOnChangeListener { activateButtonIfReady() }
        // The listener receives the source selected at this moment, not later selections.
        moneySource.addOnChangeListener(AmountSourceListener(amountCurrencyView, moneySource.source))

        val selectionAdapter = presenter.getCurrencySelectionAdapter()
        // The currency adapter is bound to the money source view before it is attached to the
        // amount field.
        selectionAdapter.setSource(moneySource)
        amountCurrency.setAdapter(selectionAdapter)
        amountCurrency.addAmountErrorWatcher()
        amountCurrency.onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                hideSoftKeyboard()
            }
        }
        amountCurrency.addTextChangedListener(object : AfterTextChangedTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                activateButtonIfReady()
            }
        })
        // Only the Done action triggers payment. Returning false leaves the event unconsumed for
        // the default IME handling.
        amountCurrency.setOnEditorActionListener { textView, i, keyEvent ->
            when(i) {
                EditorInfo.IME_ACTION_DONE -> checkAndDoPayment()
            }
            false
        }
        continueButton.setOnClickListener { checkAndDoPayment() }

        viewParameters.setOnValueChangeListener { activateButtonIfReady() }
    }

    private fun bindView(view: View) {
        paymentIcon = view.findViewById(R.id.icon)
        paymentName = view.findViewById(R.id.title)
        paymentComment = view.findViewById(R.id.description)
        moneySource = view.findViewById(R.id.money_source)
        amountCurrencyView = view.findViewById(R.id.amount_currency_view)
        amountCurrency = view.findViewById(R.id.amount_currency)
        continueButton = view.findViewById(R.id.continue_button)
        viewParameters = view.findViewById(R.id.view_parameters)
    }

    override fun setHeaderIcon(imageBinary: ByteArray?) {
        if (imageBinary == null) {
            // Null bytes collapse the icon to zero size. Bytes that fail to decode return null
            // from decodeByteArray, and the icon is left as it was.
            paymentIcon?.layoutParams = LinearLayout.LayoutParams(0,0)
        } else {
            BitmapFactory.decodeByteArray(imageBinary, 0, imageBinary.size)?.let{
                paymentIcon?.setImageDrawable(BitmapDrawable(Resources.getSystem(), it))
            }
        }
    }

    override fun setHeaderIcon(imageId: String?) {
        val icon = imageId
        if (!icon.isNullOrBlank()) {
            // If the icon view is null, the method returns without loading anything.
            imageWebService.loadImage(paymentIcon ?: return, icon)
        } else {
            paymentIcon?.layoutParams = LinearLayout.LayoutParams(0,0)
        }
    }

    override fun setHeader(title: String?, description: String?) {
        paymentName?.text = title
        paymentComment?.text = description
    }

    /**
     * Amount and currency are applied only when they are non-null, so values already in the field
     * stay otherwise.
     */
    override fun setParameters(source: MoneyStorage?, parameters: List<ParameterRecord>, amount: BigDecimal?, currency: String?) {
        moneySource.setStorage(source)
        viewParameters.addParameters(parameters, this, this)
        amount?.let { amountCurrency.setAmount(it) }
        currency?.let { amountCurrency.setSelectedCurrency(it) }
    }

    private fun activateButtonIfReady() {
        // button states: 0 - disabled, 1 - enabled, 2 - in progress
        if (isFormValid()) {
            continueButton.setButtonState(ContinueButton.STATE_ENABLED)
        } else {
            continueButton.setButtonState(ContinueButton.STATE_DISABLED)
        }
    }

    private fun isFormValid(): Boolean {
        // The && short-circuits: when a parameter is invalid, the source and amount are not
        // checked for this result.
        return isParamsValid() && moneySource.source != null && amountCurrency.isValidValue
    }

    /**
     * Has a side effect: every parameter view is asked to show its error, even during a simple
     * button refresh.
     */
    private fun isParamsValid(): Boolean {
        var res = true
        for (param in viewParameters.parametersViews) {
            param.showErrorIfRequired()
            // The non-short-circuiting `and` keeps the loop visiting all views. With three params
            // where the second is invalid, res goes true, false, false, and the third still shows
            // its errors.
            res = res and param.isValidValue
        }
        return res
    }

    private fun checkAndDoPayment() {
        // The state check blocks repeat submits while the button shows progress.
        if (isFormValid() && continueButton.state == ContinueButton.STATE_ENABLED) {
            presenter.onButtonClick()
        }
    }

    /**
     * Builds the request the presenter sends. Parameter values are keyed by parameter id, so a
     * repeated id keeps the last view's value. Each view's display outputs are gathered in list
     * order for the template.
     */
    override fun collectParameters(): PaymentContract.FormData {
        val paymentRequest = PaymentCheckRequest()
        paymentRequest.amountMoney = amountCurrency.money
        paymentRequest.source = moneySource.source
        val parameters = HashMap<String, String>()
        val templateParams = ArrayList<Output>()
        for (parameterView in viewParameters.parametersViews) {
            parameters[parameterView.parameter.id] = parameterView.editedValue
            templateParams.addAll(parameterView.userRepresentationValue)
        }
        // Secure params are copied only from a ComplexPaymentSourceItem source; other sources
        // leave them unset.
        if (moneySource.source is ComplexPaymentSourceItem) {
            val complexSource = moneySource.source as ComplexPaymentSourceItem
            paymentRequest.secureParams = complexSource.values
        }
        paymentRequest.params = parameters
        return PaymentContract.FormData(paymentRequest, templateParams)
    }

    override fun showProgress(onCancelListener: DialogInterface.OnCancelListener?) {
        // Progress is shown only through the button state; the cancel listener is not used here.
        continueButton.setButtonState(ContinueButton.STATE_PROGRESS)
    }

    override fun hideProgress() {
        // Re-validates instead of simply enabling, so a form that became invalid stays disabled
        // after progress ends.
        activateButtonIfReady()
    }

    override fun openSelectConfirmTypeDialog(confirmTypes: List<ConfirmRequestDescriptor.Type>?) {
        val user = ModulesManagerHelper.findOpConfirmationUsers(confirmTypes)
        // With no matching confirmation users the presenter receives null, and with exactly one it
        // receives that user's type without any dialog. Only two or more open the selection
        // dialog.
        if (user.isEmpty()) {
            presenter.onConfirmTypeSelected(null)
            return
        }
        if (user.size == 1) {
            presenter.onConfirmTypeSelected(user[0].type)
            return
        }

        val dialog = SelectOperationConfirmationDialogFragment.newInstance(confirmTypes!!)
        dialog.setOnConfirmationTypeSelectListener { type ->
            this.presenter.onConfirmTypeSelected(type)
        }
        dialog.show(fragmentManager!!, "")
    }

    override fun lockComponents(paramsToLock: List<ParameterRecord>, isFixedAmount: Boolean) {
        for (param in viewParameters.parametersViews) {
            // Matching uses the parameter records' equals.
            if (paramsToLock.contains(param.parameter)) {
                param.setEditableMode(false)
            }
        }
        if (isFixedAmount) {
            amountCurrencyView.setEditableMode(false)
        }
    }

    override fun popBackStackFragment(): Boolean {
        val fm = activity?.supportFragmentManager
        // Returns false when one or zero entries remain, so the last screen is not popped here and
        // the caller decides what to do.
        if (fm == null || fm.backStackEntryCount <= 1) {
            return false
        }
        fm.popBackStack()
        return true
    }

    override fun showUnsupportedCurrencyDialog() {
        DialogHelper.showOkDialog(context, -1, R.string.error_unsupported_source_currency, null)
    }

    companion object {

        fun <Presenter : PaymentContract.Presenter> getInstance(creator: PresenterCreator<Presenter, PaymentContract.View>): PaymentFragment {
            val f = PaymentFragment()
            val args = Bundle()
            // The creator must be Serializable at runtime, or this cast throws ClassCastException.
            args.putSerializable("presenter_creator", creator as Serializable)
            f.arguments = args
            return f
        }

        @JvmStatic
        fun getInstanceForNewPayment(provider: PaymentProvider): PaymentFragment {
            // A null or empty mappedId selects the plain payment presenter, and any other value
            // selects the transfer-as-payment variant. The template and recent factories below
            // follow the same rule.
            return getInstance(if (provider.mappedId.isNullOrEmpty()) {
                NewPaymentPresenter.Creator(provider)
            } else {
                NewTransferAsPaymentPresenter.Creator(provider)
            })
        }

        @JvmStatic
        fun getInstanceForTemplatePayment(template: PaymentTemplate): PaymentFragment {
            return getInstance(if (template.mappedId.isNullOrEmpty()) {
                TemplatePaymentPresenter.Creator(template)
            } else {
                TemplateTransferAsPaymentPresenter.Creator(template)
            })
        }

        @JvmStatic
        fun getInstanceForRecentPayment(recent: PaymentTemplate): PaymentFragment {
            return getInstance(if (recent.mappedId.isNullOrEmpty()) {
                RecentPaymentPresenter.Creator(recent)
            } else {
                RecentTransferAsPaymentPresenter.Creator(recent)
            })
        }

        @JvmStatic
        fun getInstanceForPaperInvoice(provider: PaymentProvider,
                                       amount: String?,
                                       currency: String?): PaymentFragment {
            // Paper invoices always use one presenter type, which receives the amount and currency
            // as unparsed strings.
            return getInstance(PaperInvoicePaymentPresenter.Creator(provider, amount, currency))
        }
    }
}
