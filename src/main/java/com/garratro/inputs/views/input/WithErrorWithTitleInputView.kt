/*
 * An abstract FrameLayout base for input views that shows an error, a validation error, a title
 * and either an info icon or a hint-link icon. Each setter looks up its child views by id the
 * first time it is called and caches them, so a subclass must inflate a layout with those ids
 * before any setter runs. The presenter is told when the view leaves the window. Child lookups
 * that find nothing leave the calls with no effect.
 */
package com.garratro.inputs.views.input

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.garratro.inputs.helpers.DialogHelper
import com.garratro.inputs.validators.Validator
import java.io.Serializable
import ru.garvefen.mobilebanksdk.R

abstract class WithErrorWithTitleInputView<InputView, Value, Id : Serializable>
constructor(
	context: Context, presenter: InputContract.Presenter<in InputView, *, *, *>) :
		FrameLayout(context)
		,WithErrorWithTitleInputContract<Value> {

	/**
	 * Class,which helps interact Presenter with ParameterView
	 */
	val presenter: InputContract.Presenter<InputView, Value?, out Validator<Value?>, out Any?> = presenter as InputContract.Presenter<InputView, Value?, out Validator<Value?>, out Any?>

	/**
	 * TextView which contain error
	 */
	private var textError: TextView? = null

	/**
	 * TextView which contain validation error
	 */
	private var textErrorValidation: TextView? = null

	/**
	 * TextView which contain title
	 */
	private var textTitle: TextView? = null

	/**
	 * View which contain title view
	 */
	private var viewTitle: View? = null

	/**
	 * ImageView which contain infoTitle
	 */
	private var imageInfoTitle: ImageView? = null

	/**
	 * ImageView which opens hint url
	 */
	private var imageHint: ImageView? = null

	/**
	 * @return instance of current view
	 */
	override fun getView(): View {
		return this
	}


	/**
	 * @param error : String - error text
	 */
	override fun setError(error: String?) {
		// The view is looked up once and cached. If the layout has no such id, the field stays
		// null, the lookup repeats on every call, and the safe calls below do nothing.
		if (null == textError) {
			textError = findViewById(R.id.text_error)
		}
		textError?.text = error
		// Only null hides the text. setError("") still shows the error row, with empty text.
		textError?.visibility =  if(error != null) View.VISIBLE else View.GONE;
	}

	override fun setValidationError(error: String?) {
		if (null == textErrorValidation) {
			textErrorValidation = findViewById(R.id.text_error_validation)
		}
		textErrorValidation?.text = error
		textErrorValidation?.visibility =  if(error != null) View.VISIBLE else View.GONE;
	}

	override fun setInfoDialog(title: String?, message: String) {
		// This shares view_title with setTitle. Both look up the same child, so it does not matter
		// which setter assigns it first.
		if (null == imageInfoTitle) {
			viewTitle = findViewById(R.id.view_title)
			imageInfoTitle = findViewById(R.id.image_info_title)
		}
		if (null == imageHint) {
			imageHint = findViewById(R.id.img_hint)
		}
		// The listener is replaced on each call. getTitle() is read at click time, so a later
		// setTitle changes the dialog heading, and subclasses that override getTitle supply their
		// own title.
		imageInfoTitle?.setOnClickListener {
			// the dialog is titled with this input's own title
			DialogHelper.showInfoDialog(context, getTitle(), message)
		}
		viewTitle?.visibility = View.VISIBLE
		imageInfoTitle?.visibility = View.VISIBLE
		// The info icon and the hint icon exclude each other: whichever of setInfoDialog or
		// setHintUrl runs last decides which one is shown.
		imageHint?.visibility = View.GONE
	}

	/**
	 * The title is kept here, so getTitle does not depend on the TextView having been found.
	 */
	private var title: String? = null

	override fun getTitle(): String? = title

	override fun setTitle(value: String?) {
			title = value
			if (null == textTitle) {
				viewTitle = findViewById(R.id.view_title)
				textTitle = findViewById(R.id.text_title)
			}
			textTitle?.text = value
			viewTitle?.visibility = View.VISIBLE
			textTitle?.visibility = View.VISIBLE
		}

	override fun setHintUrl(hintUrl: String) {
		if (null == imageInfoTitle) {
			viewTitle = findViewById(R.id.view_title)
			imageInfoTitle = findViewById(R.id.image_info_title)
		}
		if (null == imageHint) {
			imageHint = findViewById(R.id.img_hint)
		}
		imageHint?.setOnClickListener {
			openUrl(context, hintUrl)
		}
		viewTitle?.visibility = View.VISIBLE
		imageInfoTitle?.visibility = View.GONE
		imageHint?.visibility = View.VISIBLE
	}

	/**
	 * These are base defaults: the view is never empty and always valid unless a subclass
	 * overrides them.
	 */
	override fun isEmpty(): Boolean {
		return false
	}

	override fun isValid(): Boolean {
		return true
	}

	override fun onDetachedFromWindow() {
		// The presenter is detached before the framework's own detach runs.
		presenter.onDetach()
		super.onDetachedFromWindow()
	}

	private fun openUrl(context: Context?, url: String?) {
		// A null context or a null or empty URL does nothing. If starting the activity throws, for
		// example because nothing can handle the URI, the error is only logged.
		if (context != null && !url.isNullOrEmpty()) {
			try {
				context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
			} catch (e: Exception) {
				Log.e("LoginInput", "Cannot open url: $url", e)
			}
		}
	}
}
