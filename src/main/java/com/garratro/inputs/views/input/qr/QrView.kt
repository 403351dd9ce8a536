/*
 * Input view that gets its value by launching QrCaptureActivity and reading the scanned QrData
 * from the result. openCamera stores optional success and cancel callbacks. The result receiver
 * then wraps the data in QrParsedData, stores it and notifies the presenter. Any non-OK or empty
 * result goes through onBackPressed, so a subclass that overrides it also changes the cancel path.
 * The view counts as valid only once a value is set.
 */
package com.garratro.inputs.views.input.qr

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import com.garvefen.sdk.module.barcode.qr.QrData
import com.garratro.android.pdk.presenter.interfaces.ActivityResultReceiver
import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester
import com.garratro.android.pdk.presenter.interfaces.Callback
import com.garratro.inputs.activity.QrCaptureActivity
import com.garratro.inputs.dto.QrParsedData
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.InputContract
import com.garratro.inputs.views.input.WithErrorWithTitleInputView
import com.garratro.outputs.dto.item.Output
import com.garratro.outputs.dto.item.parameters.StringOutput
import ru.garvefen.mobilebanksdk.R
import java.util.LinkedList

open class QrView internal constructor(
    context: Context,
    presenter: InputContract.Presenter<in InputContract.View<QrParsedData>, QrParsedData, Validator<QrParsedData>, *>,
    private val activityResultRequester: ActivityResultRequester,
    protected val themeResId: Int
) : WithErrorWithTitleInputView<InputContract.View<QrParsedData>, QrParsedData, String>(context, presenter) {

    override fun getView(): View = this
    override fun isValid() = qrParsedData != null
    private var readOnly: Boolean = false

    private var captureButton: View? = null
    private var qrParsedData: QrParsedData? = null
    private var onSuccess: Callback? = null
    private var onCancel: Callback? = null

    init {
        // This runs in the base init, so an overriding bindView executes before the subclass's own
        // property initializers.
        bindView()
    }

    open fun bindView() {
        LayoutInflater.from(ContextThemeWrapper(context, themeResId)).inflate(R.layout.view_input_qr, this)
        captureButton = findViewById(R.id.capture_button)
        captureButton?.setOnClickListener { openCamera() }
    }

    fun openCamera(
        onSuccess: Callback? = null,
        onCancel: Callback? = null
    ) {
        // Each call replaces the previous callbacks. The button click passes none, so a click
        // clears any stored callbacks.
        this.onSuccess = onSuccess
        this.onCancel = onCancel
        val intent = Intent(context, QrCaptureActivity::class.java)
        activityResultRequester.startActivityForResult(object : ActivityResultReceiver {
            override fun receive(requestCode: Int, resultCode: Int, data: Intent?) {
                // requestCode is discarded; only the result code and the data are used.
                this@QrView.receive(data, resultCode)
            }
        }, intent)
    }

    open fun onBackPressed() {
        onCancel?.action()
    }

    private fun receive(data: Intent?, resultCode: Int) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            val qrData: QrData = data.getExtras()?.getSerializable("action_extra") as QrData
            this.qrParsedData = QrParsedData(qrData)
            // The presenter learns of the new value before onSuccess runs.
            presenter.onValueChange()
            onSuccess?.action()
        } else {
            onBackPressed()
        }
    }

    override fun getValue() = qrParsedData
    override fun getHumanValues(): List<Output> = LinkedList<Output>().apply {
        // Each entry of the converted map becomes one StringOutput labelled by the map key, and
        // all of them share the presenter id. With no scan the list is empty.
        getValue()?.qrDate?.mapConverted?.forEach {
            add(StringOutput().apply {
                value = it.value.toString()
                id = presenter.getId()
                label = it.key
            })
        }
    }

    override fun isReadOnly() = readOnly

    override fun setReadOnly(readOnly: Boolean) {
        this.readOnly = readOnly
        // Only the true case changes the button. Setting false afterwards just updates the flag.
        if (readOnly) {
            captureButton?.isFocusable = false
            captureButton?.isClickable = false
            captureButton?.setOnClickListener(null)
        }
    }

    override fun setValue(value: QrParsedData?) {
        // Setting the value directly does not notify the presenter, unlike a scan result.
        this.qrParsedData = value
    }
}
