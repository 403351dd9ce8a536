/*
 * Builds the login-styled input views by overriding the inherited factory's creation method for
 * each input kind. Each method reads the input's properties and picks a concrete view class,
 * usually by the stereotype_ string. It passes in the presenter and whichever InputInstruments
 * helpers that view needs, then copies the label and, depending on the kind, the placeholder,
 * description and read-only flag onto the view. The view is returned through the contract type the
 * caller expects. A null stereotype_ is turned into an empty string, so it lands in the else
 * branch, and no state is kept between calls, so each call returns a new view.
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
import com.garratro.inputs.views.input.booleans.BooleanInputView
import com.garratro.inputs.views.input.booleans.BooleanUrlInputView
import com.garratro.inputs.views.input.booleans.MaterialLoginBooleanInputView
import com.garratro.inputs.views.input.date.DateInputView
import com.garratro.inputs.views.input.date.MaterialLoginCardExpirationDateEditView
import com.garratro.inputs.views.input.money.MaterialMoneyInputView
import com.garratro.inputs.views.input.money.MoneyInputContract
import com.garratro.inputs.views.input.qr.MaterialQrView
import com.garratro.inputs.views.input.resource.LoginImageResourceInputView
import com.garratro.inputs.views.input.select.LoginSelectButtonsInputView
import com.garratro.inputs.views.input.select.LoginSelectInputView
import com.garratro.inputs.views.input.storage.MaterialStorageView
import com.garratro.inputs.views.input.storage.StorageInputContract
import com.garratro.inputs.views.input.string.MaterialNewPasswordInputView
import com.garratro.inputs.views.input.string.MaterialSecuredStringEditView
import com.garratro.inputs.views.input.string.MaterialStringEditView
import com.garratro.inputs.views.input.string.MaterialTextInputView
import com.garratro.inputs.views.input.string.StringInputContract
import com.garratro.outputs.Money

import java.util.Date

import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem

open class MaterialLoginInputViewFactory : SimpleInputViewFactory() {
    override fun createQr(
        context: Context,
        input: InputProperties,
        presenter: InputContract.Presenter<in InputContract.View<QrParsedData>, QrParsedData, Validator<QrParsedData>, *>,
        instruments: InputInstruments
    ): InputContract.View<QrParsedData> {
        // The QR view receives the activity result requester from instruments, and only the label
        // is copied onto it; neither placeholder nor read-only flag is applied.
        val view = MaterialQrView(
            context, presenter,
            instruments.activityResultRequester, 0
        ).apply {
            setTitle(input.label_)
        }
        return view
    }

    override fun createMoney(
        context: Context,
        input: InputProperties,
        presenter: InputContract.Presenter<in MoneyInputContract.View, Money, Validator<Money>, *>,
        instruments: InputInstruments
    ): MoneyInputContract.View {
        // The money view is configured with the title alone.
        return MaterialMoneyInputView(context, presenter, 0).apply {
            setTitle(input.label_)
        }
    }

    override fun createStorage(
        context: Context,
        input: StorageInputProperties,
        presenter: InputContract.Presenter<in StorageInputContract.StorageInputView<PaymentSourceItem>,
                PaymentSourceItem,
                Validator<PaymentSourceItem>,
                *>,
        instruments: InputInstruments
    ): StorageInputContract.StorageInputView<PaymentSourceItem> {
        // The storage view gets the moneyStorage value from the properties plus both the activity
        // result and permission requesters, and besides the title it also receives the
        // description.
        return MaterialStorageView(
            context,
            input.moneyStorage,
            presenter,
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
        // Declaring the result as BooleanInputView lets the shared title and read-only setup below
        // run once for whichever branch was taken. A "confirmation" stereotype yields a view that
        // stores hintUrl_ as its url and receives the activity starter, while any other value,
        // including null, yields the plain login boolean view showing description_.
        val baseView: BooleanInputView = when (input.stereotype_ ?: "") {
            "confirmation" -> BooleanUrlInputView(
                context, presenter, instruments.activityStarter,
                R.style.theme_material_login_edittext
            ).apply {
                url = input.hintUrl_
            }
            else -> MaterialLoginBooleanInputView(
                context, presenter
            ).apply {
                description = input.description_
            }
        }
        return baseView.apply {
            setTitle(input.label_)
            isReadOnly = input.readOnly_
        }
    }

    override fun createString(
        context: Context,
        input: StringInputProperties,
        presenter: InputContract.Presenter<in StringInputContract.View, String, EditTextValidator, *>,
        instruments: InputInstruments
    ): StringInputContract.View {
        // Stereotype "newPassword" gives the new-password view, "cardNumber" the secured view, and
        // anything else, such as "email" or null, the plain edit view. All three share the login
        // edit text style and get the same title, placeholder hint and read-only setup.
        return when (input.stereotype_ ?: "") {
            "newPassword" -> MaterialNewPasswordInputView(
                context, presenter,
                R.style.theme_material_login_edittext
            ).apply {
                setTitle(input.label_)
                setHint(input.placeholder_)
                isReadOnly = input.readOnly_
            }
            "cardNumber" -> MaterialSecuredStringEditView(
                context, presenter,
                R.style.theme_material_login_edittext
            ).apply {
                setTitle(input.label_)
                setHint(input.placeholder_)
                isReadOnly = input.readOnly_
            }
            else -> MaterialStringEditView(
                context, presenter,
                R.style.theme_material_login_edittext
            ).apply {
                setTitle(input.label_)
                setHint(input.placeholder_)
                isReadOnly = input.readOnly_
            }
        }
    }

    override fun createText(
        context: Context,
        input: StringInputProperties,
        presenter: InputContract.Presenter<in StringInputContract.View, String, EditTextValidator, *>,
        instruments: InputInstruments
    ): StringInputContract.View {
        // Text inputs use MaterialTextInputView whatever the stereotype, with the same style,
        // title, hint and read-only setup as the string views.
        return MaterialTextInputView(
            context, presenter,
            R.style.theme_material_login_edittext
        ).apply {
            setTitle(input.label_)
            setHint(input.placeholder_)
            isReadOnly = input.readOnly_
        }
    }

    override fun createDate(
        context: Context,
        input: DateInputProperties,
        presenter: InputContract.Presenter<in InputContract.View<Date>, Date, Validator<Date>, *>,
        instruments: InputInstruments
    ): InputContract.View<Date> {
        // "cardExpiryDate" uses the card expiration view in the login style, and any other
        // stereotype uses DateInputView with androidVersionDependsPattern and the login date
        // layout. Read-only is set inside each branch, and the common contract type lets the title
        // be set once afterwards.
        val view: WithErrorWithTitleInputContract<Date> = when (input.stereotype_ ?: "") {
            "cardExpiryDate" -> MaterialLoginCardExpirationDateEditView(
                context, presenter, R.style.theme_material_login_edittext).apply {
                    isReadOnly = input.readOnly_
                }
            else -> DateInputView(
                context, presenter, input.androidVersionDependsPattern,
                R.layout.view_input_login_date).apply {
                isReadOnly = input.readOnly_
            }
        }
        return view.apply {
            setTitle(input.label_)
        }
    }

    override fun createSelect(
        context: Context,
        input: SelectInputProperties,
        presenter: InputContract.Presenter<in InputContract.View<Any>, Any, Validator<Any>, *>,
        instruments: InputInstruments
    ): InputContract.View<Any> {
        // Both branches fall back to an empty list when selectionList_ is null. The "buttons" view
        // is given only the options and title, while the default view also receives the
        // placeholder and the read-only flag.
        when (input.stereotype_ ?: "") {
            "buttons" -> return LoginSelectButtonsInputView(
                context, presenter,
                input.selectionList_ ?: emptyList()
            ).apply {
                setTitle(input.label_)
            }
            else -> return LoginSelectInputView(
                context, presenter,
                input.selectionList_ ?: emptyList(), input.placeholder_
            ).apply {
                setTitle(input.label_)
                isReadOnly = input.readOnly_
            }
        }
    }

    override fun createResource(
        context: Context,
        input: ResourceInputProperties,
        presenter: InputContract.Presenter<in InputContract.View<ByteArray>, ByteArray, Validator<ByteArray>, *>,
        instruments: InputInstruments
    ): InputContract.View<ByteArray> {
        // The "image" stereotype and every other value build the same image resource view with the
        // whole instruments object. Afterwards the title, the maximum file size in bytes and the
        // allowed types are copied from the properties.
        val view: LoginImageResourceInputView = when (input.stereotype_ ?: "") {
            "image" -> LoginImageResourceInputView(
                context, presenter,
                instruments
            )
            else -> LoginImageResourceInputView(
                context, presenter, instruments
            )
        }
        return view.apply {
            setTitle(input.label_)
            maxFileSizeInBytes = input.maxFileSizeInBytes_
            fileTypes = input.allowedTypes_
        }
    }

    companion object {
        /**
         * Compile-time constant holding this factory's name, readable without an instance.
         */
        const val NAME = "materiallogin"
    }
}
