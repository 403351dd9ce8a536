/*
 * An interactive playground for one parameter. The parameter received in the intent is written out
 * as indented JSON into an editable field. Each text change parses the JSON back into a parameter,
 * asks the factory for an input view and places it in the container. Every value change of that
 * input then refreshes a green/red validity strip and a text dump of its values. `bindView` must
 * run before the text listener is added and before `setText`, since the listener fires during that
 * first `setText`.
 */
package com.garratro.android.module.fpe.ui.test

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.garratro.android.module.fpe.R
import com.garratro.android.module.fpe.net.dto.item.param.FPEParam
import com.garratro.android.module.fpe.ui.param.FPEParamsFactory
import com.garratro.android.module.fpe.ui.param.ParamInput
import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester
import com.garratro.android.pdk.presenter.interfaces.ActivityStarter
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionRequester
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher
import com.garratro.inputs.views.input.InputInstruments
import com.fasterxml.jackson.annotation.JsonInclude
import org.json.JSONException
import org.json.JSONObject
import ru.garvefen.mobilebanksdk.DI.capabilities.SystemSettings
import ru.garvefen.mobilebanksdk.commonview.CommonMBActivity
import ru.garvefen.mobilebanksdk.dto.DtoObjectMapper
import ru.garvefen.mobilebanksdk.settings.ModuleProperties

class ParamTestActivity : CommonMBActivity() {

    companion object {
        /**
         * The extra key shared by `start`, which writes the param, and `onCreate`, which reads it.
         */
        private const val EXTRA_KEY_PARAM: String = "param"

        fun start(context: Context, param: FPEParam) {
            val intent = Intent(context, ParamTestActivity::class.java).apply {
                putExtra(EXTRA_KEY_PARAM, param)
            }
            context.startActivity(intent)
        }
    }

    /**
     * `Include.ALWAYS` writes properties even when they are null, so the editable JSON lists every
     * field and any of them can be filled in by hand.
     */
    private val mapper = DtoObjectMapper.create().apply {
        setSerializationInclusion(JsonInclude.Include.ALWAYS)
    }

    /**
     * Created during construction and reused for every input the factory builds. The activity
     * itself is passed as the result, permission and start requester.
     */
    private val instruments: InputInstruments = InputInstruments(
        this as ActivityResultRequester,
        this as RequestPermissionRequester,
        SystemSettings.Security.salt(),
        this as ActivityStarter
    )

    /**
     * One factory for the activity's lifetime; `putParam` calls it again on each edit.
     */
    private val factory = FPEParamsFactory.newInstance(
        ModuleProperties.getMainInputsFactory()
    )

    /**
     * These lateinit views are assigned only in `bindView`. Touching any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var editJson: EditText
    private lateinit var viewIsValid: View
    private lateinit var containerParam: ViewGroup
    private lateinit var textValues: TextView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_param_test)
        bindView()

        // `as?` yields null if the extra is missing or of another type, rather than throwing.
        val param = intent?.extras?.get(EXTRA_KEY_PARAM) as? FPEParam

        // Registered before `setText` below, so the initial JSON also goes through `putParam` and
        // the first input appears without any typing.
        editJson.addTextChangedListener(object : AfterTextChangedTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                putParam(s.toString())
            }
        })

        // The param is serialized with `mapper`, then re-indented by `formatJson`.
        editJson.setText(
            formatJson(
                mapper.writeValueAsString(param)
            )
        )
    }

    private fun bindView() {
        editJson = findViewById(R.id.edit_json)
        viewIsValid = findViewById(R.id.view_is_valid)
        containerParam = findViewById(R.id.container_param)
        textValues = findViewById(R.id.text_values)
    }

    private fun putParam(paramJson: String) {
        // The old input is removed first. JSON that fails to parse, or a param the factory
        // rejects, therefore leaves the container empty rather than showing a stale input.
        containerParam.removeAllViews()



        // Any Throwable aborts quietly. Half-typed JSON is normal while editing, and the next
        // keystroke simply tries again.
        val param = try {
            mapper.readValue(paramJson, FPEParam::class.java)
        } catch (e: Throwable) {
            return
        }

        // `create` may return null, and then nothing is shown. The returned input's view and
        // listener are used only in this call.
        val input = factory.create(
            this,
            param,
            instruments,
            null
        ) ?: return

        containerParam.addView(input.view)

        // Every later value change of this input re-runs the same refresh as the initial call
        // below.
        input.addOnValueChangeListener(object : ParamInput.OnValueChangeListener {
            override fun onChange(parameterInput: ParamInput) {
                onParamChanged(parameterInput)
            }

        })

        // Called once directly, so the strip and the values text match the new input before the
        // user changes anything.
        onParamChanged(input)
    }

    private fun onParamChanged(parameterInput: ParamInput) {
        // Green while the input reports valid, red otherwise.
        viewIsValid.setBackgroundColor(if (parameterInput.isValid) Color.GREEN else Color.RED)
        textValues.text = formatMap(parameterInput.getValues())
    }

    /**
     * Re-parses the string with org.json and prints it with 4-space indentation. For example,
     * {"id":"x"} becomes three lines, with "id" indented by four spaces. On a JSONException it
     * prints the stack trace and returns null.
     */
    private fun formatJson(jsonString: String): String? {
        return try {
            val jsonObject = JSONObject(jsonString)
            jsonObject.toString(4)
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * One line per entry as "key : value\n", with a null value printed as "null" by the string
     * template. An empty map gives an empty string. For example, a map with amount to "10" gives
     * "amount : 10\n".
     */
    private fun formatMap(map: Map<String, String?>): String {
        val mapAsString = StringBuilder()
        for ((key, value) in map) {
            mapAsString.append("$key : $value\n")
        }
        return mapAsString.toString()
    }
}
