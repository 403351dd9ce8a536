/*
 * Shows a titled, single-line link taken from an HrefOutput and opens it on tap. The constructor
 * inflates the shared string layout, styles its text as a link, then append sets the title from
 * the label and the text and click action from the href. Calling append again replaces both.
 */
package com.garratro.outputs.view.transfer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garratro.android.pdk.presenter.helpers.ExternalIntentUtils;
import com.garratro.outputs.dto.item.parameters.HrefOutput;

import ru.garvefen.mobilebanksdk.R;

public class HrefParameterOutput extends WithTitleParameterOutput {
    private TextView textValue;
    private HrefOutput parameter = null;

    public HrefParameterOutput(Context context) {
        this(context, true);
    }

    public HrefParameterOutput(Context context, boolean decorated) {
        super(context, decorated);

        init();

        setOrientation(LinearLayout.VERTICAL);
    }

    public HrefParameterOutput(Context context, HrefOutput parameter, boolean decorated) {
        this(context, decorated);
        this.parameter = parameter;
        append(parameter);
    }

    private void init() {
        // The string output layout is reused here; only its text view is restyled.
        LayoutInflater.from(getContext()).inflate(R.layout.view_parameter_output_string, this);
        textValue = findViewById(R.id.text_value);
        // One line with a trailing ellipsis keeps long URLs from growing the row.
        textValue.setMaxLines(1);
        textValue.setEllipsize(TextUtils.TruncateAt.END);
        // The color comes from a resource, so link styling follows the app theme.
        textValue.setTextColor(getResources().getColor(R.color.text_color_main_link));
    }

    void append(HrefOutput parameter) {
        this.parameter = parameter;
        setTitle(parameter.getLabel());
        setLink(parameter.getHref());
    }

    private void setLink(String link) {
        textValue.setText(link);
        // The lambda captures this call's link, so each append installs a listener for its own
        // href.
        textValue.setOnClickListener(view -> ExternalIntentUtils.openUrl(getContext(), link));
    }
}
