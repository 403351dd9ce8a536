/*
 * A checkbox input whose layout adds a tappable text link. The context is wrapped in the given
 * theme before the parent constructor inflates the layout. Setting description fills in and shows
 * the link, and tapping it opens url with ACTION_VIEW through the injected activityStarter.
 */
package com.garratro.inputs.views.input.booleans

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.StyleRes
import com.garratro.android.pdk.presenter.interfaces.ActivityStarter
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.InputContract
import ru.garvefen.mobilebanksdk.R

class BooleanUrlInputView(
		context: Context,
		presenter: InputContract.Presenter<in InputContract.View<Boolean>, Boolean, Validator<Boolean>, *>,
		private val activityStarter: ActivityStarter,
		@StyleRes themeResId: Int) : BooleanInputView(ContextThemeWrapper(context, themeResId), presenter) {

	/**
	 * This is assigned in the overridden bindView, which runs during the parent constructor, so it
	 * is ready by the time this class's init block runs.
	 */
	private lateinit var viewOpenUrl: TextView

	var url: String? = null

	var description: CharSequence? = null
		set(value) {
			field = value
			viewOpenUrl.text = value
			// A null or empty description hides the link entirely.
			viewOpenUrl.visibility = if (viewOpenUrl.text?.isNotEmpty() == true) View.VISIBLE else View.GONE
		}

	init {
		viewOpenUrl.setOnClickListener {
			openUrl()
		}
	}

	/**
	 * Bind view for inflating
	 */
	override fun bindView() {
		LayoutInflater.from(context).inflate(R.layout.view_input_login_boolean_url, this)
		check = findViewById(R.id.check)
		viewOpenUrl = findViewById(R.id.view_open_url)
	}

	private fun openUrl() {
		// With no URL a tap does nothing. If the start fails, the exception is logged and not
		// rethrown.
		if (!url.isNullOrEmpty()) {
			try {
				activityStarter.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
			} catch (e: Exception) {
				Log.e("HrefParameterOutput", "Cannot open url: $url", e)
			}
		}
	}
}
