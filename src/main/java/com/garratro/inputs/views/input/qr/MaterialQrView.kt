/*
 * Variant of the QR input that inflates a different layout, shows no hint, and closes the hosting
 * activity on back instead of running the cancel callback. bindView is called from the parent's
 * init, so this override runs during parent construction.
 */
package com.garratro.inputs.views.input.qr

import android.app.Activity
import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.Button
import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester
import com.garratro.inputs.dto.QrParsedData
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.InputContract
import ru.garvefen.mobilebanksdk.R

class MaterialQrView internal constructor(
  context: Context,
  presenter: InputContract.Presenter<in InputContract.View<QrParsedData>, QrParsedData, Validator<QrParsedData>, *>,
  activityResultRequester: ActivityResultRequester,
  themeResId: Int
): QrView(context, presenter, activityResultRequester, themeResId) {

    override fun bindView() { // TODO: разобраться нужно ли
        // The layout is inflated straight into this view, using the theme given to the
        // constructor.
        LayoutInflater.from(ContextThemeWrapper(context, themeResId)).inflate(R.layout.view_input_material_qr, this)
        // A tap opens the camera with no success or cancel callback.
        findViewById<Button>(R.id.capture_button).setOnClickListener { openCamera() }
    }

    /**
     * The hint URL is ignored because this variant shows no hint.
     */
    override fun setHintUrl(hintUrl: String) = Unit

    override fun onBackPressed() {
        (context as? Activity)?.finish()
    }
}
