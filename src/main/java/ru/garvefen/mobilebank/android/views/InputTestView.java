/*
 * Builds a test row that turns a JSON string into an input field and shows that field's live
 * state. The constructor inflates the layout, binds the child views, then parses the JSON into an
 * Input with the SDK object mapper. If parsing fails, or the factory returns no view, the title is
 * replaced with an error and the not-parsed background is set. Otherwise the field's view goes
 * into the input container, and every value change rewrites the key=value text and switches the
 * background between the valid and not-valid colors. The info icon shows the raw JSON, indented
 * when it parses as a JSON object.
 */
package ru.garvefen.mobilebank.android.views;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garratro.android.pdk.presenter.helpers.DialogHelper;
import com.garratro.inputs.dto.input.Input;
import com.garratro.inputs.views.input.InputFactory;
import com.garratro.inputs.views.input.InputInstruments;
import com.garratro.inputs.views.transfer.ParameterInput;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.dto.DtoObjectMapper;

public class InputTestView extends FrameLayout {

    private final String TAG = "InputTestView";

    /**
     * Backgrounds for the three states: parsing or view creation failed, current values valid, and
     * current values invalid.
     */
    private final int COLOR_NOT_PARSED = 0xFFE0B3FF;
    private final int COLOR_VALID = 0xFFAEFFB6;
    private final int COLOR_NOT_VALID = 0xFFFF5B5B;

    private final InputFactory factory;
    private final InputInstruments instruments;

    private View viewMain;
    private TextView textTitle;
    private View imageInfo;
    private FrameLayout viewInput;
    private TextView textValue;

    /**
     * Order matters: inflateView must run before putInputParameter, because putInputParameter
     * writes to the bound child views. The json is parsed once, here.
     */
    public InputTestView(Context context, String title, String json, InputFactory factory, InputInstruments instruments){
        super(context);
        this.factory = factory;
        this.instruments = instruments;
        inflateView();
        putInputParameter(title, json);
    }

    private void inflateView(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaches the layout directly to this FrameLayout, so the findViewById calls in bindView
        // search the inflated children.
        inflater.inflate(R.layout.view_input_test, this, true);
        bindView();
    }

    private void bindView(){
        viewMain = findViewById(R.id.view_main);
        textTitle = (TextView) findViewById(R.id.text_title);
        imageInfo = findViewById(R.id.image_info);
        viewInput = (FrameLayout) findViewById(R.id.view_input);
        textValue = (TextView) findViewById(R.id.text_value);
    }

    private void putInputParameter(String title, String json){
        textTitle.setText(title);
        // The listener captures the raw json, so the dialog still works when parsing fails below.
        imageInfo.setOnClickListener(view -> {
            DialogHelper.showOkDialog(getContext(), "JSON", formatJson(json), null);
        });

        Input inputParameter;
        try {
            inputParameter = DtoObjectMapper.create().readValue(json, Input.class);
        } catch (IOException e) {
            Log.e(TAG, "Cannot parse input from JSON: " + json, e);
            inputParameter = null;
        }
        // Covers both a thrown IOException and a mapper that returns null; both end in the same
        // error display.
        if (inputParameter == null){
            showError("Cannot parse input from JSON");
        } else {
            putInputParameter(inputParameter);
        }
    }

    private String formatJson(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Indents nested members by two spaces. Text that is not a JSON object, such as an
            // array or malformed input, is shown unchanged.
            return jsonObject.toString(2);
        } catch (JSONException e) {
            return json;
        }
    }

    private void showError(String message){
        textTitle.setText(message);
        viewMain.setBackgroundColor(COLOR_NOT_PARSED);
    }

    private void putInputParameter(Input inputParameter) {
        // The factory may return null for an input it cannot render. In that case this method ends
        // before any value listener is attached.
        ParameterInput view = factory.create(getContext(), inputParameter, instruments);
        if (view == null){
            showError("Cannot create input view from input parameter");
            return;
        }

        viewInput.addView(view.getView());
        view.setOnValueChangeListener(this::onValueChanged);
        // Called once by hand, so the value text and background reflect the initial state before
        // any edit.
        onValueChanged(view);
    }

    private void onValueChanged(ParameterInput input){
        textValue.setText(formatValuesString(input.getValues()));
        viewMain.setBackgroundColor(input.isValid() ? COLOR_VALID : COLOR_NOT_VALID);
    }

    private String formatValuesString(Map<String, String> values){
        if (values == null){
            // A null map yields null text, which the TextView shows as empty.
            return null;
        }
        StringBuilder valueBuilder = new StringBuilder();
        // Entries appear in the map's own iteration order, and each entry ends with a newline.
        for(Map.Entry<String, String> entry: values.entrySet()){
            valueBuilder.append(entry.getKey())
                        .append("=")
                        .append(entry.getValue())
                        .append("\n");
        }
        // Output is cut to the first 1000 characters. A 1200-character listing loses its last 200,
        // possibly in the middle of an entry.
        if (valueBuilder.length() > 1000){
            return valueBuilder.toString().substring(0, 1000);
        }
        return valueBuilder.toString();
    }
}
