/*
 * Test screen for CaptchaView: the load button loads a captcha for a fixed operation id, and the
 * validate button asks the view to validate it and shows the result in a toast. The validate
 * button is shown or hidden as the view reports whether the captcha is empty.
 */
package ru.garvefen.mobilebank.android.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import kotlin.jvm.JvmStatic
import ru.garvefen.mobilebank.android.R
import ru.garvefen.mobilebanksdk.ui.views.CaptchaView

class CaptchaTestActivity : AppCompatActivity() {

    private val operationId = "any_operation_id"

    /**
     * Assigned in onCreate; the click listeners and the change callback read these fields, so they
     * must not run before setContentView and the lookups.
     */
    private lateinit var captcha: CaptchaView
    private lateinit var buttonLoad: View
    private lateinit var buttonValidate: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_captcha_test)

        captcha = findViewById<CaptchaView>(R.id.captcha)
        buttonLoad = findViewById<View>(R.id.button_load)
        buttonValidate = findViewById<Button>(R.id.button_validate)

        buttonLoad.setOnClickListener { loadCaptcha() }
        buttonValidate.setOnClickListener {
            val validateListener = object : CaptchaView.ValidateListener {
                override fun onValidateComplete(isCaptchaValid: Boolean, operationId: String) {
                    Toast.makeText(this@CaptchaTestActivity, "isCaptchaValid = $isCaptchaValid", Toast.LENGTH_SHORT).show()
                }
            }
            captcha.validate(validateListener)
        }
    }

    private fun loadCaptcha() {
        val changeListener = object : CaptchaView.ChangeListener {
            override fun onChange(isEmpty: Boolean) {
                // GONE, unlike INVISIBLE, also frees the button's space in the layout while there
                // is nothing to validate.
                buttonValidate.visibility = if (isEmpty) View.GONE else View.VISIBLE
            }
        }
        captcha.load(operationId, changeListener)
    }

    companion object {

        /**
         * JvmStatic lets Java callers write CaptchaTestActivity.start(context) without going
         * through Companion.
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, CaptchaTestActivity::class.java)
            context.startActivity(intent)
        }
    }

}
