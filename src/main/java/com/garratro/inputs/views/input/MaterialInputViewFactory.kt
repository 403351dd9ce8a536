/*
 * Builds the Material-styled input widgets for each kind of input by overriding the creation hooks
 * of SimpleInputViewFactory. Each create method takes the input's properties, a presenter typed to
 * the value being edited, and the shared InputInstruments. It picks a concrete view, often by
 * matching the stereotype_ string, then copies the label, read-only flag and other per-input
 * settings onto that view before returning it through its contract interface. Views that need
 * results from other screens or need runtime permissions get those requesters from
 * InputInstruments. The factory keeps no state, so every call builds a new view.
 */
package com.garratro.inputs.views.input

import android.content.Context
import android.view.ContextThemeWrapper

import com.garratro.inputs.dto.QrParsedData
import com.garratro.inputs.validators.EditTextValidator
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.entity.DateInputProperties
import com.garratro.inputs.views.entity.InputProperties
import com.garratro.inputs.views.entity.ResourceInputProperties
import com.garratro.inputs.views.entity.SelectInputProperties
import com.garratro.inputs.views.entity.StorageInputProperties
import com.garratro.inputs.views.entity.StringInputProperties
import com.garratro.inputs.views.input.booleans.BooleanInputView
import com.garratro.inputs.views.input.date.DateInputView
import com.garratro.inputs.views.input.date.MaterialCardExpirationDateEditView
import com.garratro.inputs.views.input.money.MaterialMoneyInputView
import com.garratro.inputs.views.input.money.MoneyInputContract
import com.garratro.inputs.views.input.qr.MaterialQrView
import com.garratro.inputs.views.input.resource.ImageResourceInputView
import com.garratro.inputs.views.input.select.MaterialSelectButtonsInputView
import com.garratro.inputs.views.input.select.MaterialSelectInputView
import com.garratro.inputs.views.input.storage.MaterialStorageView
import com.garratro.inputs.views.input.storage.StorageInputContract
import com.garratro.inputs.views.input.string.MaterialNewPasswordInputView
import com.garratro.inputs.views.input.string.MaterialSecuredStringEditView
import com.garratro.inputs.views.input.string.MaterialStringEditView
import com.garratro.inputs.views.input.string.MaterialTextInputView
import com.garratro.inputs.views.input.string.StringInputContract
import com.garratro.inputs.views.input.string.phone.MaterialPhoneInputView
import com.garratro.outputs.Money

import java.util.Date

import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem

class MaterialInputViewFactory : SimpleInputViewFactory() {
    companion object {
        const val NAME = "material"
    }

    override fun createQr(
        context: Context,
        input: InputProperties,
        presenter: InputContract.Presenter<in InputContract.View<QrParsedData>, QrParsedData, Validator<QrParsedData>, *>,
        instruments: InputInstruments
    ): InputContract.View<QrParsedData> {
        // The QR view only receives the activity result requester from the instruments. Only the
        // title is applied here, and unlike the boolean and string views, no read-only flag is set
        // on it.
        return MaterialQrView(
            context, presenter, instruments.activityResultRequester, 0
        ).also { it.setTitle(input.label_) }
    }

    override fun createMoney(
        context: Context,
        input: InputProperties,
        presenter: InputContract.Presenter<in MoneyInputContract.View, Money, Validator<Money>, *>,
        instruments: InputInstruments
    ): MoneyInputContract.View =
        MaterialMoneyInputView(context, presenter, 0).apply {
            setTitle(input.label_)
        }

    override fun createStorage(
        context: Context,
        input: StorageInputProperties,
        presenter: InputContract.Presenter<in StorageInputContract.StorageInputView<PaymentSourceItem>, PaymentSourceItem, Validator<PaymentSourceItem>, *>,
        instruments: InputInstruments
    ): StorageInputContract.StorageInputView<PaymentSourceItem> {
        // The storage view is the only one built from input.moneyStorage. It receives both the
        // activity result requester and the permission requester, and it is the only view that
        // also gets the input's description_ alongside its title.
        return MaterialStorageView(
            context, input.moneyStorage, presenter,
            instruments.activityResultRequester,
            instruments.permissionRequester,
            0
        ).apply {
            setTitle(input.label_)
            setDescription(input.description_)
        }
    }

    override fun createBoolean(
        context: Context,
        input: InputProperties,
        presenter: InputContract.Presenter<in InputContract.View<Boolean>, Boolean, Validator<Boolean>, *>,
        instruments: InputInstruments
    ): InputContract.View<Boolean> {
        // The boolean view is built without a style argument, so its look comes only from the
        // given context.
        return BooleanInputView(context, presenter).also {
            it.setTitle(input.label_)
            it.setReadOnly(input.readOnly_)
        }
    }

    override fun createString(
        context: Context,
        input: StringInputProperties,
        presenter: InputContract.Presenter<in StringInputContract.View, String, EditTextValidator, *>,
        instruments: InputInstruments
    ): StringInputContract.View {
        // A null stereotype_ becomes an empty string, so both a missing stereotype and any
        // unmatched value fall through to the plain MaterialStringEditView. For example, "phone"
        // selects the phone view, which alone gets input.mask_ and both requesters, while null
        // selects the plain edit view. Every branch applies the title and read-only flag the same
        // way.
        return when (input.stereotype_ ?: "") {
            "cardNumber" ->
                MaterialSecuredStringEditView(
                    context, presenter,
                    R.style.theme_material_main_edittext
                ).also { it.setTitle(input.label_); it.setReadOnly(input.readOnly_) }
            "phone" ->
                MaterialPhoneInputView(context, presenter,
                    instruments.activityResultRequester,
                    instruments.permissionRequester,
                    R.style.theme_material_main_edittext, input.mask_
                ).also { it.setTitle(input.label_); it.setReadOnly(input.readOnly_) }
            "newPassword" ->
                MaterialNewPasswordInputView(context, presenter,
                    R.style.theme_material_main_edittext)
                    .also { it.setTitle(input.label_); it.setReadOnly(input.readOnly_) }
            else ->
                MaterialStringEditView(
                    context, presenter,
                    R.style.theme_material_main_edittext
                ).also { it.setTitle(input.label_); it.setReadOnly(input.readOnly_) }
        }
    }

    override fun createText(
        context: Context,
        input: StringInputProperties,
        presenter: InputContract.Presenter<in StringInputContract.View, String, EditTextValidator, *>,
        instruments: InputInstruments
    ): StringInputContract.View {
        // Multi-line text uses the login edittext style rather than the main one used by
        // createString, and it is the only string view that receives placeholder_ as its hint.
        return MaterialTextInputView(context, presenter, R.style.theme_material_login_edittext)
            .also { it.setTitle(input.label_); it.setHint(input.placeholder_); it.setReadOnly(input.readOnly_) }
    }

    override fun createDate(
        context: Context,
        input: DateInputProperties,
        presenter: InputContract.Presenter<in InputContract.View<Date>, Date, Validator<Date>, *>,
        instruments: InputInstruments
    ): InputContract.View<Date> {
        // The trailing apply sets the title on whichever branch's view is returned, so neither
        // branch sets it itself. The default DateInputView is built from a ContextThemeWrapper, so
        // its layout is inflated under the date input theme. It also takes its display pattern
        // from androidVersionDependsPattern.
        return when (input.stereotype_ ?: "") {
            "cardExpiryDate" ->
                MaterialCardExpirationDateEditView(
                    context, presenter,
                    R.style.theme_material_main_edittext
                ).also { it.setReadOnly(input.readOnly_) }
            else ->
                DateInputView(
                    ContextThemeWrapper(context, R.style.theme_material_date_input),
                    presenter,
                    input.androidVersionDependsPattern,
                    R.layout.view_input_material_date
                ).also { it.setReadOnly(input.readOnly_) }
        }.apply { setTitle(input.label_) }
    }

    override fun createSelect(
        context: Context,
        input: SelectInputProperties,
        presenter: InputContract.Presenter<in InputContract.View<Any>, Any, Validator<Any>, *>,
        instruments: InputInstruments
    ): InputContract.View<Any> {
        // A null selectionList_ is replaced with an empty list, so both select views always
        // receive a non-null list. The "buttons" variant gets neither the placeholder nor the
        // read-only flag; those go only to the default dropdown-style view.
        return when (input.stereotype_ ?: "") {
            "buttons" -> MaterialSelectButtonsInputView(
                context,
                presenter,
                input.selectionList_ ?: emptyList()
            ).also { it.setTitle(input.label_) }
            else -> MaterialSelectInputView(
                context,
                presenter,
                input.selectionList_ ?: emptyList(),
                input.placeholder_,
                R.style.theme_material_select_input)
                .also { it.setTitle(input.label_); it.setReadOnly(input.readOnly_) }
        }
    }

    override fun createResource(
        context: Context,
        input: ResourceInputProperties,
        presenter: InputContract.Presenter<in InputContract.View<ByteArray>, ByteArray, Validator<ByteArray>, *>,
        instruments: InputInstruments
    ): InputContract.View<ByteArray> {
        // Both branches construct ImageResourceInputView with the whole instruments object, so
        // every stereotype, including null, yields the same view type.
        return when(input.stereotype_ ?: ""){
            "image" -> {
                ImageResourceInputView(context, presenter, instruments)
            }
            else -> ImageResourceInputView(context, presenter, instruments)
        }.apply {
            setTitle(input.label_)
            // The file size limit and the allowed types are assigned as properties after
            // construction rather than passed to the constructor, so the view holds these values
            // only once this apply block has run.
            maxFileSizeInBytes = input.maxFileSizeInBytes_
            fileTypes = input.allowedTypes_
        }
    }
}
