/*
 * Implements the storage input as a titled view wrapping a MoneySourceView. Its init block calls
 * the open bindView, which inflates a themed layout, sets up the inner view, forwards its changes
 * to the presenter and forwards clicks on the outer view to it. The value is the inner view's
 * selected source, and the input counts as valid only while one is set. A linked MoneyInputView
 * can narrow the offered storages to its currency, and read-only mode stops selection.
 */
package com.garratro.inputs.views.input.storage

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View

import androidx.annotation.StyleRes

import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionRequester
import com.garratro.inputs.dto.StorageSelector
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.InputContract
import com.garratro.inputs.views.input.WithErrorWithTitleInputView
import com.garratro.inputs.views.input.money.MoneyInputView
import com.garratro.outputs.dto.item.Output
import com.garratro.outputs.dto.item.parameters.MoneyHolderOutput

import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.dto.item.Account
import ru.garvefen.mobilebanksdk.helpers.Currency
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem
import ru.garvefen.mobilebanksdk.modulity.facilities.PreDefinedMoneyStorages
import ru.garvefen.mobilebanksdk.ui.views.MoneySourceView

open class StorageView(context: Context,
                       private val moneyStorageEntry: MoneyStorageEntry,
                       presenter: InputContract.Presenter<
                               in StorageInputContract.StorageInputView<PaymentSourceItem>,
                               PaymentSourceItem,
                               Validator<PaymentSourceItem>,
                               *>,
                       private val activityResultRequester: ActivityResultRequester,
                       permissionRequester: RequestPermissionRequester,
                       @StyleRes private val themeResId: Int)
    : WithErrorWithTitleInputView<StorageInputContract.StorageInputView<PaymentSourceItem>, PaymentSourceItem, String>(context, presenter),
    StorageInputContract.StorageInputView<PaymentSourceItem> {


    /**
     * Calls an open method during construction; the constructor properties here are already set,
     * but a subclass's own properties are not.
     */
    init {
        bindView(
            moneyStorageEntry,
            activityResultRequester,
            permissionRequester,
            themeResId,
            presenter
        )
    }

    override fun getView(): View = this

    override fun getValue(): PaymentSourceItem? = storageView.source
    override fun setValue(value: PaymentSourceItem?) {
            storageView.source = value
        }

    override fun getHumanValues(): List<Output> {
            // With no source selected, no output row is produced.
            val value = value ?: return listOf()
            val item = MoneyHolderOutput()
            item.value = value
            item.id = presenter.getId()
            item.label = title
            return listOf(item)
        }

    override fun isValid(): Boolean = storageView.source != null

    open fun bindView(moneyStorageEntry: MoneyStorageEntry,
                      activityResultRequester: ActivityResultRequester,
                      permissionRequester: RequestPermissionRequester,
                      @StyleRes themeResId: Int,
                      presenter: InputContract.Presenter<
                              in StorageInputContract.StorageInputView<PaymentSourceItem>,
                              PaymentSourceItem,
                              Validator<PaymentSourceItem>,
                              *>) {


        // ContextThemeWrapper applies themeResId to the inflated children only.
        LayoutInflater.from(ContextThemeWrapper(context, themeResId)).inflate(R.layout.view_input_storage, this)
        storageView = findViewById(R.id.storage_view)
        this.storageView
            .init(activityResultRequester, permissionRequester, moneyStorageEntry)

        this.storageView.addOnChangeListener { presenter.onValueChange() }
        // Makes a tap anywhere on the row open the inner picker.
        this.setOnClickListener { storageView.click() }
    }


    /**
     * Assigned in bindView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var storageView: MoneySourceView

    fun setDescription(desc: String?) {
        storageView.setDescription(desc)
    }

    fun setAmountCurrency(currency: String) {
        // Always starts from the constructor's moneyStorageEntry, so successive currency changes
        // do not build on one another; only the latest currency applies.
        val builder = MoneyStorageEntry.Builder(moneyStorageEntry)
        val entry = builder.setCurrencies(Currency.identify(currency)).create()
        storageView.setAvailableStorage(entry)
    }

    fun connectWithMoneyInput(moneyInput: MoneyInputView) {
        // The non-null assertion throws if the money input reports a null currency.
        moneyInput.setOnCurrencyChangedAction { s ->
            setAmountCurrency(s!!)
        }
    }

    override fun updateStorage(storage: PreDefinedMoneyStorages<Account>) {
        // Re-initializes the inner view with this single predefined storage list and the original
        // entry; no permission requester is passed here.
        this.storageView.init(activityResultRequester, listOf(storage), moneyStorageEntry)
    }

    override fun showProgress() {
        storageView.showProgress(true)
    }

    override fun hideProgress() {
        storageView.showProgress(false)
    }

    override fun onDetachedFromWindow() {
        // Turns off progress when the view leaves the window, so it is not left showing if the
        // view is attached again.
        storageView.showProgress(false)
        super.onDetachedFromWindow()
    }

    override fun setStyle(style: StorageSelector.Style) {
        storageView.setStyle(style)
    }

    private var isReadOnly: Boolean = false

    override fun isReadOnly(): Boolean = isReadOnly

    /**
     * Only the inner view's selectability follows both values; the outer click handler and
     * clickability are removed only when readOnly is true.
     */
    override fun setReadOnly(readOnly: Boolean) {
            this.isReadOnly = readOnly
            if (readOnly) {
                setOnClickListener(null)
                isClickable = false
            }
            storageView.setIsSelectable(!readOnly)
        }

    override fun presetSource() {
        storageView.presetSource()
    }

    override fun setActivityTitle(title: String) {
        storageView.setActivityTitle(title, false)
    }
}
