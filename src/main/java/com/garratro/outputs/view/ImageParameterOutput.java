/*
 * Shows a labelled image built from a Base64 string carried by an ImageOutput. Construction wraps
 * the view through WithTitleParameterOutput, inflates its own layout to get the label and image
 * views, then fills them from the parameter. Callers add getView() to their layout, not the view
 * itself.
 */
package com.garratro.outputs.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.garratro.outputs.dto.item.parameters.ImageOutput;
import com.garratro.outputs.view.transfer.WithTitleParameterOutput;

import ru.garvefen.mobilebanksdk.R;

public class ImageParameterOutput extends WithTitleParameterOutput {

    private TextView textValue;
    private AppCompatImageView imageView;

    public ImageParameterOutput(Context context) {
        this(context, true);
    }

    public ImageParameterOutput(Context context, boolean decorated) {
        super(context, decorated);
        init();
        setOrientation(LinearLayout.VERTICAL);
    }

    public ImageParameterOutput(Context context, ImageOutput stringParameter, boolean decorated) {
        // The chained constructor runs init first, so imageView and textValue exist before
        // setImage and setLabel use them.
        this(context, decorated);
        setImage(stringParameter.getValue());
        setLabel(stringParameter.getLabel());
    }

    private void init() {
        LayoutInflater
                .from(getContext())
                .inflate(R.layout.view_field_output_image, this);
        textValue = findViewById(R.id.text_field_label);
        imageView = findViewById(R.id.image_view);
    }

    private void setLabel(String label) {
        textValue.setText(label);
    }

    /**
     * A null or empty string leaves the image view unchanged.
     */
    private void setImage(String encodedString) {
        if (!TextUtils.isEmpty(encodedString)) {
            // Base64.decode throws IllegalArgumentException on malformed input, and
            // decodeByteArray returns null for bytes that are not an image, which clears the image
            // view.
            byte[] imageBytes = Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            imageView.setImageBitmap(decodedImage);
        }
    }
}
