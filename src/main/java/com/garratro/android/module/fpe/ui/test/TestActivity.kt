/*
 * The entry test screen. Typing an operation id and pressing the keyboard's Go action starts the
 * "fpe.steps" flow with a bundle built from that id. The button opens the parameter list screen.
 */
package com.garratro.android.module.fpe.ui.test

import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.garratro.android.module.fpe.R
import com.garratro.android.module.fpe.ui.steps.StepsFlow
import ru.garvefen.mobilebanksdk.BaseBankApplication

class TestActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fpe_test)

        val editText = findViewById<EditText>(R.id.edit_operation_id)
        val buttonStepsByOperation = findViewById<Button>(R.id.button_params_test)


        // Only IME_ACTION_GO starts the flow, and the text is passed as typed, even if empty.
        // Returning false leaves the action unconsumed, so default editor handling still runs.
        editText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_GO) {

                BaseBankApplication.getApp().flowFactory.start(
                    this,
                    "fpe.steps",
                    StepsFlow.createBundleById(editText.text.toString())
                )
            }
            false
        }

        // Despite its name, this button opens InputsListTestActivity.
        buttonStepsByOperation.setOnClickListener {
            startActivity(Intent(this, InputsListTestActivity::class.java))
        }
    }
}
