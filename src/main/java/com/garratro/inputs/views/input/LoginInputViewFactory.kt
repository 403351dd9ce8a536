/*
 * Builds the login-screen variant of each input view. Every override constructs a concrete view
 * from the context and presenter, then copies fields from the properties onto it, always including
 * the label as title. The string, date, select and resource builders branch on the properties'
 * stereotype. A null stereotype is turned into an empty string, so it falls to the default branch.
 * Only the QR, storage and resource views take anything from the instruments; the other builders
 * ignore it. createMonthYear is not overridden and comes from the parent factory.
 */
package com.garratro.inputs.views.input

import android.content.Context
import com.garratro.inputs.dto.QrParsedData
import com.garratro.inputs.validators.EditTextValidator
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.entity.DateInputProperties
import com.garratro.inputs.views.entity.InputProperties
import com.garratro.inputs.views.entity.ResourceInputProperties
import com.garratro.inputs.views.entity.SelectInputProperties
import com.garratro.inputs.views.entity.StorageInputProperties
import com.garratro.inputs.views.entity.StringInputProperties
import com.garratro.inputs.views.input.InputContract.Presenter
import com.garratro.inputs.views.input.InputContract.View
import com.garratro.inputs.views.input.booleans.LoginBooleanInputView
import com.garratro.inputs.views.input.date.DateInputView
import com.garratro.inputs.views.input.date.LoginCardExpirationDateInputView
import com.garratro.inputs.views.input.money.MoneyInputContract
import com.garratro.inputs.views.input.money.MoneyInputView
import com.garratro.inputs.views.input.qr.QrView
import com.garratro.inputs.views.input.resource.LoginImageResourceInputView
import com.garratro.inputs.views.input.select.LoginSelectButtonsInputView
import com.garratro.inputs.views.input.select.LoginSelectInputView
import com.garratro.inputs.views.input.storage.StorageInputContract
import com.garratro.inputs.views.input.storage.StorageView
import com.garratro.inputs.views.input.string.LoginCardNumberInputView
import com.garratro.inputs.views.input.string.LoginNewPasswordInputView
import com.garratro.inputs.views.input.string.LoginStringInputView
import com.garratro.inputs.views.input.string.LoginTextInputView
import com.garratro.inputs.views.input.string.StringInputContract
import com.garratro.outputs.Money
import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem
import java.util.Date

/**
 * Declared open so that a subclass can replace single builders and still reuse mapStringIcon.
 */
open class LoginInputViewFactory : SimpleInputViewFactory() {
    override fun createQr(
        context: Context,
        input: InputProperties,
        presenter: Presenter<in View<QrParsedData>, QrParsedData, Validator<QrParsedData>, *>,
        instruments: InputInstruments
    ): View<QrParsedData> = QrView(context, presenter, instruments.activityResultRequester, 0).apply {
        // The title is set after construction, inside apply, so the constructor does not need the
        // label.
        title = input.label_
    }

    override fun createMoney(
        context: Context,
        input: InputProperties,
        presenter: Presenter<in MoneyInputContract.View, Money, Validator<Money>, *>,
        instruments: InputInstruments
    ): MoneyInputContract.View = MoneyInputView(context, presenter, 0).apply {
        title = input.label_
    }

    override fun createStorage(
        context: Context,
        input: StorageInputProperties,
        presenter: Presenter<in StorageInputContract.StorageInputView<PaymentSourceItem>, PaymentSourceItem, Validator<PaymentSourceItem>, *>,
        instruments: InputInstruments
    ): StorageInputContract.StorageInputView<PaymentSourceItem> {
        // The storage view takes both the activity-result requester and the permission requester
        // from the instruments, plus the moneyStorage taken from the properties.
        return StorageView(context, input.moneyStorage, presenter,
            instruments.activityResultRequester, instruments.permissionRequester, 0).apply {
            title = input.label_
            // Storage is the only builder here that copies the description onto its view.
            setDescription(input.description_)
        }
    }

    override fun createBoolean(
        context: Context,
        input: InputProperties,
        presenter: Presenter<in View<Boolean>, Boolean, Validator<Boolean>, *>,
        instruments: InputInstruments
    ): View<Boolean> = LoginBooleanInputView(context, presenter).apply {
        title = input.label_
        // The read-only flag is copied from the properties, so the same view class serves both
        // editable and locked inputs.
        setReadOnly(input.readOnly_)
    }

    /**
     * The stereotype selects the view: "newPassword" gets a password view, "cardNumber" gets a
     * card-number view, and anything else, including null, gets the plain string view.
     */
    override fun createString(
        context: Context,
        input: StringInputProperties,
        presenter: Presenter<in StringInputContract.View, String, EditTextValidator, *>,
        instruments: InputInstruments
    ): StringInputContract.View = when (input.stereotype_ ?: "") {
        "newPassword" -> LoginNewPasswordInputView(context, presenter).apply {
            // The password view gets only a title; no hint, icon or read-only flag is set on it.
            title = input.label_
        }
        "cardNumber" -> LoginCardNumberInputView(context, presenter).apply {
            setHint(input.placeholder_)
            title = input.label_
            // mapStringIcon("cardNumber") always returns ic_cards here, because this branch is
            // reached only for that stereotype.
            setIcon(mapStringIcon(input.stereotype_ ?: ""))
            setReadOnly(input.readOnly_)
        }
        else -> LoginStringInputView(context, presenter).apply {
            setHint(input.placeholder_)
            title = input.label_
            // Examples: "phone" maps to ic_login_username, "deviceName" to ic_device, and a null
            // or unknown stereotype to null.
            setIcon(mapStringIcon(input.stereotype_ ?: ""))
            setReadOnly(input.readOnly_)
        }
    }

    override fun createText(
        context: Context,
        input: StringInputProperties,
        presenter: Presenter<in StringInputContract.View, String, EditTextValidator, *>,
        instruments: InputInstruments
    ): StringInputContract.View = LoginTextInputView(context, presenter).apply {
        // Unlike createString, this builder ignores the stereotype and sets no icon.
        title = input.label_
        setHint(input.placeholder_)
        setReadOnly(input.readOnly_)
    }

    /**
     * Returns a drawable resource id for the stereotypes that have one, or null for all others,
     * including the empty string that callers pass in place of null.
     */
    protected fun mapStringIcon(stereotype: String): Int? {
        return when (stereotype) {
            "phone" -> R.drawable.ic_login_username
            "cardNumber" -> R.drawable.ic_cards
            "deviceName" -> R.drawable.ic_device
            else -> null
        }
    }

    override fun createDate(
        context: Context,
        input: DateInputProperties,
        presenter: Presenter<in View<Date>, Date, Validator<Date>, *>,
        instruments: InputInstruments
    ): View<Date> {
        // The title is applied once, after the when, so it reaches whichever date view was built.
        return (when (input.stereotype_ ?: "") {
            "cardExpiryDate" -> LoginCardExpirationDateInputView(context, presenter).apply {
                setReadOnly(input.readOnly_)
            }
            else -> DateInputView(context, presenter, input.androidVersionDependsPattern, R.layout.view_input_login_date).apply {
                // Any stereotype other than "cardExpiryDate" gets the generic date view, built
                // with the login date layout and the pattern taken from the properties.
                setReadOnly(input.readOnly_)
            }
        }).apply {
            title = input.label_
        }
    }

    override fun createSelect(
        context: Context,
        input: SelectInputProperties,
        presenter: Presenter<in View<Any>, Any, Validator<Any>, *>,
        instruments: InputInstruments
    ): View<Any> {
        // A null selection list becomes an empty list, so the select view never receives null
        // options.
        return (when (input.stereotype_ ?: "") {
            "buttons" -> LoginSelectButtonsInputView(context, presenter, input.selectionList_ ?: listOf())
            else -> LoginSelectInputView(context, presenter, input.selectionList_ ?: listOf(), input.placeholder_).apply {
                // Only the dropdown view gets the placeholder and the read-only flag; the
                // "buttons" view gets neither.
                setReadOnly(input.readOnly_)
            }
        }).apply {
            title = input.label_
        }
    }

    override fun createResource(
        context: Context,
        input: ResourceInputProperties,
        presenter: Presenter<in View<ByteArray>, ByteArray, Validator<ByteArray>, *>,
        instruments: InputInstruments
    ): View<ByteArray> {
        // Every stereotype, null included, builds the same image resource view, which receives the
        // whole instruments object.
        return (when (input.stereotype_ ?: "") {
            "image" -> LoginImageResourceInputView(context, presenter, instruments)
            else -> LoginImageResourceInputView(context, presenter, instruments)
        }).apply {
            title = input.label_
            // The file size limit and the allowed file types are copied onto the view after
            // construction, together with the title.
            maxFileSizeInBytes = input.maxFileSizeInBytes_
            fileTypes = input.allowedTypes_
        }
    }

    companion object {
        /**
         * A compile-time constant, so other code can refer to this factory by its name string.
         */
        const val NAME = "login"
    }
}
