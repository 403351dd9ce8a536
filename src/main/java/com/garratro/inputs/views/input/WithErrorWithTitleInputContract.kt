package com.garratro.inputs.views.input

/**
 * View contract for inputs that show a title and can open an info dialog.
 */
interface WithErrorWithTitleInputContract<Value> : InputContract.View<Value>
{
	val title: String

	fun setTitle(title: String)

	/**
	 * The title may be null; several factories pass null here.
	 */
	fun setInfoDialog(title: String?, message: String)
}
