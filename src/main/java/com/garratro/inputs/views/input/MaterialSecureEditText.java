/*
 * Masks the entered value when instance state is saved. The real text is kept in a field and shown
 * only as a masked hint, and the visible text is cleared. While the field stays empty, getText
 * returns the stored copy, so callers still read the value. On reattach to a window, the stored
 * value is masked into the hint again.
 */
package com.garratro.inputs.views.input;

import android.content.Context;
import android.os.Parcelable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.garratro.inputs.helpers.StringFormatHelper;
import com.garratro.inputs.materialedittext.MaterialEditText;

public class MaterialSecureEditText extends MaterialEditText {

    private SpannableStringBuilder stringBuilder;
    private String originalValue;

    public MaterialSecureEditText(Context context) {
        super(context);
    }

    public MaterialSecureEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialSecureEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (originalValue != null) {
            setText("");
            setHint(StringFormatHelper.maskCardNumber(originalValue));
            stringBuilder = new SpannableStringBuilder(originalValue);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Only non-empty text replaces the stored value, so saving an empty field keeps the
        // earlier one.
        if (getText() != null && getText().length() > 0) {
            originalValue = getText().toString();
            setHint(StringFormatHelper.maskCardNumber(originalValue));
            stringBuilder = new SpannableStringBuilder(originalValue);
        }
        // The field is emptied on every save, whether or not anything was stored.
        setText("");
        return super.onSaveInstanceState();
    }

    @Override
    public Editable getText() {
        // The stored copy is used only while nothing is typed, so once the user types again, the
        // new text wins.
        if (TextUtils.isEmpty(super.getText().toString()) && stringBuilder != null) {
            return stringBuilder;
        }
        return super.getText();
    }
}
