/*
 * Turns each FPEParam subtype into a ParamInput presenter bound to a view from an InputViewFactory
 * chosen by name, and links the inputs this factory creates to one another. create dispatches by
 * subtype to a builder that mostly follows one sequence: make the presenter, build the view with
 * it, attach the view, add validators from the settings, then set the initial value and the
 * read-only flag. Each returned input is paired both ways with every earlier one through
 * makeRelations and recorded in createdParams, so the list keeps growing until recycle clears it.
 * Target money holders that allow neither accounts nor cards are rebuilt as string money holders
 * and validated like text.
 */
package com.garratro.android.module.fpe.ui.param

import android.content.Context
import com.garratro.android.module.fpe.net.dto.item.HasAccounts
import com.garratro.android.module.fpe.net.dto.item.HasCards
import com.garratro.android.module.fpe.net.dto.item.param.AmountParam
import com.garratro.android.module.fpe.net.dto.item.param.DateTimeParam
import com.garratro.android.module.fpe.net.dto.item.param.EmailParam
import com.garratro.android.module.fpe.net.dto.item.param.FPEParam
import com.garratro.android.module.fpe.net.dto.item.param.HiddenParam
import com.garratro.android.module.fpe.net.dto.item.param.MonthYearParam
import com.garratro.android.module.fpe.net.dto.item.param.PhoneParam
import com.garratro.android.module.fpe.net.dto.item.param.SelectParam
import com.garratro.android.module.fpe.net.dto.item.param.SourceMoneyHolderParam
import com.garratro.android.module.fpe.net.dto.item.param.StringMoneyHolderParam
import com.garratro.android.module.fpe.net.dto.item.param.StringParam
import com.garratro.android.module.fpe.net.dto.item.param.TargetMoneyHolderParam
import com.garratro.android.module.fpe.net.dto.item.param.TextParam
import com.garratro.android.module.fpe.net.dto.item.param.UnknownParam
import com.garratro.android.module.fpe.ui.param.presenter.AmountPresenter
import com.garratro.android.module.fpe.ui.param.presenter.DateTimePresenter
import com.garratro.android.module.fpe.ui.param.presenter.HiddenPresenter
import com.garratro.android.module.fpe.ui.param.presenter.SelectPresenter
import com.garratro.android.module.fpe.ui.param.presenter.SourceMoneyHolderPresenter
import com.garratro.android.module.fpe.ui.param.presenter.StringMoneyHolderPresenter
import com.garratro.android.module.fpe.ui.param.presenter.StringPresenter
import com.garratro.android.module.fpe.ui.param.presenter.TargetMoneyHolderPresenter
import com.garratro.inputs.dto.StorageSelector
import com.garratro.inputs.validators.EmailValidator
import com.garratro.inputs.validators.LengthValidator
import com.garratro.inputs.validators.MaskValidator
import com.garratro.inputs.validators.NotNullValidator
import com.garratro.inputs.validators.PositiveMoneyValidator
import com.garratro.inputs.validators.RegexValidator
import com.garratro.inputs.views.input.InputFactory
import com.garratro.inputs.views.input.InputInstruments
import com.garratro.inputs.views.input.InputViewFactory
import java.util.LinkedList
import ru.garvefen.mobilebanksdk.net.cache.EraserDelegator

/**
 * The private constructor means instances come only from newInstance.
 */
class FPEParamsFactory private constructor(private var viewFactory: InputViewFactory) {

    /**
     * Holds every input returned by create since the last recycle; each new input is related to
     * all of these before it is appended.
     */
    private var createdParams = LinkedList<ParamInput>()

    companion object {
        @JvmStatic
        fun newInstance(factoryName: String?): FPEParamsFactory {
            // The name, possibly null, is passed unchanged to InputFactory.createFactory, which
            // picks the view factory.
            return FPEParamsFactory(InputFactory.createFactory(factoryName))
        }
    }

    /**
     * The first matching is-check wins, so a param type that extends another listed type goes to
     * whichever branch comes first. Unmatched types and UnknownParam yield null and are not
     * recorded.
     */
    fun create(context: Context, param: FPEParam, instruments: InputInstruments, eraser: EraserDelegator?): ParamInput? {
        var input: ParamInput? = null
        if (param is AmountParam) {
            input = createAmount(context, param, instruments)
        } else if (param is StringParam) {
            input = createString(context, param, instruments)
        } else if (param is EmailParam) {
            input = createEmail(context, param, instruments)
        } else if (param is SourceMoneyHolderParam) {
            // The name is the same but the static type picks the overload: this call gets the
            // source version and the next branch gets the target one.
            input = createMoneyHolder(context, param, instruments, eraser)
        } else if (param is TargetMoneyHolderParam) {
            input = createMoneyHolder(context, param, instruments, eraser)
        } else if (param is TextParam) {
            input = createText(context, param, instruments)
        } else if (param is SelectParam) {
            input = createSelect(context, param, instruments)
        } else if (param is DateTimeParam) {
            input = createDateTime(context, param, instruments)
        } else if (param is MonthYearParam) {
            input = createMonthYear(context, param, instruments)
        } else if (param is PhoneParam) {
            input = createPhone(context, param, instruments)
        } else if (param is HiddenParam) {
            input = createHidden(context, param)
        } else if (param is UnknownParam) {
            input = null
        }

        // Only inputs that were actually created join the relation list.
        if (input != null) {
            makeRelations(input)
        }

        return input
    }

    /**
     * An amount's only validator is the positive-money check, and it is added only when the param
     * is required.
     */
    private fun createAmount(context: Context, param: AmountParam, instruments: InputInstruments): ParamInput {
        val presenter = AmountPresenter(param)

        val view = viewFactory.createMoney(context, param, presenter, instruments)
        // The view is built with the presenter and then attached back to it, so both hold each
        // other before validators and values are applied.
        presenter.attache(view, context)

        if (param.settings.required) {
            // A required amount must be positive. An optional amount gets no validator at all.
            presenter.accept(PositiveMoneyValidator())
        }

        presenter.setValue(param.value)
        presenter.setReadOnly(param.settings.readonly)

        return presenter
    }

    /**
     * Validators and the initial value are set by the generic overload, which is shared with
     * string money holders.
     */
    private fun createString(context: Context, param: StringParam, instruments: InputInstruments): ParamInput {
        val presenter = StringPresenter(param)

        val view = viewFactory.createString(context, param, presenter, instruments)
        presenter.attache(view, context)

        return createString(presenter, param.settings, param.value)
    }

    /**
     * Called only for target money holders that have neither accounts nor cards, with a param
     * built by getStringMoneyHolderParam.
     */
    private fun createStringMoneyHolder(context: Context, param: StringMoneyHolderParam,
                                        instruments: InputInstruments): ParamInput {
        val presenter = StringMoneyHolderPresenter(param)

        val view = viewFactory.createString(context, param, presenter, instruments)
        presenter.attache(view, context)

        return createString(presenter, param.settings, param.value)
    }

    /**
     * Picks validators from the settings. With neither pattern nor internalMask it adds a length
     * range. With a mask it adds a mask check plus a required-length check. A non-empty pattern
     * always adds a regex check, so a pattern alone yields only the regex check, and a mask with a
     * pattern yields all three.
     */
    private fun <S: StringParam.Settings> createString(presenter: StringPresenter, settings: S,
                                                       value: String?): ParamInput {
        val pattern = settings.pattern
        if (pattern.isNullOrEmpty() && settings.internalMask.isNullOrEmpty()) {
            // Required raises the minimum to at least 1: minLength 0 with required gives 1, and
            // minLength 5 stays 5.
            val minLength = Math.max(settings.minLength, if (settings.required) 1 else 0)
            // A maxLength of 0 means no upper bound: 0 becomes Integer.MAX_VALUE, while 20 stays
            // 20.
            val maxLength = if (settings.maxLength == 0) Integer.MAX_VALUE else settings.maxLength
            presenter.accept(LengthValidator(minLength, maxLength))
        } else if (!settings.internalMask.isNullOrEmpty()) {
            // Each x in the mask is replaced by 9 before the validator gets it, so xxx-xx becomes
            // 999-99.
            presenter.accept(MaskValidator(settings.internalMask!!.replace('x', '9')))
            // With a mask, the minLength and maxLength settings are not used; only the required
            // flag feeds LengthValidator.
            presenter.accept(LengthValidator(if (settings.required) 1 else 0))
        }
        // This test is false for both a null pattern and an empty one.
        if (pattern?.isNotEmpty() == true) {
            presenter.accept(RegexValidator(pattern))
        }
        // A null value falls back to settings.defaultValue.
        presenter.setValue(if (value == null) settings.defaultValue else value)
        presenter.setReadOnly(settings.readonly)

        return presenter
    }

    private fun createEmail(context: Context, param: EmailParam, instruments: InputInstruments): ParamInput {
        val presenter = StringPresenter(param)

        val view = viewFactory.createString(context, param, presenter, instruments)
        presenter.attache(view, context)

        // The email format check is added whether or not the field is required.
        presenter.accept(EmailValidator())
        // A required email also gets a LengthValidator with its default arguments.
        if (param.settings.required) presenter.accept(LengthValidator())

        presenter.setValue(param.value)
        presenter.setReadOnly(param.settings.readonly)

        return presenter
    }

    private fun createText(context: Context, param: TextParam, instruments: InputInstruments): ParamInput {
        val presenter = StringPresenter(param)

        val view = viewFactory.createText(context, param, presenter, instruments)
        presenter.attache(view, context)

        // The minimum comes only from required (1 or 0), and maxLength 0 again means unbounded.
        val minLength = if (param.settings.required) 1 else 0
        val maxLength = if (param.settings.maxLength == 0) Integer.MAX_VALUE else param.settings.maxLength
        presenter.accept(LengthValidator(minLength, maxLength))

        presenter.setValue(param.value)
        presenter.setReadOnly(param.settings.readonly)

        return presenter
    }

    private fun createMoneyHolder(context: Context, param: SourceMoneyHolderParam,
                                  instruments: InputInstruments, eraser: EraserDelegator?): ParamInput {
        // Source holders always use the COMPLEX selector style, and the eraser is passed through
        // to the presenter.
        val presenter = SourceMoneyHolderPresenter(param, StorageSelector.Style.COMPLEX, eraser)

        val view = viewFactory.createStorage(context, param, presenter, instruments)
        presenter.attache(view, context)

        if (param.settings.required) {
            // When the field is required, a selection must be present.
            presenter.accept(NotNullValidator())
        }

        presenter.setValue(param.value)
        presenter.setReadOnly(param.settings.readonly)

        return presenter
    }

    private fun createMoneyHolder(context: Context, param: TargetMoneyHolderParam,
                                  instruments: InputInstruments, eraser: EraserDelegator?): ParamInput {
        // Holders that allow neither accounts nor cards get a string input in place of a storage
        // selector.
        return if (param.isStringMoneyHolder()) {
            createStringMoneyHolder(context, param.getStringMoneyHolderParam(), instruments)
        } else {
            // The setup is the same as for source holders, but with TargetMoneyHolderPresenter.
            val presenter = TargetMoneyHolderPresenter(param, StorageSelector.Style.COMPLEX, eraser)

            val view = viewFactory.createStorage(context, param, presenter, instruments)
            presenter.attache(view, context)

            if (param.settings.required) {
                presenter.accept(NotNullValidator())
            }

            presenter.setValue(param.value)
            presenter.setReadOnly(param.settings.readonly)
            presenter
        }
    }

    private fun createSelect(context: Context, param: SelectParam, instruments: InputInstruments): ParamInput {
        val presenter = SelectPresenter(param)

        val view = viewFactory.createSelect(context, param, presenter, instruments)
        presenter.attache(view, context)

        // When the field is required, an option must be chosen.
        if (param.settings.required) presenter.accept(NotNullValidator())

        presenter.setValue(param.value)
        presenter.setReadOnly(param.settings.readonly)

        return presenter
    }

    private fun createDateTime(context: Context, param: DateTimeParam, instruments: InputInstruments): ParamInput {
        // The settings pattern is handed to the presenter along with the param.
        val presenter = DateTimePresenter(param, param.settings.pattern)

        val view = viewFactory.createDate(context, param, presenter, instruments)
        presenter.attache(view, context)

        if (param.settings.required) presenter.accept(NotNullValidator())

        val value = param.value
        // A null value falls back to settings.defaultValue.
        presenter.setValue(value ?: param.settings.defaultValue)
        presenter.setReadOnly(param.settings.readonly)

        return presenter
    }

    private fun createMonthYear(context: Context, param: MonthYearParam, instruments: InputInstruments): ParamInput {
        // DateTimePresenter is shared with date params; only the view builder differs
        // (createMonthYear here instead of createDate).
        val presenter = DateTimePresenter(param, param.settings.pattern)

        val view = viewFactory.createMonthYear(context, param, presenter, instruments)
        presenter.attache(view, context)

        if (param.settings.required) presenter.accept(NotNullValidator())

        val value = param.value
        presenter.setValue(value ?: param.settings.defaultValue)
        presenter.setReadOnly(param.settings.readonly)

        return presenter
    }

    private fun createPhone(context: Context, param: PhoneParam, instruments: InputInstruments): ParamInput {
        val presenter = StringPresenter(param)

        val view = viewFactory.createString(context, param, presenter, instruments)
        presenter.attache(view, context)

        // internalMask wins over pattern whenever it is non-null. An empty internalMask therefore
        // still hides the pattern and sends the input to the length branch.
        val pattern = param.settings.internalMask ?: param.settings.pattern
        if (pattern.isNullOrEmpty()) {
            val minLength = Math.max(param.settings.minLength, if (param.settings.required) 1 else 0)
            val maxLength = if (param.settings.maxLength == 0) Integer.MAX_VALUE else param.settings.maxLength

            presenter.accept(LengthValidator(minLength, maxLength))
        } else {
            // Unlike string params, the phone pattern goes to MaskValidator rather than
            // RegexValidator, after the same x-to-9 replacement.
            presenter.accept(MaskValidator(pattern!!.replace('x', '9')))
            // As with masked strings, only the required flag feeds LengthValidator here.
            presenter.accept(LengthValidator(if (param.settings.required) 1 else 0))
        }

        val value = param.value
        presenter.setValue(value ?: param.settings.defaultValue)
        presenter.setReadOnly(param.settings.readonly)

        return presenter
    }

    private fun createHidden(context: Context, param: HiddenParam): ParamInput {
        // Hidden params get no view-factory call, validators, value or read-only setup here; the
        // presenter takes the context and the param directly.
        return HiddenPresenter(context, param)
    }

    /**
     * Clears only the relation history, so inputs created afterwards are not linked to earlier
     * ones; the view factory is kept.
     */
    fun recycle() {
        createdParams.clear()
    }

    /**
     * Links the new input with each earlier one in both directions, then appends it. With three
     * inputs created, that makes three pairs, each linked by two calls.
     */
    private fun makeRelations(param: ParamInput) {
        createdParams.forEach {
            param.makeRelations(it)
            it.makeRelations(param)
        }
        createdParams.add(param)
    }

    private fun TargetMoneyHolderParam.isStringMoneyHolder(): Boolean {
        // True only when both hasAccounts and hasCards are NONE.
        return settings.hasAccounts == HasAccounts.NONE && settings.hasCards == HasCards.NONE
    }

    /**
     * Copies the target holder's settings and identity fields into a fresh StringMoneyHolderParam.
     * Its value and defaultValue are not copied, so the string input's initial value comes from
     * the fresh object.
     */
    private fun TargetMoneyHolderParam.getStringMoneyHolderParam(): StringMoneyHolderParam {
        val stringParam = StringMoneyHolderParam()
        stringParam.settings.internalMask = settings.internalMask
        stringParam.settings.minLength = settings.minLength
        stringParam.settings.maxLength = settings.maxLength
        // Int.MIN_VALUE and Int.MAX_VALUE here mean the account-number bound is unset. A set bound
        // overrides the general length, so accountNumberMinLength 20 replaces minLength 0.
        if (settings.accountNumberMinLength != Int.MIN_VALUE) {
            stringParam.settings.minLength = settings.accountNumberMinLength
        }
        if (settings.accountNumberMaxLength != Int.MAX_VALUE) {
            stringParam.settings.maxLength = settings.accountNumberMaxLength
        }
        stringParam.settings.pattern = settings.pattern
        stringParam.settings.required = settings.required
        stringParam.settings.readonly = settings.readonly
        stringParam.settings.idKey = settings.idKey
        stringParam.settings.typeKey = settings.typeKey
        stringParam.settings.hasOtherAccount = settings.hasOtherAccount
        stringParam.settings.hasPhoneNumber = settings.hasPhoneNumber
        stringParam.settings.hasAccounts = settings.hasAccounts
        stringParam.settings.hasCards = settings.hasCards
        stringParam.id = id
        stringParam.label = label
        stringParam.description = description
        stringParam.ordinalNumber = ordinalNumber
        stringParam.parentId = parentId
        stringParam.parentAction = parentAction
        return stringParam
    }
}
