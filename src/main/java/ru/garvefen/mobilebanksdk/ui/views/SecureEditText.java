/*
 * Card-number field that keeps its text out of saved instance state. onSaveInstanceState moves the
 * text into originalValue and clears the field. When the window becomes visible again, the field
 * stays empty and shows a masked hint. getText returns the stored value until the user types
 * something new.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.os.Parcelable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.garratro.inputs.helpers.StringFormatHelper;

public class SecureEditText extends CustomEditText {


    private String originalValue;

    private SpannableStringBuilder stringBuilder;

    public SecureEditText(Context context) {
        super(context);
    }

    public SecureEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecureEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Runs on every return to VISIBLE once a value has been saved. The hint comes from
        // StringFormatHelper.maskCardNumber.
        if (originalValue != null && visibility == View.VISIBLE) {
            super.setText("");
            setHint(StringFormatHelper.maskCardNumber(originalValue));
            stringBuilder = new SpannableStringBuilder(originalValue);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        if (getText() != null && getText().length() > 0) {
            originalValue = getText().toString();
        }
        super.setText("");
        return super.onSaveInstanceState();
    }

    @Override
    public Editable getText() {
        // Typed text wins: the stored value is returned only while the field itself is empty.
        if (TextUtils.isEmpty(super.getText().toString()) && stringBuilder != null) {
            return stringBuilder;
        }
        return super.getText();
    }
}
