/*
 * Builds an interactive field for each input descriptor. `create` picks a builder by the
 * descriptor's runtime type. Each builder asks the InputViewFactory for a view, attaches it to a
 * new presenter, sets a starting value and adds validators based on the required flag and the
 * stereotype. The presenter itself is returned as the ParameterInput. String fields share state
 * kept on the factory instance, which links a login field and a new-password field whichever one
 * is built first. The companion chooses the view factory from the registered modules and fills
 * hidden inputs from device data.
 */
package com.garratro.inputs.views.input

import android.content.Context
import android.os.Build

import com.garratro.inputs.dto.input.BooleanInput
import com.garratro.inputs.dto.input.DateTimeInput
import com.garratro.inputs.dto.input.HiddenInput
import com.garratro.inputs.dto.input.Input
import com.garratro.inputs.dto.input.MoneyInput
import com.garratro.inputs.dto.input.QrInput
import com.garratro.inputs.dto.input.ResourceInput
import com.garratro.inputs.dto.input.SelectInput
import com.garratro.inputs.dto.input.StorageInput
import com.garratro.inputs.dto.input.StringInput
import com.garratro.inputs.helpers.InputFactorySettings
import com.garratro.inputs.validators.AlphaNumValidator
import com.garratro.inputs.validators.CardExpirationNotExpiredValidator
import com.garratro.inputs.validators.CardNumberValidator
import com.garratro.inputs.validators.LengthValidator
import com.garratro.inputs.validators.MaskValidator
import com.garratro.inputs.validators.MonthNumberValidator
import com.garratro.inputs.validators.NotNullValidator
import com.garratro.inputs.validators.OnlyNumberPasswordValidator
import com.garratro.inputs.validators.OnlyNumberValidator
import com.garratro.inputs.validators.PhoneLengthValidator
import com.garratro.inputs.validators.RequiredBooleanValidator
import com.garratro.inputs.validators.UpperCaseValidator
import com.garratro.inputs.validators.YearNumberValidator
import com.garratro.inputs.views.input.booleans.BooleanInputPresenter
import com.garratro.inputs.views.input.date.DateInputPresenter
import com.garratro.inputs.views.input.money.InputCurrencySelectionAdapter
import com.garratro.inputs.views.input.money.MoneyInputPresenter
import com.garratro.inputs.views.input.qr.QrInputPresenter
import com.garratro.inputs.views.input.resource.ResourceInputPresenter
import com.garratro.inputs.views.input.select.SelectInputPresenter
import com.garratro.inputs.views.input.storage.StorageInputPresenter
import com.garratro.inputs.views.input.string.PasswordInputPresenter
import com.garratro.inputs.views.input.string.StringInputContract
import com.garratro.inputs.views.input.string.StringInputPresenter
import com.garratro.inputs.views.transfer.ParameterInput

import kotlin.jvm.JvmStatic

import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.modulity.ModulesManager

/**
 * The two mutable fields last as long as the instance, so only fields built by the same factory
 * are linked to each other.
 */
class InputFactory(private val viewFactory: InputViewFactory, private val settings: InputFactorySettings) {

    /**
     * Holds the view of the most recent LOGIN-stereotype string field; it is handed to any
     * new-password presenter built after it.
     */
    var loginInput: StringInputContract.View? = null

    /**
     * Holds the most recent NEW_PASSWORD presenter, so a login field built later can still push
     * its view into it.
     */
    var passwordPresenter: PasswordInputPresenter? = null

    /**
     * Returns null for a null descriptor, for HiddenInput (whose values are gathered by
     * getHiddenValues instead) and for any subtype not listed.
     */
    fun create(context: Context, input: Input?, instruments: InputInstruments): ParameterInput? {
        if (input == null) return null
        return when (input) {
            is StringInput -> createString(context, input, instruments)
            is DateTimeInput -> createDate(context, input, instruments)
            is BooleanInput -> createBoolean(context, input, instruments)
            is SelectInput -> createSelect(context, input, instruments)
            is ResourceInput -> createResource(context, input, instruments)
            is StorageInput -> createStorage(context, input, instruments)
            is QrInput -> createQr(context, input, instruments)
            is HiddenInput -> null
            is MoneyInput -> createMoney(context, input, instruments)
            else -> null
        }
    }

    private fun createQr(context: Context, input: QrInput, instruments: InputInstruments): ParameterInput {
        val presenter = QrInputPresenter(input)
        // Every builder here attaches the view first and only then sets the value and adds
        // validators.
        presenter.attache(viewFactory.createQr(context, input, presenter, instruments), context)

        // A missing default becomes an empty string, whereas the select and resource builders skip
        // setValue when there is no default.
        presenter.setValue(input.defaultValue ?: "")
        return presenter
    }

    private fun createMoney(context: Context, input: MoneyInput, instruments: InputInstruments): ParameterInput {
        val presenter = MoneyInputPresenter(input)
        val view = viewFactory.createMoney(context, input, presenter, instruments)

        // The currency adapter is built from moneyOpts and set on the view before the presenter
        // attaches to it.
        view.setAdapter(InputCurrencySelectionAdapter(input.moneyOpts))
        presenter.attache(view, context)
        presenter.setValue(input.defaultValue ?: "")
        if (input.required) presenter.accept(NotNullValidator())
        return presenter
    }

    private fun createStorage(context: Context, input: StorageInput, instruments: InputInstruments): ParameterInput {
        val presenter = StorageInputPresenter(input)
        val view = viewFactory.createStorage(context, input, presenter, instruments)
        presenter.attache(view, context)

        presenter.setValue(input.defaultValue ?: "")
        return presenter
    }

    private fun createBoolean(context: Context, input: BooleanInput, instruments: InputInstruments): ParameterInput {
        val presenter = BooleanInputPresenter(input)
        val view = viewFactory.createBoolean(context, input, presenter, instruments)
        presenter.attache(view, context)
        presenter.setValue(input.defaultValue ?: "")
        if (input.required) {
            // This is true only for a non-null, non-blank message. For a null message,
            // null?.isBlank() is null, which is not false, so the localized "must be checked" text
            // is used. A message of "  " also falls back to that text.
            val defaultError = input.errorMessage?.isBlank() == false
            val error = if (defaultError) input.errorMessage else context.getString(R.string.error_field_must_be_checked)
            presenter.accept(
                    RequiredBooleanValidator(
                            error
                    )
            )
        }
        return presenter
    }

    private fun createString(context: Context, input: StringInput, instruments: InputInstruments): ParameterInput {
        // A null stereotype becomes "", which matches no constant and so ends in the default
        // branch of acceptStringStereotype.
        val stereotype = input.stereotype ?: ""
        // The password presenter receives the login view known at this moment, which may be null,
        // plus the salt. It is kept so that a login field built later can fill it in. The
        // if-expression must be a StringInputPresenter, so PasswordInputPresenter is one.
        val presenter = if (stereotype == InputStereotypes.Strings.NEW_PASSWORD) {
            val temp = PasswordInputPresenter(
                    input,
                    loginInput,
                    instruments.saltForPasswordHash
            )
            passwordPresenter = temp
            temp
        } else {
            StringInputPresenter(input)
        }
        val view = viewFactory.createString(context, input, presenter, instruments)
        presenter.attache(view, context)
        // The view is stored for later password fields and pushed into an earlier password
        // presenter, if one exists.
        if (stereotype == InputStereotypes.Strings.LOGIN) {
            loginInput = view
            passwordPresenter?.loginView = loginInput
        }
        presenter.setValue(input.defaultValue ?: "")
        // The descriptor's own mask is added before the stereotype validators, which is why the
        // PHONE and CARD_NUMBER branches check the mask again.
        if (!input.mask.isNullOrEmpty()) {
            presenter.accept(MaskValidator(input.mask!!))
        }
        return acceptStringStereotype(stereotype, presenter, input)
    }

    /**
     * accept returns the presenter, so calls can be chained and their result returned directly.
     * Most branches use the same minimum length: at least 1 when required and 0 when optional. For
     * example, a required field with minLength 0 gets 1, and one with minLength 5 gets 5.
     */
    protected fun acceptStringStereotype(stereotype: String, presenter: StringInputPresenter, input: StringInput): ParameterInput {
        when (stereotype) {
            InputStereotypes.Strings.NEW_PASSWORD -> {
                // The digits-only rule comes from the factory settings, not from the descriptor.
                if (settings.isUserPasswordDigitsOnly) {
                    presenter.accept(OnlyNumberPasswordValidator())
                }
                return presenter.accept(LengthValidator(if (input.required) Math.max(input.minLength, 1) else 0, input.maxLength))
            }
            InputStereotypes.Strings.NUMBER -> {
                // When optional, both bounds are 0. When required, the maximum is maxLength
                // floored at 0. For example, required with min 0 and max 10 gives (1, 10), while
                // optional gives (0, 0).
                return presenter.accept(OnlyNumberValidator())
                        .accept(LengthValidator(if (input.required) Math.max(input.minLength, 1) else 0, if (input.required) Math.max(input.maxLength, 0) else 0))
            }

            InputStereotypes.Strings.SECODE -> {
                // A required code must be exactly 3 characters; an optional one may have 0 to 3.
                return presenter.accept(OnlyNumberValidator())
                        .accept(LengthValidator(if (input.required) 3 else 0, 3))
            }

            InputStereotypes.Strings.PHONE -> {
                // The default phone mask applies only when the descriptor has no mask, because
                // createString has already added the descriptor's own mask.
                if (input.mask.isNullOrEmpty()) {
                    presenter.accept(MaskValidator(settings.defaultPhoneMask))
                }
                return presenter.accept(PhoneLengthValidator(if (input.required) Math.max(input.minLength, 1) else 0))
            }

            InputStereotypes.Strings.CARD_NUMBER -> {
                if (input.mask.isNullOrEmpty()) {
                    // Without a mask, the card number is checked by CardNumberValidator. In every
                    // case the length validator gets only a minimum.
                    presenter.accept(CardNumberValidator(settings))
                }

                return presenter.accept(LengthValidator(if (input.required) Math.max(input.minLength, 1) else 0))
            }

            InputStereotypes.Strings.MONTH_NUMBER -> {
                // The month and year validators take the required flag instead of length bounds.
                return presenter.accept(MonthNumberValidator(input.required))
            }

            InputStereotypes.Strings.DEVICE_NAME -> {
                presenter.accept(LengthValidator(if (input.required) Math.max(input.minLength, 1) else 0, input.maxLength))
                // Brand and model are joined by one space. This replaces the default value set
                // earlier in createString.
                val deviceName = String.format("%s %s", Build.BRAND, Build.MODEL)
                return presenter.setValue(deviceName)
            }

            InputStereotypes.Strings.YEAR_NUMBER -> {
                return presenter.accept(YearNumberValidator(input.required))
            }

            InputStereotypes.Strings.ALPHANUM -> {
                presenter.accept(LengthValidator(if (input.required) Math.max(input.minLength, 1) else 0, input.maxLength))
                return presenter.accept(AlphaNumValidator())
            }

            else -> {
                // Covers LOGIN, OTP, MAIL, CONTRACT_NUMBER, an empty stereotype and unknown ones.
                // CAPITAL_LETTERS is the only one that adds a further validator here.
                presenter.accept(LengthValidator(if (input.required) Math.max(input.minLength, 1) else 0, input.maxLength))
                if (InputStereotypes.Strings.CAPITAL_LETTERS == stereotype) {
                    presenter.accept(UpperCaseValidator())
                }
                return presenter
            }
        }
    }

    private fun createDate(context: Context, input: DateTimeInput, instruments: InputInstruments): ParameterInput {
        val presenter = DateInputPresenter(input)
        val view = viewFactory.createDate(context, input, presenter, instruments)
        presenter.attache(view, context)
        presenter.setValue(input.defaultValue ?: "")
        if (input.required) presenter.accept(NotNullValidator())
        // An expiry check is added when the descriptor asks for a future date, and separately for
        // the card-expiry stereotype when the settings enable it.
        if (input.future) presenter.accept(CardExpirationNotExpiredValidator())
        when (input.stereotype ?: "") {
            InputStereotypes.DateTime.CARD_EXPIRY_DATE -> if (settings.isDataExpireCheckEnabled) presenter.accept(CardExpirationNotExpiredValidator())
        }
        return presenter
    }

    private fun createSelect(context: Context, input: SelectInput, instruments: InputInstruments): ParameterInput {
        val presenter = SelectInputPresenter(input)
        val view = viewFactory.createSelect(context, input, presenter, instruments)
        presenter.attache(view, context)
        // A null default leaves the value unset instead of setting an empty string.
        input.defaultValue?.let { presenter.setValue(it) }
        if (input.required) presenter.accept(NotNullValidator())
        return presenter
    }

    private fun createResource(context: Context, input: ResourceInput, instruments: InputInstruments): ParameterInput {
        val presenter = ResourceInputPresenter(input)
        val view = viewFactory.createResource(context, input, presenter, instruments)
        presenter.attache(view, context)
        input.defaultValue?.let { presenter.setValue(it) }
        if (input.required) presenter.accept(NotNullValidator())
        return presenter
    }

    companion object {

        /**
         * Entry point for callers using static-style access: the view factory is chosen by name
         * and paired with the settings.
         */
        @JvmStatic
        fun newInstance(factoryName: String?, settings: InputFactorySettings): InputFactory {
            return InputFactory(createFactory(factoryName), settings)
        }

        /**
         * The first registered InputViewFactoryUser whose factoryName equals the argument wins,
         * and a null name matches a module whose name is null. If none matches,
         * SimpleInputViewFactory is used.
         */
        fun createFactory(factoryName: String?): InputViewFactory {
            val modules = ModulesManager.getModules(InputViewFactoryUser::class.java)
            val user = modules.find { it.factoryName == factoryName }
            return user?.factory ?: SimpleInputViewFactory()
        }

        /**
         * Only HiddenInput items are read, and the result is keyed by id. A null or empty list
         * gives an empty map, and a repeated id keeps the value of the last item.
         */
        @JvmStatic
        fun getHiddenValues(inputs: List<Input>?, deviceId: String, publicKey: String, devkeyAlgorithmName: String): Map<String, String?> {
            val hiddenMap = HashMap<String, String?>()
            if (inputs.isNullOrEmpty()) return hiddenMap
            inputs.filterIsInstance<HiddenInput>().forEach {
                hiddenMap.put(
                        it.id,
                        getValueForHidden(it.value, it.stereotype,
                                deviceId,
                                publicKey,
                                devkeyAlgorithmName
                        )
                )
            }
            return hiddenMap
        }

        // A blank value of a known hidden stereotype is filled from the device data
        fun getValueForHidden(value: String?, stereotype: String?, deviceId: String, publicKey: String, devkeyAlgorithmName: String): String? {
            val st = stereotype ?: ""
            // A non-blank value always wins. For example, "abc" with DEVICE_ID stays "abc", while
            // "" with DEVICE_ID becomes deviceId. A blank stereotype returns the value as it is,
            // even if it is null.
            return if (st.isBlank() || !(value ?: "").isBlank()) {
                value
            } else {
                if (stereotype == null) {
                    value
                } else {
                    when (stereotype) {
                        InputStereotypes.Hidden.DEVICE_ID -> deviceId
                        InputStereotypes.Hidden.DEVICE_PUBLIC_KEY -> publicKey
                        InputStereotypes.Hidden.DEVICE_PUBLIC_KEY_ALGORITHM -> devkeyAlgorithmName
                        else -> value
                    }
                }
            }
        }
    }
}
