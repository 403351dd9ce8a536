/*
 * Builds the concrete input widget for each kind of form field and hands it back as its contract
 * view. Every create method follows the same path: construct the view around the given presenter,
 * sometimes with requesters taken from InputInstruments, then copy label, placeholder, read-only
 * flag and description from the properties object onto it. String, date, select and resource
 * inputs branch on the stereotype string, and a null stereotype becomes "" so it falls to the
 * default branch. The class is open, so a subclass can replace single methods and inherit the
 * rest.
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
import com.garratro.inputs.views.input.date.CardExpirationDateInputView
import com.garratro.inputs.views.input.date.DateInputView
import com.garratro.inputs.views.input.date.MonthYearInputView
import com.garratro.inputs.views.input.money.MoneyInputContract
import com.garratro.inputs.views.input.money.MoneyInputView
import com.garratro.inputs.views.input.qr.QrView
import com.garratro.inputs.views.input.resource.ImageResourceInputView
import com.garratro.inputs.views.input.select.LoginSelectButtonsInputView
import com.garratro.inputs.views.input.select.SelectInputView
import com.garratro.inputs.views.input.storage.StorageInputContract
import com.garratro.inputs.views.input.storage.StorageView
import com.garratro.inputs.views.input.string.CardNumberInputView
import com.garratro.inputs.views.input.string.NewPasswordInputView
import com.garratro.inputs.views.input.string.StringInputContract
import com.garratro.inputs.views.input.string.StringInputView
import com.garratro.inputs.views.input.string.TextInputView
import com.garratro.inputs.views.input.string.phone.PhoneInputView
import com.garratro.outputs.Money

import java.util.Date

import ru.garvefen.mobilebanksdk.BankFlavor
import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem

open class SimpleInputViewFactory: InputViewFactory
{
	
	companion object
	{
		// Identifier string for this factory; WalletLoginInputViewFactory declares its own NAME
		// the same way.
		const val NAME = "simple"
	}
	
	// Evaluated once per factory instance, when it is constructed. Only the SGB flavor gets
	// MyMaterialTheme and every other flavor gets 0. The value is passed as is to the QR, money
	// and storage views and to no other view here.
	val themeId: Int = when (BankFlavor.current())
	{
		BankFlavor.SGB -> R.style.MyMaterialTheme
		else           -> 0
	}

	override fun createQr(
		context: Context,
		input: InputProperties,
		presenter: InputContract.Presenter<in InputContract.View<QrParsedData>, QrParsedData, Validator<QrParsedData>, *>,
		instruments: InputInstruments
	): InputContract.View<QrParsedData>
	{
		// The QR view takes the activity result requester from instruments, so instruments must
		// carry one when a QR field is built.
		val view = QrView(context, presenter, instruments.activityResultRequester, themeId)
		view.setTitle(input.label_)
		// An info dialog is attached only when a description exists, with the label as its first
		// argument; the month-year, select and resource methods pass null there instead.
		input.description_?.also {view.setInfoDialog(input.label_, it) }
		return view
	}

	override fun createMoney(
		context: Context,
		input: InputProperties,
		presenter: InputContract.Presenter<in MoneyInputContract.View, Money, Validator<Money>, *>,
		instruments: InputInstruments
	): MoneyInputContract.View
	{
		val view = MoneyInputView(context, presenter, themeId)
        view.setTitle(input.label_)
        input.description_?.also {view.setInfoDialog(input.label_, it) }
		return view
	}

	override fun createStorage(
		context: Context,
		input: StorageInputProperties,
		presenter: InputContract.Presenter<in StorageInputContract.StorageInputView<PaymentSourceItem>, PaymentSourceItem, Validator<PaymentSourceItem>, *>,
		instruments: InputInstruments
	): StorageInputContract.StorageInputView<PaymentSourceItem>
	{
		// Of all the views here, only the storage view receives both requesters together with the
		// money storage from StorageInputProperties.
		val view = StorageView(
            context,
            input.moneyStorage,
            presenter,
            instruments.activityResultRequester,
            instruments.permissionRequester,
			themeId)
        view.setTitle(input.label_)
        input.description_?.also {view.setInfoDialog(input.label_, it) }
		return view
	}

	override fun createBoolean(
		context: Context,
		input: InputProperties,
		presenter: InputContract.Presenter<in InputContract.View<Boolean>, Boolean, Validator<Boolean>, *>,
		instruments: InputInstruments
	): InputContract.View<Boolean>
	{
		// Takes no themeId, unlike the QR, money and storage views, but it does honour readOnly_.
		val view = BooleanInputView(context, presenter)
		view.setTitle(input.label_)
        view.setReadOnly(input.readOnly_)
		input.description_?.also {view.setInfoDialog(input.label_, it)}
		return view
	}

	override fun createString(
			context: Context,
			input: StringInputProperties,
			presenter: InputContract.Presenter<in StringInputContract.View, String, EditTextValidator, *>,
			instruments: InputInstruments
	): StringInputContract.View
	{
		// The when has no else branch, so a stereotype it does not list (for example "email" or a
		// null mapped to "") skips every case and reaches the generic StringInputView below.
		when (input.stereotype_ ?: "")
		{
			"cardNumber" ->
            {
				val view = CardNumberInputView(context, presenter)
                view.setHint(input.placeholder_)
				view.setTitle(input.label_)
                view.setReadOnly(input.readOnly_)
                input.description_?.also {view.setInfoDialog(input.label_, it) }
				return view
            }
            "phone" -> {
				// The phone view gets the input mask and both requesters, but readOnly_ is never
				// applied to it.
				val view = PhoneInputView(
                    context,
                    presenter,
                    instruments.activityResultRequester,
                    instruments.permissionRequester,
                    input.mask_)
				view.setTitle(input.label_)
				view.setHint(input.placeholder_)
                input.description_?.also { view.setInfoDialog(input.label_, it) }
				return view
            }
            "newPassword" -> {
				// The new-password view sets neither hint nor read-only, only the title and the
				// optional info dialog.
				val view = NewPasswordInputView(context, presenter)
                view.setTitle(input.label_)
                input.description_?.also { view.setInfoDialog(input.label_, it) }
               return view
            }
        }
		// Default view for any stereotype not handled above; it gets hint, title, read-only flag
		// and info dialog.
		val view = StringInputView(context, presenter)
        view.setHint(input.placeholder_)
		view.setTitle(input.label_)
        view.setReadOnly(input.readOnly_)
        input.description_?.also {view.setInfoDialog(input.label_, it) }
		return view
	}

	override fun createText(
			context: Context,
			input: StringInputProperties,
			presenter: InputContract.Presenter<in StringInputContract.View, String, EditTextValidator, *>,
			instruments: InputInstruments
	): StringInputContract.View
	{
		val view = TextInputView(context, presenter)
		view.setTitle(input.label_)
		view.setHint(input.placeholder_)
		view.setReadOnly(input.readOnly_)
        input.description_?.also {view.setInfoDialog(input.label_, it) }
		return view
	}

	// Each branch sets read-only and the info dialog, and the apply after the when sets the title
	// on whichever view was chosen. For example, "cardExpiryDate" yields
	// CardExpirationDateInputView, while null or any other value yields DateInputView with the
	// flavor-dependent pattern and the future-only flag.
	override fun createDate(
			context: Context,
			input: DateInputProperties,
			presenter: InputContract.Presenter<in InputContract.View<Date>, Date, Validator<Date>, *>,
			instruments: InputInstruments
	): InputContract.View<Date> = when (input.stereotype_ ?: "")
	 {
		"cardExpiryDate" -> CardExpirationDateInputView(
				context,
				presenter
		)
		               .apply {
							setReadOnly(input.readOnly_)
                            input.description_?.also { setInfoDialog(input.label_, it) }
		               }
		else -> DateInputView(
				context,
				presenter,
				input.androidVersionDependsPattern,
				onlyFuture = input.isOnlyFutureDate()
		         )
		         .apply {
                     setReadOnly(input.readOnly_)
                     input.description_?.also { setInfoDialog(input.label_, it) }
		         }
	}
	         .apply { setTitle(input.label_) }
	
	override fun createMonthYear(
			context: Context,
			input: DateInputProperties,
			presenter: InputContract.Presenter<in InputContract.View<Date>, Date, Validator<Date>, *>,
			instruments: InputInstruments
	): InputContract.View<Date> = MonthYearInputView(
			context,
			presenter
	                                                 )
            .apply {
				setReadOnly(input.readOnly_)
                // The info dialog gets a null first argument here, so the label is not passed to
                // it.
                input.description_?.also { setInfoDialog(null, it) }
					}
			.apply { setTitle(input.label_) }
	
	// A null selection list becomes an empty list in both branches. The "buttons" view gets no
	// read-only call, while the default SelectInputView also receives the placeholder and
	// readOnly_.
	override fun createSelect(
			context: Context,
			input: SelectInputProperties,
			presenter: InputContract.Presenter<in InputContract.View<Any>, Any, Validator<Any>, *>,
			instruments: InputInstruments
	): InputContract.View<Any> = when (input.stereotype_ ?: "")
	{
		"buttons" -> LoginSelectButtonsInputView(
				context,
				presenter,
				input.selectionList_ ?: emptyList()
		                                        )
		             .apply { setTitle(input.label_) }
			.apply { input.description_?.also { setInfoDialog(null, it) } }
		else      -> SelectInputView(
				context,
				presenter,
				input.selectionList_ ?: emptyList(),
                input.placeholder_
		                            )
		             .apply { setTitle(input.label_) }
		             .apply { setReadOnly(input.readOnly_) }
		             .apply { input.description_?.also { setInfoDialog(null, it) } }
	}
	
	// Both branches build the same ImageResourceInputView, so the stereotype does not change the
	// view type. The chained applies then set the info dialog, title, size limit and allowed file
	// types on it.
	override fun createResource(
			context: Context,
			input: ResourceInputProperties,
			presenter: InputContract.Presenter<in InputContract.View<ByteArray>, ByteArray, Validator<ByteArray>, *>,
			instruments: InputInstruments
	): InputContract.View<ByteArray> = when (input.stereotype_ ?: "")
	  {
		  "image" -> ImageResourceInputView(
				  context,
				  presenter, instruments
		  )
		  else    -> ImageResourceInputView(
				  context,
				  presenter, instruments
		  )
	  }
						.apply { input.description_?.also { setInfoDialog(null, it) } }
			.apply { setTitle(input.label_) }
			.apply { maxFileSizeInBytes = input.maxFileSizeInBytes_ }
			.apply { fileTypes = input.allowedTypes_ }
}
