/*
 * A checkbox input: the constructor inflates a layout through the overridable bindView, then wires
 * the checkbox so that every change of checked state makes the presenter handle the new value and
 * re-run validation. The title is shown as the checkbox's own text, not in the base title row, and
 * reading values back reports the checked state as text.
 */
package com.garratro.inputs.views.input.booleans

import android.content.Context
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.CompoundButton
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.InputContract
import com.garratro.inputs.views.input.WithErrorWithTitleInputView
import com.garratro.outputs.dto.item.Output
import com.garratro.outputs.dto.item.parameters.StringOutput
import ru.garvefen.mobilebanksdk.R

open class BooleanInputView(
		context: Context,
		presenter: InputContract.Presenter<in InputContract.View<Boolean>, Boolean, Validator<Boolean>, *>)
	: WithErrorWithTitleInputView<InputContract.View<Boolean>, Boolean, String>(context,presenter) {

	lateinit var check: CheckBox

	private var readOnly = false

	init {
		bindView()
		// This is attached after bindView, so check is set. Programmatic changes through setValue
		// also fire it whenever the state actually changes.
		check.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
			presenter.onValueChange()
			presenter.setErrorIfNotValid()
		}
	}

	/**
	 * Bind view for inflating
	 */
	open fun bindView() {
		LayoutInflater.from(context).inflate(R.layout.view_input_boolean, this)
		check = findViewById(R.id.check)
	}

	override fun getValue(): Boolean? {
		// This never returns null, even though the type allows it.
		return check.isChecked
	}

	override fun setValue(value: Boolean?) {
		// A null value unchecks the box.
		check.isChecked = value ?: false
	}

	private var title: String? = null

	override fun getTitle(): String? = title

	override fun setTitle(value: String?) {
			title = value
			check.text = title
		}

	override fun getHumanValues(): List<Output> {
		val booleanParameter = StringOutput()
		// The output holds "true" or "false", labelled with the checkbox text that setTitle set.
		booleanParameter.value = check.isChecked.toString()
		booleanParameter.setId(presenter.getId())
		booleanParameter.setLabel(check.text.toString())
		return listOf(booleanParameter)
	}

	override fun isReadOnly(): Boolean {
		return readOnly
	}

	override fun setReadOnly(readOnly: Boolean) {
		this.readOnly = readOnly
		if (readOnly) {
			// Read-only mode turns off focus and clicks, so the user cannot toggle the box, while
			// setValue still can.
			check.isFocusable = false
			check.isClickable = false
			check.keyListener = null
		} else {
			check.isFocusable = true
			check.isClickable = true
		}
	}
}
